/*
 * Inflates its layout, puts the products in a horizontal list and hands the pay-type views to a
 * PayTypeViewHelper. A product is picked either by a tap or by the first selection after the
 * products load. Either way it is stored, and the helper narrows the pay options to that product's
 * channels. The grant button passes the stored product to the callback. It does nothing before a
 * product is picked or after release.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The VIP offer of a page: the products to pick from, the way to pay, the agreement box and the
 * button that opens VIP with the picked product.
 */
class VipProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /** The page the offer is shown on. */
    enum class Scene { LAUNCH_VIP }

    var scene: Scene = Scene.LAUNCH_VIP
        private set

    private val adapter = VipProductAdapter()
    private val payTypeHelper: PayTypeViewHelper
    /**
     * Stays null until the first pick, so early grant taps are ignored.
     */
    private var selected: VipProductBean? = null
    private var openVipCallback: ((VipProductBean) -> Unit)? = null

    val payType: PayType get() = payTypeHelper.getPayType()

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_vip_product_view, this, true)
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@VipProductView.adapter
        }
        // The helper must exist before execute runs and before loadProducts reads payType.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        payTypeHelper.execute()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedIndex = position
            adapter.notifyDataSetChanged()
            select(adapter.data[position])
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            selected?.let { openVipCallback?.invoke(it) }
        }
        // The callback given to selectProduct sends the adapter's choice through select, just as a
        // tap does.
        PayManager.loadProducts { list ->
            adapter.selectProduct(list, payType) { select(it) }
        }
    }

    private fun select(bean: VipProductBean) {
        selected = bean
        payTypeHelper.updateProduct(bean)
    }

    fun setScene(scene: Scene) {
        this.scene = scene
    }

    fun setOpenVipCallback(callback: (VipProductBean) -> Unit) {
        openVipCallback = callback
    }

    fun release() {
        // Clears the callback so grant taps no longer reach the page once it is finished.
        openVipCallback = null
    }
}
