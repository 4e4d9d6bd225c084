/*
 * Base activity that receives picker results as LocalMedia lists. It passes each non-empty list to
 * handleResult along with the request code and class stored beforehand through the setters.
 */
package com.dalritro.pipi.wallpaper.make.util

import android.view.View
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity

abstract class OnResultCallbackListener<T> : BaseActivity(), com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia> {
  override fun clearViewCache() = cachedViews.clear()
  override fun findViewCached(viewId: Int): View? {
    return cachedViews.getOrPut(viewId) {
      findViewById<View>(viewId) ?: return null
    }
  }

  private val cachedViews = mutableMapOf<Int, View>()

  override fun onResult(result: ArrayList<LocalMedia>?) {
    // A null or empty list counts as a cancel. setResultClass must get a non-null class before a
    // non-empty result arrives, and requestCode stays -1 if it is never set.
    if (result == null || result.size <= 0) {
      onCancel()
      return
    }
    handleResult(requestCode, resultClass!!, result!!)
  }

  private var requestCode = -1
  fun setRequestCode(code: Int) {
    this.requestCode = code
  }

  private var resultClass: Class<*>? = null
  fun setResultClass(cls: Class<*>?) {
    this.resultClass = cls
  }

  abstract fun handleResult(code: Int, cls: Class<*>, result: ArrayList<LocalMedia>)
}
