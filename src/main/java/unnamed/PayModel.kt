package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

/**
 * The pay API: each call posts its JSON through [ReportSender] and hands the answer's data field
 * to the [RequestCallback] on the main thread (a failed call hands on the server's message).
 */
class PayModel {

    fun reportPayClick(body: JSONObject, callback: RequestCallback<Any>) =
        post("api/pay/click", body, callback) { data(it) }

    fun reportPaySuccess(body: JSONObject, callback: RequestCallback<Any>) =
        post("api/pay/success", body, callback) { data(it) }

    fun reportOrder(body: JSONObject, callback: RequestCallback<Any>) =
        post("api/pay/order", body, callback) { data(it) }

    fun checkPay(body: JSONObject, callback: RequestCallback<Any>) =
        post("api/pay/detain", body, callback) { data(it) }

    /** Whether the payment log answers that the purchase may be followed by the renewal offer. */
    fun sendPayment(body: JSONObject, callback: RequestCallback<Boolean>) =
        post("api/pay/log", body, callback) { flag(it) }

    /** Whether the user has signed the auto-renewal agreement. */
    fun queryAutoRenewal(body: JSONObject, callback: RequestCallback<Boolean>) =
        post("api/pay/signState", body, callback) { flag(it) }

    /** Whether the order is paid. */
    fun checkOrder(body: JSONObject, callback: RequestCallback<Boolean>) =
        post("api/pay/checkOrder", body, callback) { flag(it) }

    fun getProductList(body: JSONObject, callback: RequestCallback<ArrayList<VipProductBean>>) =
        post("api/pay/products", body, callback) { products(it) }

    fun getProductListByGroup(body: JSONObject, callback: RequestCallback<ArrayList<VipProductBean>>) =
        post("api/pay/productGroup", body, callback) { products(it) }

    private fun data(json: JSONObject): Any? = json.opt(StringDecoder.decode(""))

    private fun flag(json: JSONObject): Boolean = json.optBoolean(StringDecoder.decode(""))

    private fun products(json: JSONObject): ArrayList<VipProductBean>? {
        val text = json.optString(StringDecoder.decode(""))
        if (text.isEmpty()) return null
        return GsonUtils.fromJson<ArrayList<VipProductBean>>(text, GsonUtils.getListType(VipProductBean::class.java))
    }

    private fun <T> post(path: String, body: JSONObject, callback: RequestCallback<T>, read: (JSONObject) -> T?) {
        ReportSender().post(path, body, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) = callback.onSuccess(json?.let(read))

            override fun onFailure(json: JSONObject?) = callback.onFailure(json?.optString(StringDecoder.decode("")))
        })
    }
}
