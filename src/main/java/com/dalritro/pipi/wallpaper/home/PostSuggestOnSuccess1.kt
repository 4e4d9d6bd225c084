/*
 * Deferred action telling the presenter's view, cast to FollowView, that posting a suggestion
 * succeeded. It throws if no view is attached or the view is another type.
 */
package com.dalritro.pipi.wallpaper.home

import unnamed.FollowView
import unnamed.StringDecoder

class PostSuggestOnSuccess1(
    val presenter: HomePresenter
) : () -> Unit {
    override fun invoke(): Unit {
        val r=(presenter.getBaseView()?: throw NullPointerException(StringDecoder.decodeString(""))) as FollowView
        r.onPostSuggestSuccess()
        return Unit
    }

}
