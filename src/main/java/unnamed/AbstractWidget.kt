/*
 * Provides the lifecycle base shared by the home-screen widget implementations and a factory that
 * picks the implementation class from a widget's code. A caller gets an instance from
 * AdapterFactory, calls start() to register it on the default EventBus and run onStart, calls
 * update() whenever new data arrives, forwards broadcasts through onReceive, and ends with stop().
 * update() stores the new data in widgetData before calling the subclass's onUpdate. That lets the
 * helpers createPendingIntent and updateWidget, when called from onUpdate, read the current data
 * and the bound appWidgetId. Subclasses fill in only the open hooks; the non-open wrappers fix the
 * order of registration and teardown around them.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter
import org.greenrobot.eventbus.EventBus

abstract class AbstractWidget(
    val appWidgetId: Int,
    widgetData: WidgetConfig2,
    val useEventBus: Boolean = true
) {
    /**
     * A var, seeded from the constructor argument, so update() can replace it. createPendingIntent
     * packs whatever value it holds at call time into the detail intent.
     */
    var widgetData: WidgetConfig2 = widgetData

    /**
     * EventBus throws if the same object is registered twice, so call start() only once per
     * stop().
     */
    fun start() {
        // 注册事件总线
        if (useEventBus) EventBus.getDefault().register(this)
        // Registration happens before onStart, so events posted while the subclass starts up
        // already reach its subscriber methods.
        onStart()
    }

    /**
     * Hook for subclass setup, run after any event-bus registration.
     */
    open fun onStart() {}

    /**
     * Can be called more than once or without a prior start(): the isRegistered check skips
     * unregistering an object that is not registered, but onStop still runs on every call.
     */
    fun stop() {
        if (useEventBus && EventBus.getDefault().isRegistered(this)) {
            // Unregistering comes before onStop, so no event can arrive while the subclass tears
            // down its state.
            EventBus.getDefault().unregister(this)
        }
        onStop()
    }

    /**
     * Hook for subclass cleanup, run after the object has left the event bus.
     */
    open fun onStop() {}

    /**
     * Non-open entry point; subclasses override onReceiveIntent instead, so this wrapper stays the
     * single path for broadcasts.
     */
    fun onReceive(context: Context, intent: Intent) {
        onReceiveIntent(context, intent)
    }

    /**
     * Default ignores the broadcast; only subclasses that react to intents override it.
     */
    open fun onReceiveIntent(context: Context, intent: Intent) {}

    /**
     * The widgetType argument is passed through to onUpdate unchanged; only widgetData is also
     * kept on the object.
     */
    fun update(
        context: Context,
        widgetManager: AppWidgetManager,
        widgetType: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        // Must precede onUpdate. Otherwise a PendingIntent built inside onUpdate would still carry
        // the previous configuration.
        this.widgetData = widgetData
        onUpdate(context, widgetManager, widgetType, widgetData)
    }

    /**
     * Each subclass builds and pushes its views here, typically via createRemoteViews and
     * updateWidget.
     */
    abstract fun onUpdate(
        context: Context,
        widgetManager: AppWidgetManager,
        widgetType: WidgetInfo,
        widgetData: WidgetConfig2
    )

    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        // The layout is resolved in this app's own package, so layoutId must be a layout resource
        // of this app.
        return RemoteViews(context.packageName, layoutId)
    }

    /**
     * Builds the tap action that opens WidgetDetailAct with the current widgetData. widgetId is a
     * parameter, separate from appWidgetId, so callers choose which id goes into the intent and
     * request code.
     */
    fun createPendingIntent(context: Context, widgetId: Int): PendingIntent {
        val intent = WidgetDetailAct.createIntent(context, widgetId, widgetData)
        // The request code differs per widget id: id 37 gives 1037 and id 38 gives 1038. Two
        // widgets therefore do not share one PendingIntent. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing PendingIntent with the same request code, so repeated calls
        // refresh the data instead of keeping stale extras.
        return PendingIntent.getActivity(context, widgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun updateWidget(context: Context, views: RemoteViews) {
        // updateAppWidget replaces the whole view set of appWidgetId. The views passed in must
        // therefore describe the complete widget, not just changed parts.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    /**
     * Stateless singleton; each call builds a new, unstarted instance, and this factory calls none
     * of its lifecycle methods.
     */
    object AdapterFactory {
        /**
         * Only widgetData.code selects the class; widgetInfo contributes just widgetInfo.widgetId,
         * which becomes the new object's appWidgetId.
         */
        fun createAbsPlatformAdapter(context: Context, widgetInfo: WidgetInfo, widgetData: WidgetConfig2): AbstractWidget {
            // Kotlin checks the branches top to bottom and takes the first whose value equals the
            // code. So if two listed codes are ever equal, the earlier branch wins.
            val adapter = when (widgetData.code) {
                StringDecoder.decode("") -> PlainWidgetAdapter(widgetInfo.widgetId, widgetData)
                StringDecoder.decode("") -> PlainWidgetAdapter(widgetInfo.widgetId, widgetData)
                StringDecoder.decode("") -> PlainWidgetAdapter(widgetInfo.widgetId, widgetData)
                // Three sizes of the same panel share one class, which must tell them apart from
                // widgetData itself.
                WidgetType.XPanel_Astronaut_22.code -> XPanelAstronautAdapter(widgetInfo.widgetId, widgetData)
                WidgetType.XPanel_Astronaut_42.code -> XPanelAstronautAdapter(widgetInfo.widgetId, widgetData)
                WidgetType.XPanel_Astronaut_44.code -> XPanelAstronautAdapter(widgetInfo.widgetId, widgetData)
                WidgetType.XPanel_Cool_22.code -> XPanelCoolAdapter(widgetInfo.widgetId, widgetData)
                WidgetType.XPanel_Cool_42.code -> XPanelCoolAdapter(widgetInfo.widgetId, widgetData)
                WidgetType.XPanel_Cool_44.code -> XPanelCoolAdapter(widgetInfo.widgetId, widgetData)
                //卡通动漫组件
                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Panda.code,
                WidgetType.XPanel_Strange_Face.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> XPanelCharacterAdapter(widgetInfo.widgetId, widgetData)
                //时钟表盘XPanel
                WidgetType.XPanel_Dial_Macaron.code,
                WidgetType.XPanel_Dial_Taikongren.code,
                WidgetType.Clock_Dial_Simple.code,
                WidgetType.XPanel_Dial_Vintage.code,
                WidgetType.XPanel_Dial_Broken_Screen.code -> DialViewAdapter(widgetInfo.widgetId, widgetData)
                WidgetType.XPanel_Smart_42.code -> XPanelSmartAdapter(widgetInfo.widgetId, widgetData)

                WidgetType.XPanel_Dinosaur_22.code,
                WidgetType.XPanel_Dinosaur_42.code,
                WidgetType.XPanel_Dinosaur_44.code -> DinosaurWidget(widgetInfo.widgetId, widgetData)

                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code -> XPanelFatSharkAdapter(widgetInfo.widgetId, widgetData)

                // The AppleWatch dial code goes to XPanelWidgetProvider, not to DialViewAdapter
                // with the other dial codes above.
                WidgetType.XPanel_Apple_Color_42.code,
                WidgetType.XPanel_Dial_AppleWatch.code -> XPanelWidgetProvider(widgetInfo.widgetId, widgetData)

                WidgetType.XPanel_Simple_Weather_22.code, WidgetType.XPanel_Simple_Weather_42.code -> XPanelSimpleWeatherAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Calender_Student_22.code, WidgetType.Calender_Student_42.code -> StudentCalendarWidget(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Calendar_Worker_22.code, WidgetType.Calendar_Worker_42.code -> CalendarWorkerWidgetViews(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Calendar_Regular_1.code, WidgetType.Calendar_Regular_2.code -> CalendarRegularAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                // Each calendar and clock family here maps all of its sizes to one class.
                WidgetType.Clock_Kulomi_22.code,WidgetType.Clock_Kulomi_42.code -> ClockKulomiAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Clock_Simple_22.code,
                WidgetType.Clock_Simple_42.code,
                WidgetType.Clock_Simple_44.code -> ClockSimpleAdapter(widgetInfo.widgetId, widgetData)

                WidgetType.Clock_Vitality_22.code,WidgetType.Clock_Vitality_42.code -> ClockVitalityAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                // Alipay and WeChat quick-start codes of every listed size share
                // QuickStartAppAdapter. Bar and grid layouts use their own classes below.
                WidgetType.Quick_Start_Alipay_42.code,
                WidgetType.Quick_Start_WeChat_42.code,
                WidgetType.Quick_Start_Alipay_44.code,
                WidgetType.Quick_Start_WeChat_44.code,
                WidgetType.Quick_Start_WeChat_22.code,
                WidgetType.Quick_Start_Alipay_22.code -> QuickStartAppAdapter(widgetInfo.widgetId, widgetData)

                WidgetType.Quick_Start_Bar_12.code,
                WidgetType.Quick_Start_Bar_21.code,
                WidgetType.Quick_Start_Bar_22.code,
                WidgetType.Quick_Start_Bar_42.code,
                WidgetType.Quick_Start_Bar_44.code -> QuickStartBarAdapter(widgetInfo.widgetId, widgetData)

                WidgetType.Quick_Start_Grid_22.code,
                WidgetType.Quick_Start_Grid_42.code,
                WidgetType.Quick_Start_Grid_44.code -> QuickStartGridAdapter(widgetInfo.widgetId, widgetData)

                WidgetType.Creativity_Fan1_22.code,
                WidgetType.Creativity_Fan2_22.code,
                WidgetType.Creativity_Fan3_22.code -> CreativityFanAdapter(widgetInfo.widgetId, widgetData)

                WidgetType.Creativity_Record1_22.code -> CreativityRecordAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Creativity_WoodenFish_22.code,
                WidgetType.Creativity_WoodenFish_42.code,
                WidgetType.Creativity_WoodenFish2_22.code,
                WidgetType.Creativity_WoodenFish2_42.code -> WoodenFishAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                // Besides the spell codes, three Christmas picture codes (cake, atmosphere, tree)
                // land here. The other Christmas picture codes go to PictureCarouselWidget below.
                WidgetType.Creativity_Spell_Rich_22.code,
                WidgetType.Creativity_Spell_Taohua_22.code,
                WidgetType.Creativity_Spell_Pingan_22.code,
                WidgetType.Creativity_Spell_Haoyun_22.code,
                WidgetType.Creativity_Spell_Haoyun2_22.code,
                WidgetType.Picture_Christmas_Cake_22.code,
                WidgetType.Picture_Christmas_Atmosphere_22.code,
                WidgetType.Picture_Christmas_Tree_22.code -> CreativitySpellAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Creativity_DesktopAudio_22.code, WidgetType.Creativity_DesktopAudio_42.code -> DesktopAudioAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Creativity_FlyingSpaceman_22.code -> CreativityFlyingSpacemanAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Creativity_FerrisWheel_22.code -> CreativityFerrisWheelAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                // The two air-conditioner sizes go to different classes, unlike most families in
                // this block.
                WidgetType.Creativity_AirConditioner_22.code -> AirConditionerWidget(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Creativity_AirConditioner_42.code -> AirConditionerLargeAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                // Largest group: carousel, couple, frame-style and holiday picture codes of
                // several sizes all share PictureCarouselWidget.
                WidgetType.Picture_Carousel_Normal_22.code,
                WidgetType.Picture_Carousel_Normal_42.code,
                WidgetType.Picture_Carousel_Normal_44.code,

                WidgetType.Picture_Loving_Couple_22.code,
                WidgetType.Picture_Loving_Couple_44.code,

                WidgetType.Picture_Polaroid_44.code,
                WidgetType.Picture_Film_44.code,
                WidgetType.Picture_Simple_Tv_44.code,
                WidgetType.Picture_MidAutumn_Day_44.code,
                WidgetType.Picture_National_Day_44.code,

                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,

                WidgetType.Picture_Christmas_Tassel_22.code,
                WidgetType.Picture_Christmas_Tassel_44.code,

                WidgetType.Picture_Christmas_Cute_22.code,
                WidgetType.Picture_Christmas_Cute_44.code,

                WidgetType.Picture_Christmas_Boy_22.code,
                WidgetType.Picture_Christmas_Boy_44.code,

                WidgetType.Picture_Christmas_Photos_Frame_22.code,
                WidgetType.Picture_Christmas_Photos_Frame_44.code -> PictureCarouselWidget(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Picture_Wall_Simple_42.code -> PictureWallAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Picture_Shake_Avatar_22.code -> PictureShakeAvatarAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Picture_Vertail_Album_44.code -> VerticalAlbumAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Picture_Scroll_42.code -> PictureScrollWidget(
                    widgetInfo.widgetId,
                    widgetData
                )

                // ============ 纪念日类 ============
                WidgetType.Memorial_Love_22.code,
                WidgetType.Memorial_Love_42.code,
                WidgetType.Memorial_Cute_Rabbit_22.code,
                WidgetType.Memorial_Cute_Rabbit_42.code,
                WidgetType.Memorial_Birthday_42.code -> MemorialAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                // ============ 超级类 ============
                WidgetType.Super_Robot_46.code -> SuperRobotAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Weiniwu_46.code -> DaysLeftWidget(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Colorful_46.code -> SuperColorfulAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Mianchaodahai_46.code -> CountdownWidget(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Cartoonbear_46.code -> SuperWidgetProvider(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Yangyangyang_46.code -> SuperYangyangyangAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )


                WidgetType.Super_Caihui_46.code -> SuperCaihuiAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Taikongren_46.code -> SuperSpacemanAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_iOS_46.code -> SuperIosWidget(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_QuasiObject_46.code -> SuperQuasiObjectAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Kulomi_46.code -> PaymentWidgetProvider(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_ComicStyle_46.code -> ComicStyleWidget(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Marquee_46.code -> SuperMarqueeAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_iOS_QuasiObject_46.code -> SuperIosWidget2(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Smart_Purple_46.code -> SmartPurpleWidgetProvider(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Gossip_46.code -> SuperGossipAdapter(
                    widgetInfo.widgetId,
                    widgetData
                )

                WidgetType.Super_Simple_MoonNight_46.code -> WeatherWidget(
                    widgetInfo.widgetId,
                    widgetData
                )

                else -> {//处理所有型号都没有匹配上的情况,默认调用这个
                    // Any code that matches no branch, including one added to WidgetType but not
                    // listed here, gets SelectableSizeWidget. The factory therefore never throws
                    // on an unknown code and always returns an object.
                    SelectableSizeWidget(widgetInfo.widgetId, widgetData)
                }
            }
            // The when expression always produces a value because of the else branch, so adapter
            // is never null here.
            return adapter
        }
    }
}
