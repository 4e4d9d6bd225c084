/*
 * Shows the elements as a horizontal list inside the panel and keeps one of them selected. Picking
 * a new item records its material number through WallpaperStateHelper and requests a new frame
 * from the GL view. show wires up the list and makes both the list and the panel visible.
 */
package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/**
 * 魔法壁纸制作页的素材栏: 在 [panel] 里横向列出素材, 点选的素材记为制作所用的素材, GL 视图随之重绘.
 */
class ElementView(
    private val panel: View,
    private val elements: List<ElementBean>,
    private val glView: GLSurfaceView,
) {
    private val adapter = ElementAdapter()

    fun show() {
        val list = panel.findViewById<RecyclerView>(R.id.recyclerViewElements)
        list.layoutManager = LinearLayoutManager(panel.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.getSelectedPosition() == position) return@setOnItemClickListener
            adapter.setSelectedPosition(position)
            // An element without a material number is still selected, but nothing is recorded for
            // it.
            elements[position].materialNo?.let { WallpaperStateHelper.recordMaterialNo(it) }
            glView.requestRender()
        }
        list.visibility = View.VISIBLE
        panel.visibility = View.VISIBLE
    }
}
