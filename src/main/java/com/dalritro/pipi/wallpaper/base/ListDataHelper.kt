/*
 * One running counter, count, is shared by withAds and processAdContent, so page after page
 * continues the numbering, and reset must run before the first page of a new list. withAds only
 * reports ad slots through its callback and returns the items in a new list, while
 * processAdContent also inserts banner rows. currentType lets bindItem's default pick up the slot
 * being reported while withAds runs.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * Places the ads of a paged list. Items are counted across pages until [reset]: the item at
 * [FIXED_POSITION] and then every [INTERVAL]th one carry an ad. List pages either mark those items
 * (their cover shows the ad: [ListAdType.FIXED_AD], [ListAdType.N21_AD]) or get a banner row
 * inserted before them ([ListAdType.BANNER_FIXED_AD], [ListAdType.BANNER_N21_AD]). The other
 * names are the ones the pages call the same steps by.
 */
class ListDataHelper {
    enum class ListAdType {
        NULL, FIXED_AD, N21_AD, BANNER_FIXED_AD, BANNER_N21_AD
    }

    private var count = 0
    private var currentType = ListAdType.NULL

    fun reset() {
        count = 0
        currentType = ListAdType.NULL
    }

    fun clear() = reset()
    fun clearData() = reset()
    fun resetAdManager() = reset()

    /** The ad of the item at [position] (0-based, counted across pages). */
    fun adTypeAt(position: Int): ListAdType = when {
        position == FIXED_POSITION -> ListAdType.FIXED_AD
        // With 3 and 21 the slots are 3, 24, 45 and so on: position 24 gives (24 - 3) % 21 == 0,
        // position 23 does not, and positions below 3 never match.
        position > FIXED_POSITION && (position - FIXED_POSITION) % INTERVAL == 0 -> ListAdType.N21_AD
        else -> ListAdType.NULL
    }

    /** The page's items, each one that carries an ad handed to [bind] with its ad. */
    fun <T> withAds(list: List<T>, bind: (T, ListAdType) -> Unit): ArrayList<T> {
        for (item in list) {
            // count++ hands over the old value, so the first item of the first page is position 0;
            // a second 20-item page starts at 20 and its fifth item, position 24, is the N21 slot.
            currentType = adTypeAt(count++)
            if (currentType != ListAdType.NULL) bind(item, currentType)
        }
        // Cleared after the loop, so bindItem with no type outside a withAds callback marks the
        // item NULL.
        currentType = ListAdType.NULL
        return ArrayList(list)
    }

    fun <T> processList(list: List<T>, bind: (T, ListAdType) -> Unit) = withAds(list, bind)
    fun <T> wrapList(list: List<T>, bind: (T, ListAdType) -> Unit) = withAds(list, bind)
    fun <T> buildList(list: List<T>, bind: (T, ListAdType) -> Unit) = withAds(list, bind)
    fun <T> buildAdList(list: List<T>, bind: (T, ListAdType) -> Unit) = withAds(list, bind)
    fun <T> toAdapterList(list: List<T>, bind: (T, ListAdType) -> Unit) = withAds(list, bind)
    fun <T> assignAdTypes(list: List<T>, bind: (T, ListAdType) -> Unit) = withAds(list, bind)
    fun <T> mapWithAds(list: List<T>, bind: (T) -> Unit) = withAds(list) { item, _ -> bind(item) }

    /** Marks [item] to show the ad [type] on its cover (the type of the current slot when none is given). */
    fun bindItem(item: BaseBean, type: ListAdType = currentType) {
        item.coverAdType = type
    }

    fun createItem(item: BaseBean) = bindItem(item)
    fun handleAdItem(item: BaseBean, type: ListAdType) = bindItem(item, type)
    fun bindAd(item: BaseBean, type: ListAdType) = bindItem(item, type)
    fun applyAdType(item: BaseBean, type: ListAdType) = bindItem(item, type)
    fun addAdItem(item: BaseBean, type: ListAdType) = bindItem(item, type)
    fun showAd(item: BaseBean, type: ListAdType) = bindItem(item, type)
    fun bindAdExposureDeadLine(item: BaseBean, type: ListAdType) = bindItem(item, type)

    /**
     * The page's items with a banner row, made by [createAd], before each item that carries an ad;
     * [bind] gets each such item with its banner's type.
     */
    fun <T> processAdContent(list: List<T>, bind: (T, ListAdType) -> Unit, createAd: (ListAdType) -> T): ArrayList<T> {
        // Room for the items plus two banners; the list grows past that if a page holds more
        // slots.
        val result = ArrayList<T>(list.size + 2)
        for (item in list) {
            val banner = when (adTypeAt(count++)) {
                ListAdType.FIXED_AD -> ListAdType.BANNER_FIXED_AD
                ListAdType.N21_AD -> ListAdType.BANNER_N21_AD
                else -> ListAdType.NULL
            }
            if (banner != ListAdType.NULL) {
                // The banner goes in just before its item: a first page of positions 0 to 5
                // becomes items 0 to 2, the banner, then items 3 to 5, seven rows in all.
                result.add(createAd(banner))
                bind(item, banner)
            }
            result.add(item)
        }
        return result
    }

    companion object {
        const val FIXED_POSITION = 3
        const val INTERVAL = 21
    }
}
