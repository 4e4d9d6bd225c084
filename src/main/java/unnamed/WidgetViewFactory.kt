/*
 * Maps a widget code to the class that edits or shows it. createProvider first finds the
 * WidgetType whose code equals the record's code, then tests that constant's name with prefix
 * checks and exact type checks in a fixed order, so an earlier branch wins over a later one.
 * createView instead compares the widget code directly with each super widget type's code. Both
 * return null for a code they don't cover, so callers must cope with a missing panel or view.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * Picks, by a widget's code, the edit panel of a desktop widget style and the detail view of a
 * super widget. The family is the code's name without its size tail (Clock_Simple_42 -> Clock_Simple).
 */
object WidgetViewFactory {

    /** The edit panel of [config]'s style, or null for a style that has none. */
    fun createProvider(config: WidgetConfig2): EditProvider? {
        // A code matching no WidgetType returns null at once, before any name test runs.
        val type = WidgetType.entries.firstOrNull { it.code == config.code } ?: return null
        // Testing the constant's name rather than its code lets every size of a family share one
        // branch.
        val name = type.name
        // The first true branch wins, so order matters wherever a prefix test would also cover a
        // type tested exactly further down.
        return when {
            name.startsWith("Calendar_Regular") -> CalendarRegularEditProvider(config)
            name.startsWith("Calendar_Worker") -> CalendarWorkerEditProvider(config)
            name.startsWith("Calender_Student") -> CalendarStudentEditProvider(config)
            name.startsWith("Clock_Kulomi") -> ClockKulomiEditProvider(config)
            // Clock_Simple names of every size reach this branch; Clock_Dial_Simple does not,
            // since its name starts with Clock_Dial, so it reaches the dial branch below.
            name.startsWith("Clock_Simple") -> ClockSimpleEditProvider(config)
            name.startsWith("Clock_Vitality") -> ClockVitalityEditProvider(config)
            // Five dial styles, one Clock type and four XPanel types, share DialEditProvider
            // through exact type tests.
            type == WidgetType.Clock_Dial_Simple || type == WidgetType.XPanel_Dial_Macaron ||
                type == WidgetType.XPanel_Dial_Taikongren || type == WidgetType.XPanel_Dial_Vintage ||
                type == WidgetType.XPanel_Dial_Broken_Screen -> DialEditProvider(config)
            // The Apple Watch dial and XPanel_Apple_Color_42 both use the iOS-style editor.
            type == WidgetType.XPanel_Dial_AppleWatch || type == WidgetType.XPanel_Apple_Color_42 ->
                XPanelIOSStyleEditProvider(config)
            name.startsWith("Creativity_AirConditioner") -> CreativityAirConditionerEditProvider(config)
            name.startsWith("Creativity_Fan") -> CreativityFanEditProvider(config)
            name.startsWith("Creativity_FerrisWheel") -> CreativityFerrisWheelEditProvider(config)
            name.startsWith("Creativity_FlyingSpaceman") -> CreativityFlyingSpacemanEditProvider(config)
            name.startsWith("Creativity_Record") -> CreativityRecordEditProvider(config)
            name.startsWith("Creativity_WoodenFish") -> CreativityWoodenFishEditProvider(config)
            name.startsWith("Memorial_") -> MemorialEditProvider(config)
            // These four exact Picture types must stay above the Picture_ prefix branch; moved
            // below it, they would get PictureCarouselEditProvider instead.
            type == WidgetType.Picture_Scroll_42 -> PictureScrollEditProvider(config)
            type == WidgetType.Picture_Shake_Avatar_22 -> PictureShakeAvatarEditProvider(config)
            type == WidgetType.Picture_Vertail_Album_44 -> PictureVerticalAlbumEditProvider(config)
            type == WidgetType.Picture_Wall_Simple_42 -> PictureWallEditProvider(config)
            // Every other Picture_ name, of any size, falls to the carousel editor.
            name.startsWith("Picture_") -> PictureCarouselEditProvider(config)
            // Alipay and WeChat quick starts share one editor, while Bar and Grid quick starts
            // each have their own.
            name.startsWith("Quick_Start_Alipay") || name.startsWith("Quick_Start_WeChat") ->
                QuickStartAlipayOrWeChatEditProvider(config)
            name.startsWith("Quick_Start_Bar") -> QuickStartBarEditProvider(config)
            name.startsWith("Quick_Start_Grid") -> QuickStartGridProvider(config)
            name.startsWith("XPanel_Astronaut") -> XPanelAstronautEditProvider(config)
            // XPanel_Classic and XPanel_Cool names map to XPanelClassicWhiteWidget and
            // CoolXPanelEditor, which the return type requires to be EditProvider like the rest.
            name.startsWith("XPanel_Classic") -> XPanelClassicWhiteWidget(config)
            name.startsWith("XPanel_Cool") -> CoolXPanelEditor(config)
            name.startsWith("XPanel_Dinosaur") -> XPanelDinosaurEditProvider(config)
            name.startsWith("XPanel_Fat_Shark") -> XPanelFatSharkEditProvider(config)
            name.startsWith("XPanel_Simple_Weather") -> XPanelSimpleWeatherEditProvider(config)
            // Only the exact XPanel_Smart_42 type gets this editor; any other XPanel_Smart type
            // matches no later test and gets null.
            type == WidgetType.XPanel_Smart_42 -> XPanelSmartEditProvider(config)
            // Six exact types, from the pill to the milk tea bear, share BatteryWidgetDelegate.
            type == WidgetType.XPanel_Pill || type == WidgetType.XPanel_Panda ||
                type == WidgetType.XPanel_Strange_Face || type == WidgetType.XPanel_Expression_12 ||
                type == WidgetType.XPanel_Expression_21 || type == WidgetType.XPanel_Mlik_TEA_BEAR_22 ->
                BatteryWidgetDelegate(config)
            else -> null
        }
    }

