package com.dalritro.pipi.wallpaper.home

import unnamed.FollowView
import unnamed.StringDecoder
import unnamed.UnitResult

class PostSuggestOnSuccess1(
    val presenter: HomePresenter
) : () -> UnitResult {
    override fun invoke(): UnitResult {
        val r=(presenter.getBaseView()?: throw NullPointerException(StringDecoder.decodeString(""))) as FollowView
        r.onPostSuggestSuccess()
        return UnitResult
    }

}
