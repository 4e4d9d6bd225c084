/*
 * Runs a screen for setting up a desktop island: three sliders scale and move a preview view,
 * three checkboxes switch island features, and a pet picker chooses the widget to apply. initData
 * asks the presenter for the pet list, onPetListLoaded hands it to the picker, and each selection
 * refreshes the title, VIP label, widget button and Lottie preview. The add button goes through
 * presenter.onWidgetClicked; onStatus(3) then writes the slider positions, switches and preview
 * geometry to DesktopIslandManager and opens the permission dialog, whose callback finishes
 * activation and shows the success dialog. titleText, widgetCode and vipLabel are shared by all
 * three dialogs and every tracking event.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton

import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.IslandPetCallback
import unnamed.StringDecoder
import unnamed.WidgetRequestHelper

/**
 * 桌面灵动岛设置主页
 */
class DesktopIslandMainActivity : BaseWidgetActivity(), IslandPetCallback{
	/**
	 * Built on first use, with this activity registered as its pet listener so the presenter can
	 * report back here.
	 */
	private val presenter: WidgetRequestHelper by lazy {
		WidgetRequestHelper().also {
			it.setPetListener(this@DesktopIslandMainActivity)
		}
	}

	/**
	 * Set only by updateIslandState, so it stays empty until a pet is selected; dialogs and
	 * tracking events read it.
	 */
	private var widgetCode: String = ""
	private var vipLabel: String = ""
	/**
	 * Assigned in initView; onNewIntent checks isInitialized before using it.
	 */
	private lateinit var pet: IslandMainPet
	private var titleText: String = ""
	/**
	 * Scale last applied to the preview, saved into DesktopIsLandBean on save; progress 0, 50 and
	 * 100 give 0.4, 1.0 and 1.6.
	 */
	var previewScale = 1f


	override fun getLayoutId(): Int {
		return R.layout.activity_desktop_island_main
	}

	/**
	 * The pet helper must exist before refreshSettings and the listeners in initEvent, which all
	 * call it.
	 */
	override fun initView() {
		pet = IslandMainPet(this, findViewById(R.id.petLayout))
		refreshSettings()
	}

