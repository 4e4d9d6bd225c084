/*
 * Holds the state of a VIP purchase screen: the activity, the product, the selected product, the
 * pay type, extra data and optional helpers, all set from outside. The JvmName pairs give the
 * generated Java accessors names ending in Value, because the plain get/set names would clash with
 * the explicit methods below. Those methods read or write the same fields. The companion builds a
 * JSON string from a bean type's code and a value, and buildExtraData only delegates to toJson.
 */
package unnamed

import android.app.Activity
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

class VipPayPresenter(activity: Activity, product: VipProductBean) {
    @get:JvmName("eventHelperValue")
    @set:JvmName("eventHelperValue")
    var eventHelper: EventHelper? = null
    @get:JvmName("sizeListenerValue")
    @set:JvmName("sizeListenerValue")
    var sizeListener: PayCallback2<Int, Int>? = null

    @get:JvmName("aliPayHelperValue")
    @set:JvmName("aliPayHelperValue")
    var aliPayHelper: AliPayHelper? = null

    var checkBox: CheckBox? = null
    var activity = activity

    var product: VipProductBean = product

    @get:JvmName("selectedProductValue")
    @set:JvmName("selectedProductValue")
    var selectedProduct: VipProductBean? = null

    var enabled = true
    /**
     * payType starts at PayType.NONE until setPayType is called.
     */
    @get:JvmName("payTypeValue")
    @set:JvmName("payTypeValue")
    var payType: PayType = PayType.NONE

    @get:JvmName("extraDataValue")
    @set:JvmName("extraDataValue")
    var extraData: String = ""

    companion object BeanJsonBuilder {
        /**
         * Keys are decoded at call time, and the result is a JSON object holding the type's code
         * and the value.
         */
        fun toJson(type: BeanType, value: String): String {
            val json = JSONObject()
            json.put(StringDecoder.decode(""), type.code)
            json.put(StringDecoder.decode(""), value)
            return json.toString()
        }

        fun buildExtraData(type: BeanType, value: String): String = toJson(type, value)
    }

    fun setEventHelper(value: EventHelper?) {
        eventHelper = value
    }

    fun setSizeListener(value: PayCallback2<Int, Int>?) {
        sizeListener = value
    }

    fun setAliPayHelper(value: AliPayHelper?) {
        aliPayHelper = value
    }

    fun getPayType(): PayType = payType

    fun setPayType(value: PayType) {
        payType = value
    }

    fun setExtraData(value: String) {
        extraData = value
    }

    fun getSelectedProduct(): VipProductBean? = selectedProduct
}