    /** The detail view of the super widget [widget], or null when its code names none. */
    fun createView(context: Context, widget: WidgetInfoBean): SuperWidgetDetailView? =
        when (widget.widgetCode) {
            // Each branch compares the bean's widgetCode with one super type's code; a code of any
            // other type, desktop widget types included, gives null.
            WidgetType.Super_Caihui_46.code -> CaihuiDetailView(context)
            // The view classes keep their own names rather than the enum's, so pairs such as
            // Super_Cartoonbear_46 and KatongxiongDetailView are set only by this table.
            WidgetType.Super_Cartoonbear_46.code -> KatongxiongDetailView(context)
            WidgetType.Super_Colorful_46.code -> ColorfulDetailView(context)
            WidgetType.Super_ComicStyle_46.code -> ComicStyleDetailView(context)
            WidgetType.Super_Gossip_46.code -> GossipDetailView(context)
            WidgetType.Super_Kulomi_46.code -> KulomiDetailView(context)
            WidgetType.Super_Marquee_46.code -> MarqueeDetailView(context)
            WidgetType.Super_Mianchaodahai_46.code -> MainchaoDahaiDetailView(context)
            WidgetType.Super_QuasiObject_46.code -> QuasiObjectDetailView(context)
            WidgetType.Super_Robot_46.code -> RobotWidgetDetailView(context)
            WidgetType.Super_Simple_MoonNight_46.code -> SimpleMoonNightDetailView(context)
            WidgetType.Super_Smart_Purple_46.code -> SmartPurpleDetailView(context)
            WidgetType.Super_Taikongren_46.code -> TaikongrenDetailView(context)
            // Super_Weiniwu_46 opens JianyueLitiDetailView; a new super type needs its own line
            // here, or its detail screen gets null.
            WidgetType.Super_Weiniwu_46.code -> JianyueLitiDetailView(context)
            WidgetType.Super_Yangyangyang_46.code -> YangyangyangDetailView(context)
            WidgetType.Super_iOS_46.code -> iOSDetailView(context)
            WidgetType.Super_iOS_QuasiObject_46.code -> iOSQuasiObjectDetailView(context)
            else -> null
        }
}
