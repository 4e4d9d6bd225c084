/*
 * Shows one QR-code wallpaper template and lets the user put their own cropped image into it, then
 * save the result or set it as wallpaper. The template bean arrives in the launch intent and is
 * kept in QRCodeWpDetailVM, which also holds the picked media and the container's view state
 * across recreation. The image path runs from the gallery picker to UCrop, then through
 * onActivityResult into showCroppedImage and the container. The save and set-wallpaper clicks both
 * pass the upload-dialog gate and, when the view model asks for it, a rewarded ad before acting. A
 * successful set-wallpaper comes back as a SetResultEvent over EventBus.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.AppLogger
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.MediaRequestCodes
import unnamed.PageTags
import unnamed.PathResolver
import unnamed.RewardedAd
import unnamed.RewardedAdCallback
import unnamed.SetResultEvent
import unnamed.StringDecoder
import java.io.File

class QRCodeWpDetailActivity : BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {

    companion object {
        /**
         * Extra key that initViews uses to read the bean back from the intent.
         */
        private val EXTRA_BEAN = StringDecoder.decode("")

        /**
         * Puts the bean into the intent as an extra; initViews reads it back with
         * getParcelableExtra, so the bean has to be Parcelable.
         */
        fun start(context: Context, bean: QRCodeWpBean) {
            val intent = Intent(context, QRCodeWpDetailActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), bean)
            context.startActivity(intent)
        }
    }

    /**
     * Tracks the click, then stops if checkShowUploadDialog took over. Otherwise it saves either
     * directly or after the rewarded-ad flow, as shouldShowInterstitial decides.
     */
    private fun onSaveClick(view: View) {
        getViewModel().trackEventWithMedia(StringDecoder.decode(""), StringDecoder.decode(""))
        if (checkShowUploadDialog()) {
            return
        }
        if (getViewModel().shouldShowInterstitial()) {
            showRewardAdThen { saveQrCode() }
        } else {
            saveQrCode()
        }
    }

    private fun onTextClick(view: View) {
        // The tracking label is built from the button's current text, which showCroppedImage and
        // the restore branch change, so this button can report different labels before and after
        // an image is set.
        getViewModel().trackEventWithMedia("${getBinding().tvUpload.text}" + StringDecoder.decode(""),
            StringDecoder.decode(""))
        pickImage()
    }

    private fun execSetWallpaper() {
        // Runs in lifecycleScope, so the coroutine ends with the activity while withLoading
        // suspends during the capture.
        lifecycleScope.launch {
            // With no bean, nothing happens at all, not even hiding the overlay.
            val bean = getViewModel().bean ?: return@launch
            val activity = this@QRCodeWpDetailActivity

            // The overlay is hidden before captureAndSave reads the container, so the capture is
            // taken in the hidden state.
            getBinding().qrContainer.hideOverlay(true)
            val result = getViewModel().withLoading(activity) {
                getViewModel().captureAndSave(getBinding().qrContainer)
            }
            // On failure only a toast is shown; the setup dialog needs result.filePath and opens
            // only on success.
            if (!result.result) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@launch
            }
            QRCodeSetupWallpaperDialog.show(activity, bean, result.filePath)
        }
    }

    // Returns true when the upload dialog was shown instead of going on
    private fun checkShowUploadDialog(): Boolean {
        // A visible overlay lets the flow go on, so false is returned.
        if (getBinding().qrContainer.isOverlayVisible()) {
            return false
        }
        val bean = getViewModel().bean
        // With a null bean no dialog appears, but true is still returned, so the caller stops
        // anyway. The dialog's callback opens the picker.
        bean?.let {
            QRCodeWpUploadDialog.show(this, it) {
                pickImage()
            }
        }
        return true
    }

    private fun saveQrCode() {
        // Hides the overlay before download, as execSetWallpaper does; the outcome is handled in
        // onUploadResult through resultLiveData.
        getBinding().qrContainer.hideOverlay(true)
        getViewModel().download(getBinding().qrContainer)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun pickImage() {
        getViewModel().trackEvent(StringDecoder.decode(""),
            "",
            StringDecoder.decode(""))
        // Allows a single image, hides the camera and turns compression on; the callback keeps
        // only the first item.
        PictureSelector.create(this)
            .openGallery(MediaRequestCodes.ofImage())
            .maxSelectNum(1)
            .showCamera(false)
            .isCompress(true)
            .minCompressSize(20480L)
            .selectionMode(1)
            .imageEngine(PageTags.getInstance())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty result is ignored without tracking.
                    if (result == null || result.isEmpty()) return
                    getViewModel().trackEvent(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""))
                    val media = result.first()
                    // The media is kept in the view model so that onReCropClick can crop the same
                    // source again later.
                    getViewModel().media = media
                    startCrop(media)
                }

                override fun onCancel() {
                    getViewModel().trackEvent(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""))
                }
            })
    }

    /**
     * Runs for each value of resultLiveData; each branch shows its own toast and tracks its own
     * event.
     */
    private fun onUploadResult(result: QRCodeWpDetailVM.SaveResult) {
        if (result.result) {
            ToastUtils.showShort(StringDecoder.decode(""))
            getViewModel().trackEvent(StringDecoder.decode(""),
                "",
                StringDecoder.decode(""))
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            getViewModel().trackEvent(StringDecoder.decode(""),
                "",
                StringDecoder.decode(""))
        }
    }

    private fun startCrop(media: LocalMedia) {
        getViewModel().trackEvent(StringDecoder.decode(""),
            "",
            StringDecoder.decode(""))
        // The source comes from media.path. The destination is a new file in cacheDir whose name
        // includes the current time in milliseconds, so repeated crops do not overwrite one
        // another.
        val uri = Uri.parse(media.path)
        val fileName = StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode("")
        val dstUri = Uri.fromFile(File(cacheDir, fileName))
        val ly = UCrop.of(uri, dstUri)
        val cfg = UCrop.Options()
        // Only one aspect-ratio option, 1:1, is offered, at index 0.
        cfg.setAspectRatioOptions(0, AspectRatio("1:1", 1f, 1f))
        cfg.setAllowedGestures(1, 2, 1)
        // The crop result comes back through onActivityResult.
        ly.withOptions(cfg).start(this)
    }

    private fun showCroppedImage(uri: Uri) {
        // Called every time a crop is shown; any once-only handling lives in the view model.
        getViewModel().reportOnce()
        // The Uri is turned into a path through PathResolver before the container gets it.
        getBinding().qrContainer.setQrCodePath(PathResolver.getPath(uri))
        getBinding().tvUpload.setText(StringDecoder.decode(""))
    }

    /**
     * Same gate and ad decision as onSaveClick, but it ends in execSetWallpaper.
     */
    private fun onSetWallpaperClick(view: View) {
        getViewModel().trackEventWithMedia(StringDecoder.decode(""), StringDecoder.decode(""))
        if (checkShowUploadDialog()) {
            return
        }
        if (getViewModel().shouldShowInterstitial()) {
            showRewardAdThen { execSetWallpaper() }
        } else {
            execSetWallpaper()
        }
    }

    // Asks the user to watch a rewarded ad, then runs the action
    private fun showRewardAdThen(action: () -> Unit) {
        // The helper carries the action type and the bean into the support-author dialog.
        val helper = EventHelper()
        helper.actionType = 15
        getViewModel().bean?.let { helper.bean = it }
        // Only onConfirm is handled, so the action runs here only after the user confirms.
        val listener = object : ActionCallback {
            override fun onConfirm() {
                // The loading shown here is hidden in onAdLoaded or onAdFailed.
                AppSettings.showLoading(StringDecoder.decode(""), 1)
                val adPosition = StringDecoder.decode("")
                AdShowController.Builder(adPosition,
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL)
                    .setBypassLimit()
                    .withListener(object : RewardedAdCallback() {
                        override fun onAdClosed(rewardedAd: RewardedAd) {
                            EventTracker2.track(StringDecoder.decode(""),
                                EventTracker2.buildParams(StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    action = StringDecoder.decode(""),
                                    state = StringDecoder.decode("")))
                            // The action runs once the ad is closed, after the close is tracked.
                            action()
                        }

                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            AppSettings.hideLoading()
                        }

                        override fun onAdShown(rewardedAd: RewardedAd) {
                            EventTracker2.track(StringDecoder.decode(""),
                                EventTracker2.buildParams(StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    action = StringDecoder.decode(""),
                                    state = StringDecoder.decode("")))
                        }

                        // A failed ad still runs the action, so the save or set goes ahead without
                        // an ad.
                        override fun onAdFailed(rewardedAd: RewardedAd) {
                            AppSettings.hideLoading()
                            action()
                        }
                    }).build().loadAd(this@QRCodeWpDetailActivity)
            }
        }
        WallPaperModuleHelper.showSupportAuthorDialog(this, helper, listener)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Registration is undone in onDestroy; without it onMessageEvent would receive nothing.
        EventBus.getDefault().register(this)
        // Blocks screenshots of this page
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
        // On first creation the bean comes from the intent and sets up the container. After
        // recreation the bean is read from the view model, and the container state comes from
        // restoreViewState, paired with saveViewState in onSaveInstanceState.
        if (savedInstanceState == null) {
            getViewModel().trackEventWithMedia("", StringDecoder.decode(""))
            val intentBean = intent.getParcelableExtra<QRCodeWpBean>(EXTRA_BEAN)
            getViewModel().bean = intentBean
            getViewModel().bean?.let { bean ->
                getBinding().tvTitle.text = bean.wallpaperName
                getBinding().qrContainer.materialId = bean.id.toString()
                getBinding().qrContainer.setImageUrl(bean.previewImage)
                // The x, y, w and h of layerInfo place the QR area, and t is passed on as a Float.
                bean.layerInfo.let {
                    getBinding().qrContainer.setQRPosition(it.x, it.y, it.w, it.h, it.t.toFloat())
                }
            }
        } else {
            getBinding().tvTitle.text = getViewModel().bean?.wallpaperName
            getViewModel().restoreViewState(getBinding().qrContainer)
            getBinding().tvUpload.setText(StringDecoder.decode(""))
        }

        getBinding().qrContainer.onQRCodeOverlayClickListener = (object : WallpaperQRContainer.OnQRCodeOverlayClickListener {
            override fun onReplaceClick() {
                pickImage()
            }

            override fun onOverlayClick() {
                pickImage()
            }

            override fun onReCropClick() {
                getViewModel().media?.let { startCrop(it) }
            }

            override fun onOutsideClick() {
                // Toggles the bottom bar: VISIBLE becomes GONE, and GONE or INVISIBLE becomes
                // VISIBLE.
                getBinding().bottomBar.visibility =
                    if (getBinding().bottomBar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        })
        getBinding().ivBack.setOnClickListener { onBackClick(it) }
        getBinding().tvUpload.setOnClickListener { onTextClick(it) }
        getBinding().tvSetWallpaper.setOnClickListener { onSetWallpaperClick(it) }
        getBinding().tvSave.setOnClickListener { onSaveClick(it) }
        // Observed with the activity as owner, so updates stop once the activity is destroyed.
        getViewModel().resultLiveData.observe(this) {
            onUploadResult(it)
        }
    }

    override fun onAfterInit() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch is chosen by resultCode first; the request code is checked only in the OK
        // case.
        when (resultCode) {
            RESULT_OK -> {
                // Only request code 69 is read as crop output; other OK results are ignored.
                if (requestCode == 69) {
                    val resultUri = UCrop.getOutput(data!!)
                    getViewModel().trackEvent(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""))
                    // A null output shows nothing, but the tracking above has already run.
                    if (resultUri != null) {
                        showCroppedImage(resultUri)
                    }
                }
            }
            // Result code 96 reads the crop error from data, prints it and shows a toast.
            96 -> {
                val cropError = UCrop.getError(data!!)
                cropError?.printStackTrace()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
            // A cancel is tracked whatever the request code was.
            RESULT_CANCELED -> {
                getViewModel().trackEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""))
            }
        }
    }

    override fun onBackPressed() {
        // Tracking runs after super, so it still happens once the activity has started finishing.
        super.onBackPressed()
        getViewModel().trackEventWithMedia(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the dialog can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetResultEvent) {
        // Only success is handled, and a failed event is ignored. The dialog's id falls back to 0
        // when the bean is null.
        if (event.isSuccess()) {
            getViewModel().notifyModuleChanged()
            val bean = getViewModel().bean
            DialogFactory.DialogBuilder(this)
                .dismissOnTouchOutside(false)
                .asCustom(QRCodeSetSuccessfulDialog(this, (bean?.id ?: 0).toString()))
                .show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onSaveInstanceState(outState)
        // View state is saved after super; restoreViewState in initViews reads it back after
        // recreation.
        getViewModel().saveViewState(getBinding().qrContainer)
    }
}
