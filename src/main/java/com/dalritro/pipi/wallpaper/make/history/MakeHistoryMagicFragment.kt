/*
 * Shows the user's made magic-effect works. loadData first asks HomePresenter for a magic bean.
 * Once setMagicBean receives it, the inherited presenter loads a list page. Each loaded item is
 * stamped with that bean's element group before display.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.loadMagic
import com.dalritro.pipi.wallpaper.home.loadMagicList
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MagicItemCallback

/**
 * 我的-制作作品-魔法特效
 */
class MakeHistoryMagicFragment : MagicItemFragment(), MagicItemCallback {

  private var magicBean: MagicBean? = null

  private var homePresenter = HomePresenter(this)

  /**
   * Registers this fragment as HomePresenter's magic view after the base setup runs.
   */
  override fun initData() {
    super.initData()
    homePresenter.setMagicView(this)
  }

  override fun setMagicBean(bean: MagicBean?) {
    magicBean = bean
    presenter.loadMagicList(page)
  }

  override fun loadData() {
    if (magicBean != null) {
      presenter.loadMagicList(page)
    } else {
      // No bean yet, so fetch it first; the list request waits for setMagicBean.
      homePresenter.loadMagic()
    }
  }

  override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
    val tempList = ArrayList<MagicBean>()
    list.forEach {
      // The !! assumes magicBean is already set; in this class the list is only requested once it
      // is non-null.
      it.elementGroup = magicBean!!.elementGroup
      tempList.add(it)
    }
    super.onMagicListLoaded(tempList)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
