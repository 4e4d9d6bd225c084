/*
 * Drives a student timetable widget's view from today's weekday. resetViews gathers the TextViews
 * under a root view into a shared list, and updateTextColor later walks that list, so resetViews
 * must run first on each new view tree. setBackground builds a drawable name from a decoded prefix
 * plus a weekday number from 1 to 6 and shows it in ivViewBg. setTexts uses an index from 0 to 5
 * to pick label rows. Each method reads the clock on its own, and Saturday and Sunday share a
 * slot, so the widgets, told apart by rn.code, have six daily variants.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AvatarImageLoader
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig2
import java.util.Calendar

/**
 * 学生课表控件的视图逻辑：按当前星期切换背景图与标题、课程、拼音文字，并统一更新文字颜色。
 */
class CalendarStudentViewLogic {

        /**
         * Holds the TextViews found by the last resetViews call; it stays empty until then, and
         * updateTextColor then does nothing.
         */
        private val textViews = mutableListOf<TextView>()

        /**
         * Holds six titles indexed by the 0–5 weekday slot from setTexts; only the
         * Calender_Student_22 layout uses them.
         */
        private val weekLabels = listOf(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        )

        /**
         * Has six rows, one per weekday slot, with four entries each that fill tvText1 to tvText4;
         * pinyinLabels has the same shape.
         */
        private val chineseLabels = listOf(
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ),
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ),
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ),
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ),
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ),
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                )
        )

        private val pinyinLabels = listOf(
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ),
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ),
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ),
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ),
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ),
                listOf(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                )
        )

        fun resetViews(remoteViews: View) {
                // Clears the list first, so calling this again for a new view tree does not keep
                // views from an older layout.
                this.textViews.clear()
                AvatarImageLoader.collectTextViews(remoteViews, this.textViews)
        }

        fun updateTextColor(remoteViews: View, color1: ColorBean, color2: ColorBean) {
                textViews.forEach {
                        // Passes color1 to the binder together with a callback that sets color2's
                        // color on the same view; when that callback runs is up to
                        // TextColorBinder.
                        TextColorBinder.bindTextColor(it, color1) {
                                it.setTextColor(color2.color)
                        }
                }
        }

        fun setBackground(context: Context,remoteViews: View,widgetBean: StudentCalendarConfig,rn: WidgetConfig2) {
                // 周一至周五对应 1~5，周六和周日都用 6
                var c =
                        Calendar.getInstance()[Calendar.DAY_OF_WEEK].let {
                                when (it) {
                                        Calendar.MONDAY -> 1
                                        Calendar.TUESDAY -> 2
                                        Calendar.WEDNESDAY -> 3
                                        Calendar.THURSDAY -> 4
                                        Calendar.FRIDAY -> 5
                                        // Sunday falls to else, so a weekend day yields 6 and
                                        // reuses Saturday's drawable.
                                        Calendar.SATURDAY -> 6
                                        else -> 6
                                }
                        }
                // Boy configs get two drawable families and other configs get two more; any code
                // besides 42 in the non-boy case drops to the last branch. For example, on a
                // Wednesday a boy 42 widget looks up its prefix plus "3".
                val resId =
                        when {
                                // Resources.getIdentifier returns 0 when no resource of that name
                                // and type exists in the package.
                                widgetBean.isBoy() && rn.code==WidgetType.Calender_Student_42.code -> context.resources.getIdentifier(StringDecoder.decode("") + c, StringDecoder.decode(""), context.packageName)
                                widgetBean.isBoy() && rn.code==WidgetType.Calender_Student_22.code -> context.resources.getIdentifier(StringDecoder.decode("") + c, StringDecoder.decode(""), context.packageName)
                                rn.code==WidgetType.Calender_Student_42.code -> context.resources.getIdentifier(StringDecoder.decode("") + c, StringDecoder.decode(""), context.packageName)
                                else -> context.resources.getIdentifier(StringDecoder.decode("") + c, StringDecoder.decode(""), context.packageName)
                        }
                // The safe call skips layouts that have no ivViewBg view.
                val ivViewBg = remoteViews.findViewById<ImageView>(R.id.ivViewBg)
                ivViewBg?.setImageResource(resId)
        }

        fun setTexts(remoteViews: View,rn: WidgetConfig2) {
                // 周一至周五对应下标 0~4，周六和周日都用 5
                var c =
                        Calendar.getInstance()[Calendar.DAY_OF_WEEK].let {
                                // Indices 0 to 5 match the six rows of weekLabels, chineseLabels
                                // and pinyinLabels. A Friday gives 4, the fifth row.
                                when (it) {
                                        Calendar.MONDAY -> 0
                                        Calendar.TUESDAY -> 1
                                        Calendar.WEDNESDAY -> 2
                                        Calendar.THURSDAY -> 3
                                        Calendar.FRIDAY -> 4
                                        Calendar.SATURDAY -> 5
                                        else -> 5
                                }
                        }
                // A code that is neither 22 nor 42 leaves all text untouched.
                if (rn.code==WidgetType.Calender_Student_22.code) {
                        // tvTitle is looked up through com.evnenor.mk.R rather than the app's own
                        // R class.
                        remoteViews.findViewById<TextView?>(com.evnenor.mk.R.id.tvTitle)?.text = weekLabels[c]
                } else if (rn.code==WidgetType.Calender_Student_42.code) {
                        remoteViews.findViewById<TextView?>(R.id.tvText1)?.text = chineseLabels[c][0]
                        remoteViews.findViewById<TextView?>(R.id.tvText2)?.text = chineseLabels[c][1]
                        remoteViews.findViewById<TextView?>(R.id.tvText3)?.text = chineseLabels[c][2]
                        remoteViews.findViewById<TextView?>(R.id.tvText4)?.text = chineseLabels[c][3]
                        // The pinyin views take the same row and column as the Chinese text above
                        // them, so each tvPinyinN lines up with tvTextN.
                        remoteViews.findViewById<TextView?>(R.id.tvPinyin1)?.text = pinyinLabels[c][0]
                        remoteViews.findViewById<TextView?>(R.id.tvPinyin2)?.text = pinyinLabels[c][1]
                        remoteViews.findViewById<TextView?>(R.id.tvPinyin3)?.text = pinyinLabels[c][2]
                        remoteViews.findViewById<TextView?>(R.id.tvPinyin4)?.text = pinyinLabels[c][3]
                }
        }
}
