package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.DetailVideoController

/** The router service that gives the nature-style detail page its adapter for dynamic wallpapers. */
interface INatureDetailAdapterHelper : IProvider {
    fun getDynamicAdapter(
        activity: AppCompatActivity,
        fromPage: String?,
        videoController: DetailVideoController
    ): BaseDetailAdapter
}
