/*
 * Turns two callback-based ReportSender POST requests into suspend functions by resuming a
 * suspendCoroutine continuation from the JSON callback. fetchHomeItems sends a category id with
 * three fixed integers and parses HomeItemBean entries from one string field of the reply.
 * obtainCategory parses CategoryBean entries the same way and resolves to a single entry. onError
 * resumes with an empty list or null, so callers must check the result.
 */
package com.evnenor.mk.nature.home

import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import unnamed.ReportSender
import unnamed.HttpCallbacks
import unnamed.StringDecoder

class MKHomeVM : ViewModel() {

    /**
     * The request carries the category id and the fixed values 1, 10 and 0 under decoded keys.
     */
    suspend fun fetchHomeItems(category: CategoryBean) =
        suspendCoroutine<ArrayList<HomeItemBean>> { continuation ->
            val json = JSONObject().apply {
                put(StringDecoder.decode(""), category.id)
                put(StringDecoder.decode(""), 1)
                put(StringDecoder.decode(""), 10)
                put(StringDecoder.decode(""), 0)
            }
            ReportSender().post("api/home/loadHomeItems", json, object : HttpCallbacks.JsonCallback {
                override fun onError(json: JSONObject?) {
                    // An error resumes with an empty list, so callers cannot tell a failure from a
                    // category that has no items.
                    continuation.resume(arrayListOf())
                }

                override fun onSuccess(json: JSONObject?) {
                    // A null response skips parsing and leaves dList null, which is turned into an
                    // empty list below.
                    val dList: ArrayList<HomeItemBean>? = json?.let {
                        val list: ArrayList<HomeItemBean> = GsonUtils.fromJson(
                            it.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(HomeItemBean::class.java)
                        )
                        list
                    }
                    // Each callback resumes exactly once, because a second resume on the same
                    // continuation would throw IllegalStateException.
                    continuation.resume(dList ?: arrayListOf())
                }
            })
        }

    // Resolves to the second category when requested and available, otherwise the first.
    suspend fun obtainCategory(useSecond: Boolean): CategoryBean? = suspendCoroutine { cont ->
        ReportSender().post("api/home/loadCategories", JSONObject().put("type", 0), object : HttpCallbacks.JsonCallback {
            override fun onError(json: JSONObject?) {
                cont.resume(null)
            }

            override fun onSuccess(json: JSONObject?) {
                val categoryList: ArrayList<CategoryBean>? = json?.let {
                    val list: ArrayList<CategoryBean> = GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                    list
                }
                // This check covers both a null response and a parsed but empty list, and both
                // resolve to null.
                if (categoryList.isNullOrEmpty()) {
                    cont.resume(null)
                    // Returning here keeps the later resumes from running a second time.
                    return
                }
                // With three categories and useSecond true, index 1 is returned. With one
                // category, or with useSecond false, control falls through to first().
                if (categoryList.size >= 2 && useSecond) {
                    cont.resume(categoryList[1])
                    return
                }
                cont.resume(categoryList.first())
            }
        })
    }
}
