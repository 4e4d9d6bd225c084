/*
 * Keeps new-user VIP state: two one-time flags stored in shared preferences, and an in-memory bean
 * loaded from the server. fetchVipBean fills the bean that needsVipPrompt reads. requestVipStatus
 * posts a request but ignores the reply.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object NewPeopleVipManager {

    private var vipBean: NewPeopleVipBean? = null

    fun isGuideShown(): Boolean = SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    fun markGuideShown() = SPUtils.getInstance().put(StringDecoder.decode(""), true)

    fun getVipBean(): NewPeopleVipBean? =  vipBean
    fun setVipBean(bean: NewPeopleVipBean?) { vipBean = bean }

    fun isFirstLaunchShown(): Boolean = SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    fun markFirstLaunchShown() = SPUtils.getInstance().put(StringDecoder.decode(""), true)


    /**
     * Returns true when no bean is loaded, because null differs from 3, and also when the bean's
     * free VIP status is any value other than 3.
     */
    fun needsVipPrompt(): Boolean = vipBean?.freeVipStatus != 3

    fun requestVipStatus() {
        ReportSender().post("api/vip/newPeopleStatus", null, object : HttpCallbacks.JsonCallback {
            override fun onError(json: JSONObject?) {}
            override fun onSuccess(json: JSONObject?) {}
        })
    }

    fun fetchVipBean(callback: VipCallback? = null) {
        ReportSender().post("api/vip/newPeople", null, object : HttpCallbacks.JsonCallback {
            override fun onError(json: JSONObject?) { callback?.onFailed() }
            override fun onSuccess(json: JSONObject?) {
                // A null response gives a null bean; otherwise Gson parses one string field of the
                // JSON as the bean.
                val bean = if (json == null) null else GsonUtils.fromJson(
                    json.optString(StringDecoder.decode("")),
                    NewPeopleVipBean::class.java
                )
                Tag.printLog(StringDecoder.decode("") + bean)
                // The bean is stored before the callback runs, so getVipBean already returns the
                // new bean inside onSuccess.
                setVipBean(bean)
                callback?.onSuccess(bean!!)
            }
        })
    }

    interface VipCallback {
        fun onFailed()
        fun onSuccess(obj: Any)
    }
}
