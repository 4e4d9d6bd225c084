/*
 * Shows a wallpaper bitmap scaled to fill the view and centre-cropped, and places a QR image over
 * it using a rectangle stored in bitmap pixels. toScaledRect maps that rectangle to view pixels.
 * It relies on the crop scale and offsets that updateScaleAndOffset computes whenever a bitmap
 * arrives or the view is resized. A second, inflated overlay with replace and re-crop buttons sits
 * over the same rectangle, and its visibility flips when the QR image is tapped. Taps inside or
 * outside the rectangle, and both button clicks, are forwarded to the listener and reported to
 * EventTracker. The whole editing state can be read out or re-applied, including across
 * instance-state saving.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import unnamed.AppLogger
import unnamed.ImageLoader2
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import unnamed.ResourceTargetBase
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * Description: QR container
 */
class WallpaperQRContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the tap and button callbacks; every call site null-checks it, so it may stay unset.
     */
    var onQRCodeOverlayClickListener: OnQRCodeOverlayClickListener? = null
    private val logTag = StringDecoder.decode("")
    private var overlayLayout: ScalableConstraintLayout? = null
    var materialId:String = ""
    private var qrCodePath:String? = null
    private var imageUrl:String? = null
    //裁切背景
    private var cropOffsetX: Float = 0f
    private var cropOffsetY: Float = 0f
    /**
     * View pixels per bitmap pixel. It starts at 1 so the mapping is the identity before any
     * bitmap is measured.
     */
    private var cropScale: Float = 1f

    //二维码处理框
    private var rotation: Float = 0f
    /**
     * QR rotation in degrees and its rectangle in bitmap pixels. A null rectangle disables
     * positioning, image loading and the inside-or-outside tap test.
     */
    private var qrRect: RectF? = null

    //内部组件
    private val imageView: ImageView = createCroppedImageView()
    /**
     * Starts GONE and stays so until a QR file that exists on disk is shown.
     */
    private val overlayView: ImageView = createHiddenImageView()


    init {
        addView(imageView)
        addView(overlayView)
    }

    private fun createCroppedImageView(): ImageView {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun createHiddenImageView(): ImageView {
        return ImageView(context).apply {
            visibility = View.GONE
        }
    }

    /////////////////////////////////////////////private////////////////////////////////
    private var hasBitmap: Boolean = false
    /**
     * These sizes feed the aspect-ratio maths. They are also restored from saved state, possibly
     * before the bitmap itself is reloaded.
     */
    private var bitmapHeight:Float = 0f
    private var bitmapWidth:Float = 0f

    /**
     * Records the size before refreshLayout, because the crop maths and both overlay placements
     * read these fields.
     */
    private fun setWallpaperBitmap(bitmap:Bitmap){
        imageView.setImageBitmap(bitmap)
        bitmapWidth = bitmap.width.toFloat()
        bitmapHeight = bitmap.height.toFloat()
        hasBitmap = true
        refreshLayout()
    }

    /**
     * The sub-event id depends on whether the QR image is currently visible, so the same tap is
     * reported differently in the two states.
     */
    private fun trackEvent(eventName: String, eventLabel: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                dot_title = StringDecoder.decode(""),
                sub_event_id = StringDecoder.decode(
                    if (overlayView.visibility == View.VISIBLE) {
                        ""
                    } else {
                        ""
                    }
                ),
                event_name = eventName,
                eventLabel = eventLabel,
                materialId = materialId
            )
        )
    }

    /**
     * The click binding comes before the load, so the view reacts to taps even while the image is
     * still loading.
     */
    private fun showQrOverlay(path: String) {
        overlayView.visibility = View.VISIBLE
        bindOverlayClick()
        loadImage(path)
    }

    private fun trackSingleEvent(eventName: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                dot_title = StringDecoder.decode(""),
                sub_event_id = StringDecoder.decode(""),
                event_name = eventName,
                eventLabel = StringDecoder.decode(""),
                materialId = materialId
            )
        )
    }

    /**
     * Clearing the drawable as well as hiding the view prevents a stale QR image from appearing if
     * it is later shown again.
     */
    private fun clearOverlayImage() {
        overlayView.setImageDrawable(null)
        overlayView.visibility = View.GONE
    }
    /**
     * Sizes the QR image view to the mapped rectangle and positions it through margins. The pivot
     * is set to the centre so that the rotation turns it in place.
     */
    private fun updateOverlayLayout() {
        val rect = qrRect ?: return
        toScaledRect(rect).also {
            overlayView.layoutParams = LayoutParams(
                it.width().toInt(),
                it.height().toInt()
            ).apply {
                leftMargin = it.left.toInt()
                topMargin = it.top.toInt()
            }
            overlayView.pivotX = it.width()/2
            overlayView.pivotY = it.height()/2
            overlayView.rotation = rotation
        }
    }

    /**
     * Example: with offset (0, 200) and scale 0.5, the bitmap rectangle (100, 300, 300, 500)
     * becomes (100, 100, 300, 300) after the shift. It then becomes (50, 50, 150, 150) in view
     * pixels.
     */
    private fun toScaledRect(rect: RectF): RectF {
        val scaledRect = RectF(rect)
        scaledRect.offset(-cropOffsetX, -cropOffsetY)
        scaledRect.left *= cropScale
        scaledRect.top *= cropScale
        scaledRect.right *= cropScale
        scaledRect.bottom *= cropScale
        return scaledRect
    }

    /**
     * Only the displayed image and the flag are reset. The stored bitmap size stays as it was.
     */
    private fun clearBitmap() {
        imageView.setImageDrawable(null)
        hasBitmap = false
    }

    // 状态相关函数
