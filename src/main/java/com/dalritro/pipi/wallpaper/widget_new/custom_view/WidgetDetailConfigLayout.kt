/*
 * Hosts the widget editor's settings panel: after construction it inflates a fixed set of editor
 * child views and wires each one's callback to the bound EditProvider. Calling bindProvider
 * attaches the provider and, on a later posted step, hides every editor, then re-shows and fills
 * only those matching the provider's EditConfig list while recording their labels as the shown set
 * for the current widget code. Edit callbacks forward the new value to the provider and, through
 * notifyConfigChanged, set isChanged and record the edited item in a second per-code set.
 * saveConfigs reports both sets as one tracking event when both are non-empty and then asks the
 * provider to commit. The post queued in init must run before the one queued by bindProvider,
 * because every editor lookup needs the inflated children.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.greenrobot.eventbus.EventBus
import unnamed.EditProvider
import unnamed.EffectEvent
import unnamed.EventTracker
import unnamed.ListFactory
import unnamed.QuickAppSelectListener
import unnamed.SetFactory
import unnamed.StringDecoder

class WidgetDetailConfigLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), QuickAppSelectListener {

    /**
     * Public and writable from outside as well as set by bindProvider; while it is null, callbacks
     * skip their provider call but still record the edit, and the per-code maps use "" as the key.
     */
    var baseAppWidgetEditProvider: EditProvider? = null

    /**
     * Dirty flag: notifyConfigChanged sets it to true on any recorded edit, and hideAllViews
     * resets it to false each time the panel is rebuilt; outside code can only write it through
     * setChange.
     */
    var isChanged = false
        private set

    /** 各小组件展示的配置项集合 */
    private val widgetSelectedConfigs = mutableMapOf<String, HashSet<String>>()

    /** 各小组件被修改过的配置项集合 */
    private val widgetSelectedConfigsWithTitles = mutableMapOf<String, HashSet<String>>()

    /**
     * Writes only the flag; neither recorded set is touched.
     */
    fun setChange(change: Boolean) {
        isChanged = change
    }

    init {
        // Inflation and listener wiring are deferred to the view's message queue; this post is
        // queued before the one bindProvider adds later, which is what lets hideAllViews find the
        // inflated children by id.
        post { initAfterLayout(this) }
    }

    /**
     * Marks the panel dirty and adds one label for the edited item to the modified set of the
     * current widget code. A non-empty subTitle is stored as is; otherwise the label comes from
     * EditConfig.getDescMapping keyed by clazz, and a class with no mapping adds nothing while
     * still setting isChanged. Example: editing a text field titled "Name" adds "Name"; moving the
     * alpha slider adds the mapping's entry for EditConfig.Alpha. The sets are hash sets, so
     * repeated edits of the same item keep a single label.
     */
    private fun <T : EditConfig> notifyConfigChanged(
        clazz: Class<T>,
        subTitle: String = ""
    ) {
        isChanged = true
        // Key is the widget config code, or "" when there is no provider or config, so edits made
        // before binding are recorded under that empty key.
        val id = baseAppWidgetEditProvider?.getWidgetConfig()?.code ?: ""
        val configs = widgetSelectedConfigsWithTitles[id] ?: hashSetOf()
        if (subTitle.isNotEmpty()) {
            configs.add(subTitle)
        } else {
            EditConfig.getDescMapping()[clazz]?.let { configs.add(it) }
        }
        // Written back because a fresh set is created when this code had no entry yet.
        widgetSelectedConfigsWithTitles[id] = configs
    }

    /**
     * Order matters: the children must be inflated before setupListeners looks them up by id.
     */
    private fun initAfterLayout(layout: WidgetDetailConfigLayout) {
        layout.inflateLayout()
        layout.setupListeners()
    }

    /**
     * Runs from the post queued in bindProvider.
     */
    private fun hideAllViewsLater(layout: WidgetDetailConfigLayout) {
        layout.hideAllViews()
    }

    /**
     * 根据新的EditConfig更新UI显示
     */
    private fun hideAllViews() {
        // Besides hiding, this rebuilds the panel for the bound provider: it clears the dirty
        // flag, hides every editor, then shows and fills only the editors whose EditConfig type
        // the provider lists.
        isChanged = false

        // Every editor starts GONE so it stays hidden unless its config is in the current list;
        // this also clears editors left visible by a previously bound provider.
        findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).setVisibility(View.GONE)
        findViewById<BackgroundColorView>(R.id.backgroundColorView).setVisibility(View.GONE)
        findViewById<TextColorView>(R.id.textColorView).setVisibility(View.GONE)
        findViewById<StudentGenderView>(R.id.studentGenderView).setVisibility(View.GONE)
        findViewById<ClockTimeFormatView>(R.id.timeFormatView).setVisibility(View.GONE)
        findViewById<PhotoSelectView>(R.id.photoSelectView).setVisibility(View.GONE)
        findViewById<IconColumnView>(R.id.iconColumView).setVisibility(View.GONE)
        findViewById<IconColumnView>(R.id.iconColumView).setVisibility(View.GONE)
        findViewById<IconCornerView>(R.id.iconCornerView).setVisibility(View.GONE)
        findViewById<CurAppView>(R.id.curAppView).setVisibility(View.GONE)
        findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).setVisibility(View.GONE)
        findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView)
            .setVisibility(View.GONE)
        findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).setVisibility(View.GONE)
        findViewById<CustomTextInputView>(R.id.customTextInputView).setVisibility(View.GONE)
        findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).setVisibility(View.GONE)
        findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility = View.GONE
        findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility = View.GONE
        findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility = View.GONE
        findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility = View.GONE
        findViewById<CustomAvatarView>(R.id.customAvatarView).visibility = View.GONE
        findViewById<AirConditionerEditView>(R.id.airConditionerView).visibility = View.GONE
        findViewById<CustomAreaView>(R.id.customAreaView).visibility = View.GONE

        // An absent provider yields an empty list, leaving all editors hidden and the shown set
        // unchanged.
        val configs = baseAppWidgetEditProvider?.getEditConfigs() ?: emptyList()
        // Reuses the set already stored for this widget code, so rebinding the same code adds to
        // the earlier shown items instead of replacing them.
        val selected = widgetSelectedConfigs[
            baseAppWidgetEditProvider?.getWidgetConfig()?.code ?: ""
        ] ?: hashSetOf()
        // Each config passes through two whens: the first shows and fills its editor, the second
        // records its label in the shown set. A config type with no branch in the first when keeps
        // its editor hidden but still gets a label from the second.
        for (c in configs) {
            when (c) {
                is EditConfig.BackgroundColor -> {
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).setVisibility(View.VISIBLE)
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).selectBackgroundColor(c)
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).updateAspectRatio(
                        baseAppWidgetEditProvider?.getAspectRatio()
                    )
                }

                is EditConfig.TextColor -> {
                    findViewById<TextColorView>(R.id.textColorView).setVisibility(View.VISIBLE)
                    findViewById<TextColorView>(R.id.textColorView).selectColor(c)
                }

                is EditConfig.Alpha -> {
                    findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).setVisibility(View.VISIBLE)
                    findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).applyAlpha(c)
                }

                is EditConfig.StudentGender -> {
                    findViewById<StudentGenderView>(R.id.studentGenderView).setVisibility(View.VISIBLE)
                    findViewById<StudentGenderView>(R.id.studentGenderView).selectGender(c)
                }

                is EditConfig.TimeFormat -> {
                    findViewById<ClockTimeFormatView>(R.id.timeFormatView).setVisibility(View.VISIBLE)
                    findViewById<ClockTimeFormatView>(R.id.timeFormatView).setTimeFormat(c)
                }

                is EditConfig.PhotoSelect -> {
                    findViewById<PhotoSelectView>(R.id.photoSelectView).setVisibility(View.VISIBLE)
                    // The photo editor takes its current path from the provider, not from the
                    // config object.
                    findViewById<PhotoSelectView>(R.id.photoSelectView).setPhotoPath(
                        baseAppWidgetEditProvider?.getPhotoPath()
                    )
                }

                is EditConfig.IconColumnNum -> {
                    findViewById<IconColumnView>(R.id.iconColumView).setVisibility(View.VISIBLE)
                    findViewById<IconColumnView>(R.id.iconColumView).setIconColumnNumBean(
                        c.iconColumnNumBean
                    )
                }

                is EditConfig.IconCorner -> {
                    findViewById<IconCornerView>(R.id.iconCornerView).setVisibility(View.VISIBLE)
                    findViewById<IconCornerView>(R.id.iconCornerView).setIconCorner(c)
                }

                is EditConfig.AppSelect -> {
                    findViewById<CurAppView>(R.id.curAppView).setVisibility(View.VISIBLE)
                    // The editor is made visible even when quickBean is null, but it is then
                    // neither bound to an app nor given the local app list.
                    c.quickBean?.let {
                        findViewById<CurAppView>(R.id.curAppView).bindApp(it)
                        findViewById<CurAppView>(R.id.curAppView).localAppList = baseAppWidgetEditProvider?.getLocalAppList()
                    }
                }

                is EditConfig.MultiPhotoSelect -> {
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).setVisibility(View.VISIBLE)
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).bindConfig(c)
                    // A null list of preview sizes from the provider is passed as an empty list.
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).updateAspectRatios(
                        baseAppWidgetEditProvider?.getPreviewSizes() ?: emptyList()
                    )
                }

                is EditConfig.PicturePollingInterval -> {
                    findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView)
                        .setVisibility(View.VISIBLE)
                    findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).setInterval(
                        c
                    )
                }

                is EditConfig.PictureBorder -> {
                    findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).setVisibility(
                        View.VISIBLE
                    )
                    findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).setPictureBorder(
                        c
                    )
                }

                is EditConfig.CustomText -> {
                    findViewById<CustomTextInputView>(R.id.customTextInputView).setVisibility(View.VISIBLE)
                    findViewById<CustomTextInputView>(R.id.customTextInputView).setCustomText(c)
                }

                is EditConfig.SpecialEffects -> {
                    findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)
                        .setVisibility(View.VISIBLE)
                    findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).selectEffect(
                        c
                    )
                }

                is EditConfig.WoodenFishSound -> {
                    findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility =
                        View.VISIBLE
                    findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).selectSound(c)
                }

                is EditConfig.WoodenFishTappingMethod -> {
                    findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility =
                        View.VISIBLE
                    findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).setTappingMethod(c)
                }

                is EditConfig.MemorialDaySetting -> {
                    findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility =
                        View.VISIBLE
                    findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).setSetting(c)
                }

                is EditConfig.DesktopAudioSetting -> {
                    findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility =
                        View.VISIBLE
                    findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).setDesktopAudioSetting(
                        c
                    )
                }

                is EditConfig.CustomAvatar -> {
                    findViewById<CustomAvatarView>(R.id.customAvatarView).setVisibility(View.VISIBLE)
                    // The avatar list falls back to an empty list when the provider or its result
                    // is null.
                    findViewById<CustomAvatarView>(R.id.customAvatarView).bindAvatars(
                        c,
                        baseAppWidgetEditProvider?.getCustomAvatars() ?: arrayListOf()
                    )
                    // The one-entry list holding Size(4, 3) is used only when there is no provider
                    // or it returns null; an empty list from the provider skips setPreviewSize at
                    // the check below, and otherwise only the first size is used.
                    val size = baseAppWidgetEditProvider?.getPreviewSizes()
                        ?: ListFactory.sizeListOf(Size(4, 3))
                    if (size.isNotEmpty()) {
                        findViewById<CustomAvatarView>(R.id.customAvatarView).setPreviewSize(size[0])
                    }
                }

                is EditConfig.AirConditioner -> {
                    findViewById<AirConditionerEditView>(R.id.airConditionerView).visibility =
                        View.VISIBLE
                    findViewById<AirConditionerEditView>(R.id.airConditionerView).setAirConditioner(c)
                }

                is EditConfig.CustomAreaWeather -> {
                    findViewById<CustomAreaView>(R.id.customAreaView).visibility = View.VISIBLE
                    findViewById<CustomAreaView>(R.id.customAreaView).setWeather(c)
                }
            }

            // Labels for the shown set: CustomText is keyed by its own title so several text
            // fields stay distinct, DesktopAudioSetting adds a fixed group of four decoded
            // strings, and every other type uses its class's description mapping, adding nothing
            // when the class has no entry.
            when (c) {
                is EditConfig.CustomText -> {
                    selected.add(c.title)
                }

                is EditConfig.DesktopAudioSetting -> {
                    selected.addAll(
                        SetFactory.createSet(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                }

                else -> {
                    val clazz = c::class.java
                    EditConfig.getDescMapping()[clazz]?.let(selected::add)
                }
            }
        }
        // Stored back under the current code, since the set may be new when this code had no
        // entry.
        widgetSelectedConfigs[baseAppWidgetEditProvider?.getWidgetConfig()?.code ?: ""] = selected
    }

    /**
     * 初始化各项视图的监听
     */
    private fun setupListeners() {
        // Theme picks are ignored: nothing reaches the provider and the panel is not marked
        // changed.
        findViewById<ThemeStyleView>(R.id.themeStyleView).setListeners(object :
            ThemeStyleView.ThemeStyleListener {
            override fun onThemePicked(theme: WidgetTheme) {
                // 不做处理
            }
        })
        /** 背景颜色View监听 */
        findViewById<BackgroundColorView>(R.id.backgroundColorView).setListeners(object :
            BackgroundColorView.BackgroundColorListener {
            // This and most callbacks below push the new value to the provider first, then record
            // the edit with notifyConfigChanged; with no provider the push is skipped but the edit
            // is still recorded.
            override fun onChoiceSelected(choose: BackgroundColorChoose) {
                baseAppWidgetEditProvider?.updateBackgroundColor(choose)
                notifyConfigChanged(EditConfig.BackgroundColor::class.java)
            }
        })

        /** 背景透明度View监听 */
        findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).setListeners(object :
            BackgroundAlphaView.ProgressListener {
            override fun onProgressChanged2(progress: Int) {
                baseAppWidgetEditProvider?.updateAlpha(progress)
                notifyConfigChanged(EditConfig.Alpha::class.java)
            }
        })

        /** 文字颜色View监听 */
        findViewById<TextColorView>(R.id.textColorView).setListeners(object :
            TextColorView.TextColorListener {
            /**
             * 颜色选中回调
             */
            override fun onColorPicked(bean: ColorBean) {
                baseAppWidgetEditProvider?.updateTextColor(bean)
                notifyConfigChanged(EditConfig.TextColor::class.java)
            }
        })

        /** 学生性别View监听 */
        findViewById<StudentGenderView>(R.id.studentGenderView).setListener(object :
            StudentGenderView.OnGenderSelectedListener {
            /** 选中回调 */
            override fun onGenderSelected(gender: Int) {
                baseAppWidgetEditProvider?.updateGender(gender)
                notifyConfigChanged(EditConfig.StudentGender::class.java)
            }
        })

        /** 时间格式View监听 */
        findViewById<ClockTimeFormatView>(R.id.timeFormatView).listener = object :
            ClockTimeFormatView.FormatListener {
            // Sets the dirty flag directly as well; notifyConfigChanged below sets it again.
            override fun onFormatChanged(is24HourFormat: Boolean) {
                this@WidgetDetailConfigLayout.setChange(true)
                baseAppWidgetEditProvider?.updateTimeFormat(is24HourFormat)
                notifyConfigChanged(EditConfig.TimeFormat::class.java)
            }
        }

        /** 照片选择View监听 */
        findViewById<PhotoSelectView>(R.id.photoSelectView).setListener(object :
            PhotoSelectView.PhotoSelectListener {
            override fun onPhotoSelected(photoUri: String) {
                baseAppWidgetEditProvider?.updatePhoto(photoUri)
                notifyConfigChanged(EditConfig.PhotoSelect::class.java)
            }
        })

        /** 图标列数View监听 */
        findViewById<IconColumnView>(R.id.iconColumView).setListener(object :
            IconColumnView.IconColumnListener {
            override fun onIconColumnChanged(iconColumnNumBean: IconColumnNumBean) {
                baseAppWidgetEditProvider?.updateIconColumn(iconColumnNumBean)
                notifyConfigChanged(EditConfig.IconColumnNum::class.java)
            }
        })

        /** 图标圆角View监听 */
        findViewById<IconCornerView>(R.id.iconCornerView).setListener(object :
            IconCornerView.IconCornerListener {
            override fun onIconCornerChanged(corner: EditConfig.IconCorner) {
                baseAppWidgetEditProvider?.updateIconCorner(corner)
                notifyConfigChanged(EditConfig.IconCorner::class.java)
            }
        })

        /** 应用选择View监听 */
        findViewById<CurAppView>(R.id.curAppView)?.listener = object :
            CurAppView.OnAppSelectListener {
            override fun onAppSelected(item: QuickStartAppBean) {
                baseAppWidgetEditProvider?.updateApp(item)
                notifyConfigChanged(EditConfig.AppSelect::class.java)
            }
        }

        /** 多图片选择View监听 */
        findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView)?.selectedListener =
            object : MultiPhotoSelectView.SelectionListener {
                // Reordering photos updates the provider but, unlike removal, records no edit and
                // leaves isChanged as it was.
                override fun onPhotoClicked(fromPosition: Int, toPosition: Int) {
                    baseAppWidgetEditProvider?.movePhoto(fromPosition, toPosition)
                }

                override fun onPhotoRemoved(position: Int) {
                    baseAppWidgetEditProvider?.removePhoto(position)
                    notifyConfigChanged(EditConfig.MultiPhotoSelect::class.java)
                }
            }

        /** 图片轮询时间间隔View监听 */
        findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView)?.listener =
            object : PicturePollingIntervalView.IntervalListener {
                // Only records the edit; nothing is forwarded to the provider from this callback.
                override fun onChanged() {
                    notifyConfigChanged(EditConfig.PicturePollingInterval::class.java)
                }
            }

        /** 图片边框View监听 */
        findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView)?.setListener(object :
            PictureBorderSelectView.PictureBorderListener {
            override fun onBorderChanged() {
                // Tracks an event carrying the edit source and current widget code from
                // WidgetDetailAct.currentState, each falling back to "" when no state or activity
                // is available, before the border is applied.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        editSource = WidgetDetailAct.currentState?.weakAct?.get()
                            ?.resolveWidgetCode() ?: "",
                        subType = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
                    )
                )
                baseAppWidgetEditProvider?.updatePictureBorder()
                notifyConfigChanged(EditConfig.PictureBorder::class.java)
            }
        })

        /** 自定义文字View监听 */
        findViewById<CustomTextInputView>(R.id.customTextInputView)?.listener =
            object : CustomTextInputView.OnTextChangeListener {
                override fun onTextChanged(customText: EditConfig.CustomText) {
                    baseAppWidgetEditProvider?.updateCustomText()
                    // Passes the field's title so each edited text field gets its own entry in the
                    // modified set.
                    notifyConfigChanged(customText::class.java, customText.title)
                }
            }

        /** 特效View监听 */
        findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)?.setListener(
            object : SpecialEffectsSelectView.OnEffectSelectedListener {
                override fun onEffectSelected() {
                    baseAppWidgetEditProvider?.updateSpecialEffects()
                    notifyConfigChanged(EditConfig.SpecialEffects::class.java)
                }
            })

        /** 木鱼音列表View监听 */
        findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList)?.listener =
            object : WoodenFishSoundListView.SoundSelectListener {
                override fun onSoundSelected(soundScheme: String) {
                    baseAppWidgetEditProvider?.updateWoodenFishSound(soundScheme)
                    notifyConfigChanged(EditConfig.WoodenFishSound::class.java)
                }
            }

        /** 敲击View监听 */
        findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView)?.listener =
            object : WoodenFishTappingView.WoodenFishTappingListener {
                override fun onAutoModeChanged(isAutoMode: Boolean) {
                    baseAppWidgetEditProvider?.updateTappingMode(isAutoMode)
                    notifyConfigChanged(EditConfig.WoodenFishTappingMethod::class.java)
                }
            }

        /** 纪念日设置View监听 */
        findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView)?.listener =
            object : MemorialDaySettingView.ChangeListener {
                override fun onChanged() {
                    baseAppWidgetEditProvider?.updateMemorialDay()
                    notifyConfigChanged(EditConfig.MemorialDaySetting::class.java)
                }
            }

        /** 桌面音频设置View监听 */
        findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView)?.setUpdateListener(object :
            DesktopAudioSettingView.DesktopAudioListener {
            // Only forwards to the provider; the edit is recorded separately by
            // onDesktopAudioChanged.
            override fun onUpdate() {
                baseAppWidgetEditProvider?.updateDesktopAudio()
            }

            override fun onDesktopAudioChanged(name: String) {
                // The given name is stored as the label in place of the class mapping.
                notifyConfigChanged(EditConfig.DesktopAudioSetting::class.java, name)
            }
        })

        /** 自定义头像View监听 */
        findViewById<CustomAvatarView>(R.id.customAvatarView)?.listener =
            object : CustomAvatarView.OnAvatarChangeListener {
                override fun onAvatarChanged(config: EditConfig.CustomAvatar) {
                    baseAppWidgetEditProvider?.updateCustomAvatar()
                    notifyConfigChanged(EditConfig.CustomAvatar::class.java)
                }
            }

        /** 空调View监听 */
        findViewById<AirConditionerEditView>(R.id.airConditionerView)?.setListener(object :
            AirConditionerEditView.AirConditionerListener {
            override fun onSwitchChanged(isOn: Boolean) {
                baseAppWidgetEditProvider?.updateAirConditioner(isOn)
                notifyConfigChanged(EditConfig.AirConditioner::class.java)
            }

            // Tracks an event, then opens another WidgetDetailAct page for
            // WidgetType.Creativity_AirConditioner_42, passing along the current widget code;
            // neither mode switch records an edit.
            override fun onOpenMode42() {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        editSource = WidgetDetailAct.currentState?.weakAct?.get()
                            ?.resolveWidgetCode() ?: "",
                        subType = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
                    )
                )
                WidgetDetailAct.startWithExtras(
                    context,
                    WidgetType.Creativity_AirConditioner_42.code,
                    baseAppWidgetEditProvider?.getWidgetConfig()?.code ?: ""
                )
            }

            // Same steps as onOpenMode42 for the _22 type, except that the tracked event also
            // carries the unlock way from currentState as editPageEnterWay.
            override fun onOpenMode22() {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        editPageEnterWay = WidgetDetailAct.currentState?.unlockWay ?: "",
                        editSource = WidgetDetailAct.currentState?.weakAct?.get()
                            ?.resolveWidgetCode() ?: "",
                        subType = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
                    )
                )
                WidgetDetailAct.startWithExtras(
                    context,
                    WidgetType.Creativity_AirConditioner_22.code,
                    baseAppWidgetEditProvider?.getWidgetConfig()?.code ?: ""
                )
            }

            override fun onEffect() {
                // Posts an effect request with the Cold effect's name on the default EventBus; the
                // panel's own state is not touched.
                EventBus.getDefault().post(EffectEvent(SpecialEffects.Cold.effectName))
            }
        })

        /** 自定义地区View监听 */
        findViewById<CustomAreaView>(R.id.customAreaView).listener =
            object : CustomAreaView.OnAreaSelectListener {
                override fun onAreaSelected(item: LocationBean, cityChanged: Boolean) {
                    baseAppWidgetEditProvider?.updateLocation(item)
                    // The location always goes to the provider, but an edit is recorded only when
                    // the city itself changed.
                    if (cityChanged) {
                        notifyConfigChanged(EditConfig.CustomAreaWeather::class.java)
                    }
                }
            }
    }

    /**
     * 把资源布局加上
     */
    private fun inflateLayout() {
        // Inflating with this layout as the parent attaches the views as its children, which is
        // why findViewById on this layout finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_detail_config, this)
    }

    /**
     * 绑定小组件配置
     */
    fun bindProvider(provider: EditProvider) {
        this.baseAppWidgetEditProvider = provider
        // Runs before the rebuild is posted, so the provider is attached before its configs are
        // read.
        provider.attach(this)
        // Posted so the rebuild runs after the inflation already queued from init; run directly,
        // the lookups could find no children.
        post {
            hideAllViewsLater(this)
        }
    }

    /**
     * 应用选择回调
     */
    override fun onAppSelected(item: QuickStartAppBean) {
        // Refreshes only editors that are currently shown, re-reading the photo path from the
        // provider; this callback records no edit and leaves isChanged unchanged.
        if (findViewById<CurAppView>(R.id.curAppView).visibility == View.VISIBLE) {
            findViewById<CurAppView>(R.id.curAppView).bindApp(item)
        }
        if (findViewById<PhotoSelectView>(R.id.photoSelectView).visibility == View.VISIBLE) {
            findViewById<PhotoSelectView>(R.id.photoSelectView).setPhotoPath(
                baseAppWidgetEditProvider?.getPhotoPath()
            )
        }
    }

    /**
     * 保存配置
     */
    fun saveConfigs() {
        val code: String = baseAppWidgetEditProvider?.getWidgetConfig()?.code ?: ""
        // Both sets are flattened into strings joined by the same decoded separator; a code with
        // no set gives "".
        val configs =
            widgetSelectedConfigs[code]?.joinToString(StringDecoder.decode("")) ?: ""
        val titles =
            widgetSelectedConfigsWithTitles[code]?.joinToString(StringDecoder.decode(""))
                ?: ""
        // 上报展示及修改过的配置项
        if (configs.isNotEmpty() && titles.isNotEmpty()) {
            // Reports only when at least one item was both shown and edited; an empty shown or
            // modified set skips tracking.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    configs,
                    titles,
                    editSource = WidgetDetailAct.currentState?.weakAct?.get()
                        ?.resolveWidgetCode() ?: "",
                    subType = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
                )
            )
        }
        // The commit happens whether or not the report was sent.
        baseAppWidgetEditProvider?.commitConfigs()
    }
}
