/*
 * Reuses the picture-history list, paging and refresh, and opens each tapped entry as a video
 * detail.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs

/**
 * 我的-制作作品-单图视频
 */
class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {


  /**
   * wallpaperType 0 separates these from the picture list's 1; the rest of the detail arguments
   * are the same.
   */
  override fun openDetail(datas: ArrayList<WallPaperBean>, pos: Int) {
    DetailPresenter.startDetail(requireContext(),
               DetailArgs(datas, pos),
      pageTag = PageTag.MAKE_FOR_MINE,
      wallpaperType = 0
    )
  }

  /**
   * This uses the same presenter call and page counter as the parent class.
   */
  override fun loadData() {
    homePresenter.loadTopicWallpapers(page)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
