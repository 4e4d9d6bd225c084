/*
 * Extension functions that let HomePresenter post one request each and pass the parsed answer to
 * whichever callback interface its view implements. In every post call, the lambda inside the
 * parentheses handles failure and the trailing lambda receives the answer. The view is reached
 * through a safe cast, so a view that lacks the interface gets no call on success or failure.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.HomeWallpaperView
import unnamed.LandingListener
import unnamed.MagicItemCallback
import unnamed.MagicListCallback

// HomePresenter's requests whose answers go to the magic, landing-maker and decorate pages.

fun HomePresenter.loadMagicSearch(page: Int, code: String) {
    // Failure hands back the page that was asked for, and success parses the answer with parseList
    // into MagicBean items.
    post("api/home/loadMagicSearch", params("page" to page, "code" to code), {
        (view as? MagicListCallback)?.onLoadFailed(page)
    }) {
        (view as? MagicListCallback)?.onMagicListLoaded(parseList(it, MagicBean::class.java))
    }
}

/**
 * Same request with an empty code, and loadMagicList below is identical.
 */
fun HomePresenter.loadData(page: Int) = loadMagicSearch(page, "")

fun HomePresenter.loadMagicList(page: Int) = loadMagicSearch(page, "")

/** Fetches one magic wallpaper for the maker pages. */
fun HomePresenter.loadMagic() {
    post("api/home/loadMagic", params(), { (view as? MagicItemCallback)?.onMagicLoadFailed(0) }) {
        (view as? MagicItemCallback)?.setMagicBean(GsonUtils.fromJson(it, MagicBean::class.java))
    }
}

/** Fetches one landing wallpaper for the landing maker. */
fun HomePresenter.loadLanding() {
    post("api/home/loadLanding", params(), { (view as? LandingListener)?.onLoadFailed(0) }) {
        (view as? LandingListener)?.onLandingLoaded(GsonUtils.fromJson(it, LandingBean::class.java))
    }
}

fun HomePresenter.loadWallpapers(page: Int, pageSize: Int) {
    post("api/home/loadWallpapers", params("page" to page, "pageSize" to pageSize), {
        (view as? HomeWallpaperView)?.onLoadError(page)
    }) {
        (view as? HomeWallpaperView)?.onDataLoaded(parseList(it, WallPaperBean::class.java))
    }
}
