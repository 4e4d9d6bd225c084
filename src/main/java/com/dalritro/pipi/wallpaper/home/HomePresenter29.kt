/*
 * Adapts a JSON callback into two lambdas. Bean lists parsed by presenter.parseBaseBeans go to
 * successCallback, and request failures or exceptions end in failureCallback.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.HttpCallbacks

class HomePresenter29(
    val successCallback:(ArrayList<BaseBean>)-> Unit,
    val presenter: HomePresenter,
    val failureCallback:()-> Unit
) :
    HttpCallbacks.JsonCallback {
    override fun onFailure(json: JSONObject?) {
        failureCallback.invoke()
    }

    override fun onSuccess(json: JSONObject?) {
        // The try also covers successCallback itself. An exception thrown there triggers
        // failureCallback after the success path has already begun.
        try {
            successCallback.invoke(presenter.parseBaseBeans(json))
        }catch (ex:Exception){
            // The message is logged first. A null message becomes the text "null".
            Tag.fallbackTag(ex.message.toString())
            failureCallback.invoke()
        }
    }
}
