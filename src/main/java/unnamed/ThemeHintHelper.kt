/*
 * Keeps one show-once flag per theme guide in the default SPUtils preferences. A missing flag
 * reads false, so a fresh install shows every guide. Each should-show check is the negation of its
 * flag, and each shown call sets the flag. Nothing here ever clears a flag.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/** 主题相关引导：每个引导只出现一次，出现后记下 */
object ThemeHintHelper {
    private const val THEME_TAB_HINT_KEY = "theme_tab_hint_hidden"
    private const val THEME_LIST_GUIDE_KEY = "theme_list_guide_shown"
    private const val THEME_DETAILS_GUIDE_KEY = "theme_details_guide_shown"
    private const val CUSTOMIZE_ICON_GUIDE_KEY = "customize_icon_guide_shown"

    /**
     * The default of false is what makes a guide count as not yet shown.
     */
    private fun isSet(key: String) = SPUtils.getInstance().getBoolean(key, false)

    private fun set(key: String) = SPUtils.getInstance().put(key, true)

    /** 底部主题 Tab 上的提示已被看过 */
    fun hide() = set(THEME_TAB_HINT_KEY)

    /** 主题详情页引导未出现过 */
    fun shouldShow(): Boolean = !isSet(THEME_DETAILS_GUIDE_KEY)

    /** 主题列表引导未出现过 */
    fun shouldShowHint(): Boolean = !isSet(THEME_LIST_GUIDE_KEY)

    /** 自定义图标引导未出现过 */
    fun diyIconTutorial(): Boolean = !isSet(CUSTOMIZE_ICON_GUIDE_KEY)

    /**
     * Once this is called, shouldShowHint returns false for good.
     */
    fun onThemeListGuideShown() = set(THEME_LIST_GUIDE_KEY)

    fun onThemeDetailsGuideShown() = set(THEME_DETAILS_GUIDE_KEY)

    fun onCustomizeIconGuideShown() = set(CUSTOMIZE_ICON_GUIDE_KEY)
}
