/*
 * Deferred action that passes the recommend info held in a Ref to the presenter's view, treated as
 * a HomeHeaderView.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import kotlin.jvm.internal.Ref
import unnamed.HomeHeaderView
import unnamed.StringDecoder

class PostRecommendInfo4HomeHeaderOnSuccess1(
    val presenter: HomePresenter,
    val response: Ref.ObjectRef<HomeDayRecommendInfo>
) : () -> Unit {
    override fun invoke(): Unit {
        val r=(presenter.getBaseView()?: throw NullPointerException(StringDecoder.decodeString(""))) as HomeHeaderView
        // The Ref is read at call time rather than construction, so a value assigned later is
        // used. A null element throws.
        r.showDayRecommendInfo(response.element!!)
        return Unit
    }

}
