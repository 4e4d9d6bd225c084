/*
 * Lists a theme's widgets in a vertical RecyclerView and shows an underlined guide link that calls
 * Navigator.navigate when tapped. setupViews binds the list and styles tvGuide, while initListener
 * wires the tap.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter
import unnamed.Navigator
import unnamed.StringDecoder

class ThemeSetWidgetItemFragment : BaseFragment() {


    /**
     * Built on first access with the themeBean set at that moment, so themeBean must be assigned
     * before setupViews runs; later reassignments do not reach the adapter.
     */
    val adapter: WidgetListAdapter by lazy {
        WidgetListAdapter(themeBean = themeBean)
    }

    var themeBean: ThemeBean? = null


    override fun onVisible() {
        super.onVisible()
    }

    override fun setupViews() {
        super.setupViews()

        requireView().findViewById<RecyclerView>(R.id.rcvList).let {
            it.layoutManager = LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false)
            it.adapter = adapter
        }


        // A null theme or null widgets leaves the adapter with whatever list it started with.
        themeBean?.widgets?.let { adapter.setList(it) }


        // Replaces tvGuide's text with a decoded, underlined string.
        SpanUtils
            .with(requireView().findViewById(R.id.tvGuide))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()

    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            onGuideClick(it)
        }
    }

    private fun onGuideClick(it: View) {
        Navigator.navigate(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_widget_item
    }
}