//    ----------------------------------状态托管-----------------------------------------------------
    fun getViewState(): WallpaperQRContainerState {
        // Snapshot of the editing state, used both for instance-state saving and for callers that
        // keep the state themselves.
        return WallpaperQRContainerState(
            width = bitmapWidth,
            height = bitmapHeight,
            cropOffsetX = cropOffsetX,
            cropOffsetY = cropOffsetY,
            cropScale = cropScale,
            qrRect = qrRect,
            qrRotation = rotation,
            isWallpaperLoaded = hasBitmap,
            qrCodePath = qrCodePath,
            wallpaperUrl = imageUrl,
            materialId = materialId
        )
    }

    fun setViewState(state: WallpaperQRContainerState) {
        restoreViewState(state)
    }

    /**
     * The fields are assigned before any reload, so the asynchronous bitmap callback and
     * setQrCodePath work from the restored geometry.
     */
    private fun restoreViewState(state: WallpaperQRContainerState) {
        bitmapWidth = state.width
        bitmapHeight = state.height
        cropOffsetX = state.cropOffsetX
        cropOffsetY = state.cropOffsetY
        cropScale = state.cropScale
        qrRect = state.qrRect
        rotation = state.qrRotation
        // Replaces any existing button overlay, so restoring twice does not leave a duplicate
        // layout.
        inflateOverlayLayout()
        hasBitmap = state.isWallpaperLoaded
        qrCodePath = state.qrCodePath
        val wallpaperUrl = state.wallpaperUrl
        imageUrl = wallpaperUrl
        // The wallpaper is fetched again only if one had been loaded before. setWallpaperBitmap
        // then recomputes the crop for the current view size.
        if (hasBitmap && wallpaperUrl != null) {
            setImageUrl(wallpaperUrl)
        }

        qrCodePath?.let {
            setQrCodePath(it)
        }
    }

    /**
     * The parent's state and this container's state are stored in one Bundle under two separate
     * keys.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val containerState = getViewState()
        return Bundle().apply {
            putParcelable(StringDecoder.decode(""), superState)
            putParcelable(StringDecoder.decode(""), containerState)
        }
    }

    /**
     * The container state is applied before the parent's. A Parcelable that is not a Bundle goes
     * straight to the parent.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val containerState = state.getParcelable<WallpaperQRContainerState>(StringDecoder.decode(""))
            containerState?.let {
                restoreViewState(it)
            }
            val superState = state.getParcelable<Parcelable>(StringDecoder.decode(""))
            super.onRestoreInstanceState(superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Without a bitmap the aspect ratio cannot be computed, so a resize before loading is ignored.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (hasBitmap) {
            refreshLayout()
        }
    }

    /**
     * Reproduces CENTER_CROP: the bitmap is scaled to cover the view and the overflowing axis is
     * split evenly.
     */
    private fun updateScaleAndOffset() {
        val imageAspectRatio = bitmapWidth / bitmapHeight
        val viewAspectRatio = width.toFloat() / height

        if (viewAspectRatio > imageAspectRatio) {
            // View的宽高比例大于图像的宽高比例，适应View的宽度
            cropScale = width.toFloat() / bitmapWidth
            cropOffsetX = 0f
            // Example: for a 1000x2000 bitmap in a 500x800 view, the scale is 0.5. The scaled
            // height is 1000, so (1000 - 800) / 2 / 0.5 gives 200 bitmap pixels cut from the top.
            cropOffsetY = (cropScale * bitmapHeight - height) / 2 / cropScale
        } else {
            // View的宽高比例小于图像的宽高比例，适应View的高度
            cropScale = height.toFloat() / bitmapHeight
            // This is the mirror case: the height fits, and half of the excess width, converted
            // back to bitmap pixels, is cut from the left.
            cropOffsetX = (cropScale * bitmapWidth - width) / 2 / cropScale
            cropOffsetY = 0f
        }
    }

    ////////////////////////////////////编辑流程//////////////////////////////////////////////////////////
    //二维码位置大小旋转
    fun setQRPosition(left: Float, top: Float, width: Float, height: Float, rotation: Float) {
        // The first two arguments are used as the centre. For example, (200, 300) with size 100x60
        // gives the rectangle (150, 270, 250, 330).
        qrRect = RectF(
            left - (width / 2),
            top - (height / 2),
            left + (width / 2),
            top + (height / 2)
        )
        this.rotation = rotation
        // Posted so that the rebuild and placement run on a later pass of the UI thread, after the
        // current layout work.
        post {
            inflateOverlayLayout()
            updateOverlayLayout()
        }
    }
    //是否显示二维码
    fun isOverlayVisible(): Boolean {
        return overlayView.visibility == View.VISIBLE
    }
    //设置二维码地址
    fun setQrCodePath(qrCodePath: String) {
        // The button overlay is hidden each time the path changes. The QR view is shown only if
        // the file exists.
        overlayLayout?.visibility = GONE
        this.qrCodePath = qrCodePath
        if (qrCodePath.isNotEmpty() && File(qrCodePath).exists()) {
            showQrOverlay(qrCodePath)
        } else {
            clearOverlayImage()
        }
        // This also runs after clearing, so the hidden view keeps the geometry of the current
        // rectangle.
        updateOverlayLayout()
    }

    //根据需要调整二维码是否显示
    fun hideOverlay(hide: Boolean) {
        // Passing false does nothing, so the overlay is never shown through this method.
        if (hide) {
            overlayLayout?.visibility = GONE
        }
    }

    /////////////////////////////////////点击事件////////////////////////////////////////////////////
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on the down event keeps the gesture, so the up event reaches this
            // method.
            MotionEvent.ACTION_DOWN -> {
                return true
            }

            MotionEvent.ACTION_UP -> {
                // Taps over a visible QR view are consumed by its own click listener. This test
                // therefore handles the taps that reach the container itself.
                qrRect?.let { rect ->
                    val scaledRect = toScaledRect(rect)
                    if (scaledRect.contains(event.x, event.y)) {
                        onQRCodeOverlayClickListener?.onOverlayClick()
                        trackEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                        return true
                    } else {
                        onQRCodeOverlayClickListener?.onOutsideClick()
                        return true
                    }
                }
            }
        }
        // Reached for other actions, or for an up event when no rectangle has been set.
        return super.onTouchEvent(event)
    }


    /**
     * Each tap on the QR image is reported and shows or hides the button overlay.
     */
    private fun bindOverlayClick() {
        overlayView.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            overlayLayout?.run {
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Unlike updateOverlayLayout, this keeps the inflated layout's own size. It moves the layout
     * by its margins and resizes it through scaleFactor.
     */
    private fun updateOverlayLayoutWithScale() {
        val rect = qrRect ?: return
        toScaledRect(rect).also {
            overlayLayout?.run {
                // This cast works because the layout was inflated with this FrameLayout as its
                // root, which gives it FrameLayout parameters.
                layoutParams = (layoutParams as LayoutParams).apply {
                    leftMargin = it.left.toInt()
                    topMargin = it.top.toInt()
                }
                // Example: a mapped rectangle 80 pixels wide gives a scaleFactor of 0.5.
                scaleFactor = it.width().div(160)
                AppLogger.d(
                    logTag,
                    StringDecoder.decode("") + it.width() + StringDecoder.decode("") + scaleFactor
                )
                pivotX = it.width() / 2
                pivotY = it.height() / 2
                // The qualified reference is needed because, inside run, a plain rotation would
                // mean the overlay layout's own property.
                rotation = this@WallpaperQRContainer.rotation
            }
            AppLogger.d(logTag, StringDecoder.decode(""))
        }
    }

    /**
     * The crop must be computed first, because both placements map the rectangle through it.
     */
    private fun refreshLayout() {
        updateScaleAndOffset()
        updateOverlayLayout()
        updateOverlayLayoutWithScale()
    }

    /**
     * Removes the previous instance before inflating, so at most one button overlay is attached.
     */
    private fun inflateOverlayLayout() {
        overlayLayout?.let {
            removeView(it)
        }
        overlayLayout =
            LayoutInflater.from(context).inflate(
                R.layout.layout_qrcode_wp_container_replace_overlay,
                this,
                false
            )
                    as ScalableConstraintLayout
        overlayLayout?.run {
            findViewById<BLTextView>(R.id.tv_btn_replace_qrcode).setOnClickListener {
                trackSingleEvent(StringDecoder.decode(""))
                onQRCodeOverlayClickListener?.onReplaceClick()
            }
            findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode).setOnClickListener {
                trackSingleEvent(StringDecoder.decode(""))
                onQRCodeOverlayClickListener?.onReCropClick()
            }
            this@WallpaperQRContainer.addView(this@run)
            AppLogger.d(logTag, StringDecoder.decode(""))
            // Deferred so the layout is placed after it has been attached. It then starts hidden
            // until the QR image is tapped.
            this@WallpaperQRContainer.post {
                updateOverlayLayoutWithScale()
                visibility = GONE
                AppLogger.d(
                    logTag,
                    StringDecoder.decode("") + overlayLayout?.width + StringDecoder.decode("") + overlayLayout?.height
                )
            }
        }
    }

    /**
     * Without a rectangle nothing is loaded. Otherwise the image is decoded at the mapped
     * rectangle's size in view pixels.
     */
    private fun loadImage(url: String) {
        qrRect?.let { rect ->
            toScaledRect(rect).let {
                val requestOptions = RequestOptions()
                    .override(it.width().toInt(), it.height().toInt())
                ImageLoader2.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(overlayView)
            }
        }
    }

    interface OnQRCodeOverlayClickListener {
        fun onOutsideClick()

        fun onReCropClick()

        fun onOverlayClick()

        fun onReplaceClick()

    }

    /**
     * The URL is stored at once so that it is saved even if loading has not finished. The bitmap
     * arrives asynchronously through setWallpaperBitmap.
     */
    fun setImageUrl(url: String) {
        imageUrl = url
        ImageLoader2.with(context).asBitmap()
            .load(url)
            .into(object : ResourceTargetBase<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap, transition:Transition<in Bitmap>?
                ) {
                    setWallpaperBitmap(bitmap)
                }

                // When the loader releases the bitmap, the view drops it and marks the wallpaper
                // as not loaded, which affects later saving and resizing.
                override fun onLoadCleared(placeholder: Drawable?) {
                    clearBitmap()
                }
            }
            )
    }
}
