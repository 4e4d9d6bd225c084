/*
 * Each tag pairs a numeric id with a snake_case info name and a Chinese display name. The ids run
 * from -1 to 26 with no gaps or repeats, so an id read back from an intent maps to exactly one
 * tag. ext is a var on an enum constant, so a value set on a tag is seen by every user of that tag
 * until it is changed again.
 */
package com.dalritro.pipi.wallpaper.base.bean

/**
 * The page an event or a list request comes from: [id] travels in intents (PageTagHelper),
 * [info] and [des] are the names that the trackers report.
 */
enum class PageTag(val id: Int, val info: String, val des: String) {
    /**
     * The only negative id; real pages count up from LAUNCH at 0.
     */
    UNKNOWN(-1, "unknown", "未知"),
    LAUNCH(0, "launch", "启动页"),
    MAIN(1, "main", "首页"),
    DYNAMIC_DETAIL(2, "dynamic_detail", "动态壁纸详情"),
    STATIC_DETAIL(3, "static_detail", "静态壁纸详情"),
    VIDEO_COMMUNITY(4, "video_community", "视频社区"),
    TRANSPARENT(5, "transparent", "透明壁纸"),
    TEXT_LOCK_LIST_VIEW(6, "text_lock_list", "文字锁屏列表"),
    DAY_RECOMMEND(7, "day_recommend", "每日推荐"),
    SUBJECT(8, "subject", "专题"),
    SEARCH(9, "search", "搜索"),
    MINE(10, "mine", "我的"),
    MAKE_FOR_MINE(11, "make_for_mine", "我的制作"),
    INTERACT_SELECTION(12, "interact_selection", "互动精选"),
    LOCK_SETTING_PARAMETER(13, "lock_setting_parameter", "锁屏参数设置"),
    GUEST(14, "guest", "游客模式"),
    CHARGE_ANIM(15, "charge_anim", "充电动画"),
    AUTHOR_VIEW(16, "author_view", "作者主页"),
    TOUCH_WALLPAPER_TAB(17, "touch_wallpaper_tab", "触摸壁纸页签"),
    TOUCH_WALLPAPER_LIST(18, "touch_wallpaper_list", "触摸壁纸列表"),
    TOUCH_WALLPAPER_DETAIL(19, "touch_wallpaper_detail", "触摸壁纸详情"),
    SUPER_WIDGET(20, "super_widget", "超级组件"),
    SUBJECT_DETAIL_LIST(21, "subject_detail_list", "专题详情列表"),
    SET_RECORD(22, "set_record", "设置记录"),
    KEYWORDS_VIEW(23, "keywords_view", "关键词"),
    HOME_DYNAMIC_TAB(24, "home_dynamic_tab", "首页动态页签"),
    DESKTOP_ISLAND(25, "desktop_island", "桌面灵动岛"),
    /**
     * The highest id is 26, so a new page takes 27 to keep ids unique.
     */
    COLLECT(26, "collect", "收藏");

    /** 来源页附带的扩展标记（如视频社区的子入口） */
    var ext: Int = 0
}
