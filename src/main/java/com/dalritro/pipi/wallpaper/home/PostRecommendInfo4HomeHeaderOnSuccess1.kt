package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import kotlin.jvm.internal.Ref
import unnamed.HomeHeaderView
import unnamed.StringDecoder
import unnamed.UnitResult

class PostRecommendInfo4HomeHeaderOnSuccess1(
    val presenter: HomePresenter,
    val response: Ref.ObjectRef<HomeDayRecommendInfo>
) : () -> UnitResult {
    override fun invoke(): UnitResult {
        val r=(presenter.getBaseView()?: throw NullPointerException(StringDecoder.decodeString(""))) as HomeHeaderView
        r.showDayRecommendInfo(response.element!!)
        return UnitResult
    }

}
