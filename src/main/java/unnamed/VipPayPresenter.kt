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
    var eventHelper: EventHelper? = null
    var sizeListener: PayCallback2<Int, Int>? = null

    var aliPayHelper: AliPayHelper? = null

    var checkBox: CheckBox? = null
    var activity = activity

    var product: VipProductBean = product

    var selectedProduct: VipProductBean? = null

    var enabled = true
    var payType: PayType = PayType.NONE

    var extraData = ""

    companion object BeanJsonBuilder {
        fun toJson(type: BeanType, value: String): String {
            val json = JSONObject()
            json.put(StringDecoder.decode(""), type.code)
            json.put(StringDecoder.decode(""), value)
            return json.toString()
        }
    }
}
