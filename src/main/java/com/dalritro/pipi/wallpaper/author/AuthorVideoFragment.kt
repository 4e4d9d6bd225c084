package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DetailArgs

/**
 * Reuses the author picture list for video wallpapers: it searches the author's items with type 0
 * and opens a tapped item in the detail screen with the author-page tag and detail type 0.
 */
class AuthorVideoFragment :  AuthorPictureFragment{

    constructor() : super()
    constructor(authorName: String) : super(authorName)

    override fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        val againArgs = DetailArgs(list, position)
        DetailPresenter.startDetail(requireContext(), againArgs, pageTag = PageTag.AUTHOR_VIEW, detailType = 0)
    }

    override fun loadData() {
        homePresenter.searchWallpapers(getPage(), getAuthorName(), 0)
    }
}
