// Stand-in for the MSA device-id SDK (com.bun.miitmdid), a vendor library with native code that
// no registry serves: there is no device id service here, so it answers "not supported", no id.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static final int NOT_SUPPORTED = -1;

    public interface IdListener {
        void onResult(boolean supported, IdSupplier supplier);
    }

    public static int InitSdk(Context context, boolean log, IdListener listener) {
        listener.onResult(false, null);
        return NOT_SUPPORTED;
    }
}
