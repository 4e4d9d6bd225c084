/*
 * Starts the MSA device-id SDK and turns its answer into one of two callback calls: the OAID, or a
 * failure code.
 */
package com.talratra.guang.base.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;

/** Asks the MSA device-id SDK for the OAID and tells the callback the id or the SDK's result code. */
public class MiitHelper {

    private final Callback callback;

    public MiitHelper(Callback callback) {
        this.callback = callback;
    }

    public void fetch(Context context) {
        // Single-element arrays let the lambda read the init result and mark that it ran, because
        // a lambda can capture only effectively final locals.
        int[] code = new int[1];
        boolean[] answered = new boolean[1];
        // The listener can fire before InitSdk returns, while code[0] is still 0. A failure
        // reported at that point falls back to NOT_SUPPORTED.
        code[0] = MdidSdkHelper.InitSdk(context, false, (supported, supplier) -> {
            answered[0] = true;
            String oaid = supported && supplier != null ? supplier.getOAID() : null;
            if (!TextUtils.isEmpty(oaid)) {
                callback.onSuccess(oaid);
            } else {
                callback.onFailure(code[0] != 0 ? code[0] : MdidSdkHelper.NOT_SUPPORTED);
            }
        });
        // This covers an SDK that returns an error code without calling back. The answered flag
        // stops a second report when it already did call back.
        if (!answered[0] && code[0] != 0) {
            callback.onFailure(code[0]);
        }
    }

    public interface Callback {
        void onSuccess(@NonNull String oaid);

        void onFailure(int code);
    }
}
