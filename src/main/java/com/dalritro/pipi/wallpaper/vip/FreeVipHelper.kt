/*
 * Tracks which content items a user may use for free, using two separate stores. Per-item ad-view
 * counts are kept as a JSON map of RecordBean in SPUtils under spKey. Every write reloads the
 * whole map, replaces one entry and saves it back, and an item counts as unlocked once its count
 * reaches getAdUnlockLimit or its isFree flag is set. Server-granted unlocks are held only in the
 * in-memory unlockMap, keyed by type code and config id. showRewardAd fills that map from a
 * network request and markUnlocked adds local entries, so isBeanUnlocked sees them only after one
 * of these has run in the current process.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ReportSender
import unnamed.HttpCallbacks
import unnamed.StringDecoder

object FreeVipHelper {

    private val spKey = StringDecoder.decode("")

    /**
     * Each key is the type code, an underscore and the config id, so type 3 with id abc gives
     * "3_abc". A later entry with the same key replaces the earlier one, and nothing in this
     * object removes entries.
     */
    private var unlockMap = LinkedHashMap<String, UnlockBean>()


    /**
     * Shape of the server payload that showRewardAd parses out of the response JSON.
     */
    @Keep
    data class UnlockPostBean(
        var userUnlockList: ArrayList<UnlockBean>?,
    )

    @Keep
    data class UnlockBean(
        var configId: String?,
        var type: Int,
    )

    /**
     * One stored entry per item in the preferences map; id repeats the execId that is also part of
     * the map key.
     */
    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0, // 已经使用视频次数。
        var isFree: Boolean = false,//是否VIP免费
    )

    /**
     * 解锁所需的视频次数，无配置时为3。
     */
    fun getAdUnlockLimit(): Int {
        return AdManager.getAdConfig()?.adUnlockVipContent ?: 3
    }

    fun isVipType(type: Int): Boolean {
        // True only for codes 0, 1, 2 and 5; every other code, including 3 and 4, gives false.
        return type == 0 || type == 1 || type == 2 || type == 5
    }

    /**
     * 判断付费且对应商品非空。
     */
    fun isPayAvailable(bean: BaseBean): Boolean {
        // && binds tighter than ||, so this is true for a dynamic or static wallpaper when a
        // selected product exists, or for a theme when a single product exists; any other bean
        // type gives false.
        return bean.beanType == BeanType.WALLPAPER_DYNAMIC && PayManager.getSelectedProduct() != null ||
                bean.beanType == BeanType.WALLPAPER_STATIC && PayManager.getSelectedProduct() != null ||
                bean.beanType == BeanType.THEME && PayManager.getSingleProduct() != null

    }

    private fun recordKeyOf(execId: String) = StringDecoder.decode("") + execId

    private fun loadRecords(): LinkedTreeMap<String, RecordBean> {
        val value = SPUtils.getInstance().getString(spKey)
        // An absent or empty stored string yields a fresh empty map instead of being parsed.
        return if (TextUtils.isEmpty(value)) {
            LinkedTreeMap<String, RecordBean>()
        } else {
            val type =
                GsonUtils.getMapType(String::class.java, RecordBean::class.java)
            val map: LinkedTreeMap<String, RecordBean> =
                GsonUtils.fromJson(
                    value, type
                )
            map
        }
    }

    fun saveRecord(execId: String, playVideoCount: Int) {
        val records = loadRecords()
        // isFree is reset to false whatever value was stored before.
        records[recordKeyOf(execId)] = RecordBean(execId, playVideoCount, false)
        val value = GsonUtils.toJson(records)
        SPUtils.getInstance().put(spKey, value)
    }

    fun updateRecord(execId: String, playVideoCount: Int) {
        val records = loadRecords()
        records[recordKeyFrom(execId)] =
            RecordBean(execId, playVideoCount, playVideoCount >= getAdUnlockLimit())
        val value = GsonUtils.toJson(records)
        Tag.d(StringDecoder.decode("") + execId + StringDecoder.decode("") + value)
        SPUtils.getInstance().put(spKey, value)
    }

    private fun recordKeyFrom(execId: String) = StringDecoder.decode("") + execId

    private fun recordKeyFor(execId: String) = StringDecoder.decode("") + execId

    fun savePlayCount(execId: String, playVideoCount: Int) {
        val records = loadRecords()
        records[recordKeyFor(execId)] = RecordBean(execId, playVideoCount, false)
        val value = GsonUtils.toJson(records)
        SPUtils.getInstance().put(spKey, value)
    }

    fun getRecord(execId: String, execType: Int): RecordBean? {
        // Only execType 1 reads the store; every other type returns null without loading anything.
        return when (execType) {
            1 -> {
                loadRecords()[recordKeyFrom(execId)]
            }

            else -> {
                null
            }
        }
    }

    fun isVideoQuotaUsed(execId: String): Boolean {
        val record = loadRecords()[recordKeyOf(execId)]
        // A missing record counts as 0 views, so it reports the quota as used only when the limit
        // is 0 or less.
        val playVideoCount = record?.playVideoCount ?: 0
        return playVideoCount >= getAdUnlockLimit()
    }

    fun isVideoQuotaUsedFor(execId: String): Boolean {
        val record = loadRecords()[recordKeyFor(execId)]
        val playVideoCount = record?.playVideoCount ?: 0
        return playVideoCount >= getAdUnlockLimit()
    }

    fun isUnlockedForPlay(execId: String): Boolean {
        val record = loadRecords()[recordKeyFrom(execId)]
        val playVideoCount = record?.playVideoCount ?: 0
        val isFree = record?.isFree ?: false
        Tag.d(StringDecoder.decode("") + execId + StringDecoder.decode("") + playVideoCount + StringDecoder.decode("") + isFree)
        // Either a stored isFree flag or enough views unlocks the item; a missing record gives
        // false unless the limit is 0 or less.
        return isFree || playVideoCount >= getAdUnlockLimit()
    }

    private fun addUnlockList(list: ArrayList<UnlockBean>?) {
        list?.forEach {
            // configId may be null, and string concatenation then writes "null" into the key,
            // which matches the key hasUnlockRecord builds from a null execId.
            unlockMap[it.type.toString() + "_" + it.configId] = it
        }
    }

    private fun hasUnlockRecord(execId: String?, type: Int): Boolean {
        Tag.d(StringDecoder.decode("") + execId + StringDecoder.decode("") + type + StringDecoder.decode("") + unlockMap.keys)
        return unlockMap.containsKey(type.toString() + "_" + execId)
    }

    fun isBeanUnlocked(bean: BaseBean): Boolean {
        return hasUnlockRecord(bean.execId, bean.beanType.code)
    }

    /**
     * Local only: the entry is not persisted and disappears when the process ends.
     */
    fun markUnlocked(id: String, type: BeanType) {
        val unlockBean = UnlockBean(id, type.code)
        unlockMap[unlockBean.type.toString() + "_" + unlockBean.configId] = unlockBean
    }

    /**
     * 拉取已解锁列表，结束后回调。
     *
     * @param callback 请求结束回调。
     */
    fun showRewardAd(callback: () -> Unit) {
        // Fetches the user's unlock list. The callback runs on both success and failure, and on
        // success only after the list has been merged, so the caller can query isBeanUnlocked
        // right away.
        ReportSender().post("api/vip/unlocks", null, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val postBean = data?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("XFBNUA==")), UnlockPostBean::class.java)
                }
                // A null body or a missing list leaves unlockMap unchanged, and the callback still
                // runs.
                postBean?.userUnlockList?.apply {
                    addUnlockList(this)
                }
                callback.invoke()
            }

            override fun onFailure(data: JSONObject?) {
                callback.invoke()
            }
        })
    }
}
