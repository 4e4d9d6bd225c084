/*
 * Wraps JPush setup and tagging, and reports the device registration ID to a server once. init
 * grants collection consent, disables LBS, initializes push and clears the badge. It then uploads
 * the registration ID unless that ID is empty or a stored flag says it was already sent.
 * uploadRegistration sets that flag only in its success callback, so a failed upload is tried
 * again on the next init. Failures in both server calls are ignored.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.BaseRequest.JsonCallback

object PushHelper {

    fun addTag(context: Context, tag: String) {
        val tags = LinkedHashSet<String>()
        tags.add(tag)
        JPushInterface.addTags(context, 1, tags)
    }

    fun init(context: Context) {
        JCollectionAuth.setAuth(context, true)
        JCoreInterface.setImLBSEnable(context, false)
        JPushInterface.setDebugMode(AnalyticsConfig.isDebug())
        JPushInterface.init(context.applicationContext)
        val registrationID = JPushInterface.getRegistrationID(context)
        val send = Prefs.storage().getBoolean(StringDecoder.decode(""), false)
        Tag.instance.printTagged(StringDecoder.decode("") + registrationID)
        JPushInterface.setBadgeNumber(context.applicationContext, 0)
        //如果未发送上次id，则发送
        if (!TextUtils.isEmpty(registrationID) && !send) {
            uploadRegistration(registrationID)
        }
    }

    fun getTags(context: Context, l: (Set<String>?) -> Unit) {
        val registrationID = JPushInterface.getRegistrationID(context)
        if (TextUtils.isEmpty(registrationID)) {
            // Without a registration ID nothing is requested and l is never called.
            return
        }
        ReportSender().requestTags(object : JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                Tag.instance.printTagged(StringDecoder.decode(""))
                // On success the callback gets an empty set, whatever result contains.
                l(LinkedHashSet<String>())
            }

            override fun onFailure(err: JSONObject?) {
            }
        })
    }

    /**
     * Reverses the consent granted in init and turns off auto-wakeup.
     */
    fun disablePush(context: Context) {
        JCollectionAuth.setAuth(context, false)
        JCollectionAuth.enableAutoWakeup(context, false)
    }

    fun addTags(context: Context, tags: Set<String>) {
        JPushInterface.addTags(context, 1, tags)
    }

    /**
     * alias defaults to empty, so the payload always carries both keys.
     */
    fun uploadRegistration(registrationId: String, alias: String = "") {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), registrationId)
        json.put(StringDecoder.decode(""), alias)
        ReportSender().uploadPushInfo(json, object : JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                Tag.instance.printTagged(StringDecoder.decode(""))
                Prefs.storage().put(StringDecoder.decode(""), true)
            }

            override fun onFailure(err: JSONObject?) {
            }
        })
    }
}
