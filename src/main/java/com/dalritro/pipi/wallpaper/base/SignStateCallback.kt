/*
 * Turns a sign-state response into one of two callbacks. A parsed signStatus of 2 calls onSigned
 * and any other status calls onUnsigned. A request failure also calls onSigned.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.pay.bean.OrderSignState
import unnamed.HttpCallbacks
import unnamed.StringDecoder
import org.json.JSONObject

/**
 * 签约状态查询回调
 */
class SignStateCallback(
    private val onSigned: () -> Unit,
    private val onUnsigned: () -> Unit
) : HttpCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        json?.let {
            val state: OrderSignState? = GsonUtils.fromJson(
                it.optString(StringDecoder.decode("XFBNUA==")),
                OrderSignState::class.java
            )
            // A null json or a state that cannot be parsed calls neither callback, so the caller
            // gets no answer in that case.
            state?.let { s ->
                if (s.signStatus == 2) onSigned() else onUnsigned()
            }
        }
    }

    override fun onFailure(json: JSONObject?) {
        onSigned()
    }
}
