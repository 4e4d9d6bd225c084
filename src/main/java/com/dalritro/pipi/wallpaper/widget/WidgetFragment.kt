/*
 * Lists the widget styles as nine tiles plus a tutorial tile. Tapping tile n calls openDetail(n),
 * which passes n as the widget type and a matching title to WidgetDetailActivity, where the same
 * number selects the preview image and the provider to pin. The tutorial tile opens
 * WidgetCourseAct directly.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.EventTracker
import unnamed.StringDecoder

class WidgetFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_widget

    override fun bindListeners() {
        super.bindListeners()
        // requireView() throws if the view is not yet created, so bindListeners must run after the
        // layout is inflated.
        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener { v: View? ->
            openDetail(1)
        }
        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener { v: View? ->
            openDetail(2)
        }
        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener { v: View? ->
            openDetail(3)
        }
        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener { v: View? ->
            openDetail(4)
        }
        requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener { v: View? ->
            openDetail(5)
        }
        requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener { v: View? ->
            openDetail(6)
        }
        requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener { v: View? ->
            openDetail(7)
        }
        requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener { v: View? ->
            openDetail(8)
        }
        requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener { v: View? ->
            openDetail(9)
        }
        requireView().findViewById<LinearLayout>(R.id.llCourse).setOnClickListener { v: View? ->
            val intent = Intent(requireContext(), WidgetCourseAct::class.java)
            startActivity(intent)
        }
    }

    private fun openDetail(i: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
        intent.putExtra(WidgetDetailActivity.KEY_WIDGET_TYPE, i)
        // Types 1 and 2 share one title, as do 3 and 4; the else branch is reached only for a
        // number outside 1 to 9.
        val title = when (i) {
            1, 2 -> StringDecoder.decode("")
            3, 4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 ->StringDecoder.decode("")
            7 ->StringDecoder.decode("")
            8 ->StringDecoder.decode("")
            9 ->StringDecoder.decode("")
            else ->StringDecoder.decode("")
        }
        intent.putExtra(WidgetDetailActivity.KEY_TITLE, title)
        // The click is logged with the chosen title as its content, the same string
        // WidgetDetailActivity later shows and logs on its own view event.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                title
            )
        )
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
