/*
 * The pay-type layout is inflated without a parent and wrapped in PayTypeViewHelper. The test then
 * checks how the chosen PayType follows a tap and two product changes. product() builds a
 * VipProductBean with one PayChannel for each given code.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.LayoutInflater
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.PayChannel
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PayTypeViewHelperTest {

    private fun product(vararg codes: Int) = VipProductBean().apply {
        payChannel = ArrayList(codes.map { PayChannel(it) })
    }

    @Test
    fun tapsChooseTheChannelAndAProductWithoutItMovesTheChoiceToOneItSupports() {
        val root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.layout_pay_type, null)
        val helper = PayTypeViewHelper(root).apply { execute() }
        // ALI is the choice straight after execute().
        assertEquals(PayType.ALI, helper.getPayType())

        // Tapping the WeChat row switches the choice to WX.
        root.findViewById<View>(R.id.llWxPay).performClick()
        assertEquals(PayType.WX, helper.getPayType())

        // This product supports only ALI, so the WeChat row is hidden and the choice moves from WX
        // to ALI.
        helper.updateProduct(product(PayType.ALI.code))
        assertEquals(PayType.ALI, helper.getPayType())
        assertEquals(View.GONE, root.findViewById<View>(R.id.llWxPay).visibility)

        // With an empty channel list the WeChat row shows again, while the choice stays on ALI.
        helper.updateProduct(product())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.llWxPay).visibility)
        assertEquals(PayType.ALI, helper.getPayType())
    }
}
