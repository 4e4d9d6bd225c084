/*
 * Discards both success and failure responses, so a request given this callback has no follow-up
 * action.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.HttpCallbacks
import org.json.JSONObject

/**
 * 空实现的 JsonCallback
 */
class NoOpJsonCallbackB : HttpCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) { }

    override fun onFailure(json: JSONObject?) { }
}
