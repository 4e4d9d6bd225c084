/*
 * Hands the arguments for opening the wallpaper detail screen from list pages to that screen,
 * while only the page tag and the typing array travel in the Intent. launch stores the arguments
 * in a single static pending slot and starts DetailActivity by class name. create takes them out
 * once and clears the slot, and reset does the same for a screen that is already open. Every entry
 * point funnels into launch, so the slot holds only the latest request, and a second launch before
 * the first is taken replaces it. The category also lives in the companion and is shared by every
 * instance.
 */
package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.BasePresenter
import unnamed.DetailArgs
import unnamed.PageTagHelper

/**
 * 壁纸详情的入口与数据源: 列表页通过伴生对象打开详情页 (DetailActivity),
 * 详情页持有本次打开的参数.
 */
class DetailPresenter(
    private var detailArgs: DetailArgs?,
    private var wallpaperType: Int,
    private var targetScene: TargetScene,
) : BasePresenter {

    /**
     * The scene is carried through unchanged; callers choose it through launch's targetScene or
     * openDetail's scene.
     */
    enum class TargetScene { COMMON, SET_TEXT_LOCK, SET_CHARGE_ANIM }

    override fun getTargetScene(): TargetScene = targetScene

    override fun getDetailArgs(): DetailArgs? = detailArgs

    override fun getWallpaperType(): Int = wallpaperType

    /**
     * Reads the companion's shared category, so every instance reports the one set by the most
     * recent launch rather than one of its own.
     */
    override fun getCategory(): CategoryBean? = category

    /** 详情页收到新的打开请求时, 换成新的参数 */
    override fun reset() {
        // takePending also empties the slot. When nothing is pending, the current arguments stay
        // as they are.
        val next = takePending() ?: return
        detailArgs = next.detailArgs
        wallpaperType = next.wallpaperType
        targetScene = next.targetScene
    }

    /**
     * Snapshot of one launch request, kept until create or reset takes it.
     */
    private class Launch(
        val detailArgs: DetailArgs,
        val wallpaperType: Int,
        val targetScene: TargetScene,
    )

    companion object {
        /**
         * Intent key for the optional IntArray, which launch adds only when typing is non-null.
         */
        const val EXTRA_TYPING = "detail_typing"

        /** 按类名打开详情页, 列表页不必连带编译整个详情页 */
        private const val DETAIL_ACTIVITY = "com.dalritro.pipi.wallpaper.detail.activity.DetailActivity"

        /** 当前详情所属的分类 (埋点用) */
        @get:JvmName("categoryValue")
        @set:JvmName("categoryValue")
        var category: CategoryBean? = null

        /**
         * Holds at most one request; it is null before any launch and once the request has been
         * taken.
         */
        private var pending: Launch? = null

        /**
         * This getter and the next return the same shared field.
         */
        fun getCurrentCategory(): CategoryBean? = category

        fun getCategory(): CategoryBean? = category

        /** DetailActivity 创建时取出本次打开的参数 */
        fun create(): DetailPresenter? =
            takePending()?.let { DetailPresenter(it.detailArgs, it.wallpaperType, it.targetScene) }

        /**
         * Read-and-clear. After one launch, the first take returns the request and a second
         * returns null, so calling create() twice yields a presenter and then null.
         */
        private fun takePending(): Launch? = pending.also { pending = null }

        fun launch(
            context: Context,
            detailArgs: DetailArgs,
            type: Int = 0,
            pageTag: PageTag = PageTag.UNKNOWN,
            typing: IntArray? = null,
            targetScene: TargetScene = TargetScene.COMMON,
            category: CategoryBean? = null,
        ) {
            // Set even when null, so a launch without a category clears the previous one.
            this.category = category
            // Stored before startActivity, so the slot is already filled when the new screen asks
            // for it.
            pending = Launch(detailArgs, type, targetScene)
            val intent = Intent().setClassName(context, DETAIL_ACTIVITY)
            PageTagHelper.putPageTag(intent, pageTag)
            typing?.let { intent.putExtra(EXTRA_TYPING, it) }
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * sourceType defaults to fromType and becomes the wallpaper type. For example,
         * openDetail(ctx, args, fromType = 3) opens with type 3, the given scene and the given
         * category.
         */
        fun openDetail(
            context: Context,
            detailArgs: DetailArgs,
            pageTag: PageTag = PageTag.UNKNOWN,
            fromType: Int = 0,
            sourceType: Int = fromType,
            scene: TargetScene = TargetScene.COMMON,
            category: CategoryBean? = null,
            tabIndex: Int = 0,
            channelId: Int = 0,
        ) = launch(context, detailArgs, sourceType, pageTag, targetScene = scene, category = category)

        /** 已设置列表按壁纸类型打开 */
        fun openDetail(context: Context, detailArgs: DetailArgs, pageTag: PageTag, category: Int) =
            launch(context, detailArgs, category, pageTag)

        /**
         * detailType defaults to wallpaperType and is the value used as the type, so
         * startDetail(ctx, args, wallpaperType = 2) opens with type 2.
         */
        fun startDetail(
            context: Context,
            detailArgs: DetailArgs,
            pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null,
            tabType: Int = 0,
            wallpaperType: Int = 0,
            detailType: Int = wallpaperType,
        ) = launch(context, detailArgs, detailType, pageTag, category = category)

        /**
         * The only short form that takes a type. It passes no category, so the shared category is
         * cleared.
         */
        fun start(context: Context, detailArgs: DetailArgs, pageTag: PageTag, type: Int = 0) =
            launch(context, detailArgs, type, pageTag)

        /**
         * This and the entry points below all open with type 0, the common scene and no category.
         */
        fun showDetail(context: Context, detailArgs: DetailArgs, pageTag: PageTag) =
            launch(context, detailArgs, pageTag = pageTag)

        fun show(context: Context, detailArgs: DetailArgs, from: PageTag) =
            launch(context, detailArgs, pageTag = from)

        fun toDetail(context: Context, detailArgs: DetailArgs, 内容来源: PageTag) =
            launch(context, detailArgs, pageTag = 内容来源)

        fun startDetailActivity(context: Context, detailArgs: DetailArgs, pageTag: PageTag) =
            launch(context, detailArgs, pageTag = pageTag)

        fun launchDetail(context: Context, args: DetailArgs, pageTag: PageTag) =
            launch(context, args, pageTag = pageTag)

        fun 智能跳转(context: Context, detailArgs: DetailArgs, pageTag: PageTag) =
            launch(context, detailArgs, pageTag = pageTag)
    }
}
