/*
 * Registered with ARouter under the path below, so this INatureDetailAdapterHelper can be looked
 * up by path. init does nothing, and every getDynamicAdapter call builds a new
 * MKDetail4DynamicAdapter from the given arguments.
 */
package com.evnenor.mk.nature

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.DetailVideoController

@Route(path = "/app/NatureDetailAdapterHelper")
class MKDetailAdapterHelper : INatureDetailAdapterHelper {
    override fun init(context: Context?) {
    }

    override fun getDynamicAdapter(
        activity: AppCompatActivity,
        fromPage: String?,
        videoController: DetailVideoController
    ): BaseDetailAdapter {
        return MKDetail4DynamicAdapter(activity,fromPage,videoController)
    }

}