	override fun initEvent() {
		findViewById<ImageView>(R.id.imgClose).setOnClickListener {
			onBackPressed()
		}
		// Checked shows the function layout; unchecked sets it to GONE so it takes no space.
		findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { buttonView, isChecked ->
			if (isChecked){
				findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.VISIBLE
			}else{
				findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.GONE
			}
		}
		findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack{
			override fun onProgressChanged(progress: Int) {
				// Tracks at most once per 1000 ms per slider, and only while a pet is selected;
				// the preview below still updates on every change.
				if(DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress), 1000)){
					pet.getCurrentPet()?.let {
						//拖动一次 埋点
						reportIslandAction(StringDecoder.decode(""), indexZone = StringDecoder.decode(""))
					}
				}
				// Progress 50 is the neutral point; every 10 steps changes the scale by 0.12, so
				// progress 75 gives 1.3.
				previewScale = 1f + (progress - 50) / 100f * 1.2f
				findViewById<View>(R.id.islandPreview).scaleX = previewScale
				findViewById<View>(R.id.islandPreview).scaleY = previewScale
			}
		})
		findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack{
			override fun onProgressChanged(progress: Int) {
				if(DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress), 1000)){
					pet.getCurrentPet()?.let {
						//拖动一次 埋点
						reportIslandAction(StringDecoder.decode(""), indexZone = StringDecoder.decode(""))
					}
				}
				// Horizontal travel is the screen width minus 142 dp; on a 1080 px screen at
				// density 3 that is 1080 - 426 = 654 px.
				val offset = ScreenUtils.getScreenWidth().toFloat() - ConvertUtils.dp2px(142f)
				// Progress 50 puts the preview at x 0; progress 90 gives 40 / 80 * 654 = 327 px,
				// and lower values move it left.
				findViewById<View>(R.id.islandPreview).x = (progress - 50) / 80f * offset
			}
		})
		findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack{
			override fun onProgressChanged(progress: Int) {
				if(DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandTopProgress), 1000)){
					pet.getCurrentPet()?.let {
						//拖动一次 埋点
						reportIslandAction(StringDecoder.decode(""), indexZone = StringDecoder.decode(""))
					}
				}
				// Same mapping as the margin slider, using 200 dp as the range: progress 90 moves
				// the preview down 100 dp.
				findViewById<View>(R.id.islandPreview).y = (progress - 50) / 80f * ConvertUtils.dp2px(200f)
			}
		})

		// Does nothing until a pet is selected; onStatus below reacts only to status id 3, which
		// runs the save.
		findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
			val bean = pet.getCurrentPet() ?: return@setOnClickListener
			reportIslandAction(StringDecoder.decode(""))
			presenter.onWidgetClicked(this, bean = bean.widgetInfoBean, processType = 3)
		}
		findViewById<TextView>(R.id.goRepair).setOnClickListener {
			reportIslandAction(StringDecoder.decode(""))
			// The repair dialog cannot be cancelled and gets the current title, widget code and
			// VIP label.
			DialogFactory.Builder(this)
				.setCancelable(false)
				.setDialog(DesktopIslandRepairDialog(this, titleText, widgetCode, vipLabel))
				.show()
		}
		// Tracks only when a pet is selected, but always disables the island and then hides this
		// button to match the new state.
		findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
			if (pet.getCurrentPet() != null){
				reportIslandAction(StringDecoder.decode(""), StringDecoder.decode(""))
			}
			DesktopIslandManager.disableIsland()
			updateCloseIslandVisibility()
		}

		// The second argument tells a user click from other selections; only clicks are tracked.
		pet.setListener { _, isClick ->
			val bean = pet.getCurrentPet()
			if (bean != null) {
				// Runs before bindWidget and the tracking call so both see the new pet's title,
				// code and VIP label.
				updateIslandState()
				bindWidget(bean.widgetInfoBean)
				if(isClick) {
					reportIslandAction(StringDecoder.decode(""), StringDecoder.decode(""))
				}
				// The Null pet hides the animation and pauses it so it stops playing while hidden.
				if (bean.pet == IslandPetEnum.Null) {
					findViewById<LottieAnimationView>(R.id.islandPetLottie).let {
						it.visibility = View.GONE
						it.pauseAnimation()
					}
				} else {
					findViewById<LottieAnimationView>(R.id.islandPetLottie).let {
						it.visibility = View.VISIBLE
						// The image assets folder is set only when the pet names one; the
						// animation file is always set before playing.
						if(bean.pet.lottieImageAssets.isNotEmpty()) {
							it.setImageAssetsFolder(bean.pet.lottieImageAssets)
						}
						it.setAnimation(bean.pet.lottieFileName)
						it.playAnimation()
					}
				}
			}
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		if (intent == null) return

		// Clears the current pet selection when the view is already built, then reloads saved
		// settings and asks for the pet list again.
		if (::pet.isInitialized) {
			pet.reset()
		}
		refreshSettings()
		initData()
	}

	override fun initData() {
		super.initData()
		// Refreshes app state, then asks for pets; the result comes to onPetListLoaded or onError,
		// and both remove the progress bar.
		AppSettings.refreshAppState(activity = this)
		presenter.requestIslandPet()
	}

	private fun updateIslandState() {
		val current = pet.getCurrentPet()
		// Falls back to an empty code when there is no pet or it has no widget info.
		val pkg = current?.widgetInfoBean?.widgetCode.orEmpty()
		// 设置标题
		titleText = if (category == StringDecoder.decode("")) {
			if(pkg != text2) {
				StringDecoder.decode("") + text2
			} else {
				StringDecoder.decode("") + widgetTitle
			}
		}else if(category == StringDecoder.decode("")) {
			StringDecoder.decode("")
		} else if (category == StringDecoder.decode("")) {
			StringDecoder.decode("")
		} else if(category == StringDecoder.decode("")) {
			StringDecoder.decode("")
		}else{
			""
		}
		widgetCode = pkg
		// A missing pet or widget info counts as status 2, which shares the first label with users
		// who have any VIP.
		val vipStatus = current?.widgetInfoBean?.vipStatus ?: 2
		vipLabel = if (AppSettings.hasAnyVip() || vipStatus == 2) {
			StringDecoder.decode("")
		}else if (vipStatus == 0){
			if (!NewAppWidgetManager.isEnabled()) {
				StringDecoder.decode("")
			}else{
				StringDecoder.decode("")
			}
		}else if (vipStatus == 1){
			StringDecoder.decode("")
		}else{
			""
		}
	}

	private fun bindWidget(data: WidgetInfoBean?) {
		// With no widget info the button just hides its icon; otherwise the base class sets the
		// VIP icon.
		if (data == null) {
			findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
			return
		}
		super.updateVipIcon(data, findViewById(R.id.abIsland))
	}



	override fun onStatus(id: Int) {
		when (id) {
			3 -> {
				// Without a selected pet nothing is saved. The slider values, switches and preview
				// geometry below are stored before the permission dialog opens, so they stay saved
				// even if activation is not completed.
				val current = pet.getCurrentPet() ?: return
				//保存设置
				DesktopIslandManager.setScale(
					findViewById<DragProgressBar>(R.id.islandSizeProgress).progress)
				DesktopIslandManager.setXOffset(
					findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress)
				DesktopIslandManager.setYOffset(
					findViewById<DragProgressBar>(R.id.islandTopProgress).progress)
				// Collects a name for each switch that is on; the names are joined into a single
				// tracking value.
				val settings = arrayListOf<String>()
				if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked) {
					DesktopIslandManager.enableTip()
					settings.add(StringDecoder.decode(""))
				} else {
					DesktopIslandManager.disableTip()
				}
				if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked) {
					DesktopIslandManager.enableDateIsland()
					settings.add(StringDecoder.decode(""))
				} else {
					DesktopIslandManager.disableDateIsland()
				}
				if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked) {
					DesktopIslandManager.enableChargeIsland()
					settings.add(StringDecoder.decode(""))
				} else {
					DesktopIslandManager.disableChargeIsland()
				}
				// Saves the preview's current pixel position and measured size, as set by the
				// sliders, together with the scale from the size slider.
				findViewById<View>(R.id.islandPreview)?.let { preview ->
					DesktopIslandManager.saveIslandBean(
						DesktopIsLandBean(
							preview.x,
							preview.y,
							preview.measuredWidth,
							preview.measuredHeight,
							previewScale
						)
					)
				}
				reportIslandAction(StringDecoder.decode(""), StringDecoder.decode(""))
				reportIslandAction(StringDecoder.decode(""), StringDecoder.decode(""), settings.joinToString(StringDecoder.decode("")))
				// The dialog cannot be cancelled; its callback stores the chosen widget code as
				// the selected value, attaches this activity to the manager, shows the close
				// button again and opens the success dialog.
				DialogFactory.Builder(this).setCancelable(false).setDialog(DesktopIslandPermissionDialog(this, titleText, widgetCode, vipLabel) {
					DesktopIslandManager.setSelectedValue(
						current.widgetInfoBean?.widgetCode.orEmpty())
					DesktopIslandManager.attachActivity(this)
					ToastUtils.showLong(StringDecoder.decode(""))
					updateCloseIslandVisibility()
					settingSucceed()
				}).show()
			}
		}
	}

	override fun onError() {
		AppSettings.removeProgressBar(this)
	}

	override fun onPetListLoaded(data: ArrayList<IslandPetBean>) {
		AppSettings.removeProgressBar(this)
		// text2 from the base class is passed along with the list.
		pet.setPets(data, text2)
		reportIslandAction("", StringDecoder.decode(""))
	}

	override fun getDefaultTitle(): String {
		// Returns the widget code saved by the permission dialog callback, or whatever
		// DesktopIslandManager holds.
		return DesktopIslandManager.getSelectedValue()
	}

	private fun refreshSettings() {
		// Copies the saved switch states and slider positions into the controls, then updates the
		// close button.
		findViewById<CheckBox>(R.id.islandWxSwitch).isChecked = DesktopIslandManager.isTipEnabled()
		findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked = DesktopIslandManager.isDateEnabled()
		findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked = DesktopIslandManager.isChargeAllowed()
		findViewById<DragProgressBar>(R.id.islandSizeProgress).progress = DesktopIslandManager.getScale()
		findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress = DesktopIslandManager.getXOffset()
		findViewById<DragProgressBar>(R.id.islandTopProgress).progress = DesktopIslandManager.getYOffset()
		updateCloseIslandVisibility()
	}

	private fun updateCloseIslandVisibility() {
		// The close button is shown only while the island is enabled.
		val isIslandEnabled = DesktopIslandManager.isIslandEnabled()
		findViewById<TextView>(R.id.tvCloseIsland).setVisibility(if (isIslandEnabled) View.VISIBLE else View.GONE)
	}

	private fun settingSucceed() {
		DialogFactory.Builder(this)
			.setDialog(DesktopIslandSettingSuccessfulDialog(this, titleText, widgetCode, vipLabel, {
				//处理胶囊岛广告
				val adConfig = AdManager.adConfig;
				// Uses 30 when there is no ad config. The random value is an integer from 0 to 99,
				// so 30 shows the ad about 30% of the time, 0 never does and 100 or more always
				// does.
				val probability = adConfig?.closedInsetScreensProbability ?: 30;
				val ranProbability = (Math.random() * 100).toInt()
				Tag.log(StringDecoder.decode("") + ranProbability + StringDecoder.decode("") + probability)
				if(ranProbability < probability) {
					AdShowController.Builder(AdTag.AD_22018).setBypassLimit().withAdContainer(AdContainer()).build().loadAd(this)
				}
			})).show()
	}

	/**
	 * Defaults let callers pass just the action; type becomes the event's eType.
	 */
	private fun reportIslandAction(action: String, zoneKey: String = StringDecoder.decode(""), indexZone: String = "", type: String = StringDecoder.decode("")) {
		sendTrackEvent(action, zoneKey, indexZone, type)
	}

	private fun sendTrackEvent(action: String, zoneKey: String, indexZone: String, eType: String) {
		// Each event carries the shared VIP label, title and widget code, so values from the last
		// selection are sent.
		val event = EventTracker.buildEvent(
			activity = StringDecoder.decode(""),
			eType = eType,
			action = action,
			zoneKey = zoneKey,
			indexZone = indexZone,
			isVip = vipLabel,
			desktopNamey = titleText,
			packageName = widgetCode
		)
		EventTracker.track(StringDecoder.decode(""), event)
	}

	companion object Launcher {
		fun launch(context: Context, title: String) {
			val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
				putExtra(StringDecoder.decode(""), title)
				putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
				// Android requires NEW_TASK when the context is not an Activity; the other
				// launchers do not add it.
				addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			}
			context.startActivity(intent)
		}

		fun launch(context: Context, title: String, source: String) {
			val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
				putExtra(StringDecoder.decode(""), source)
				putExtra(StringDecoder.decode(""), title)
				putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
			}
			context.startActivity(intent)
		}

		fun launchWithType(context: Context, type: String) {
			val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
				putExtra(StringDecoder.decode(""), type)
				putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
			}
			context.startActivity(intent)
		}

		fun launchIntelligent(context: Context) {
			val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
				putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
			}
			context.startActivity(intent)
		}
	}

}
