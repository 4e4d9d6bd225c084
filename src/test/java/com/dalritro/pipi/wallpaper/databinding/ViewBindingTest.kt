/*
 * Checks two generated bindings against the application context. inflate must wire each field to
 * the view carrying its id, and bind on a view without those ids must throw. The ids come from
 * com.evnenor.mk.R.
 */
package com.dalritro.pipi.wallpaper.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.evnenor.mk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewBindingTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun inflatesItsLayoutAndBindsEachView() {
        val binding = LayoutWidgetWoodenFish421Binding.inflate(LayoutInflater.from(context))
        // assertSame requires the field to be the very view that findViewById returns.
        assertSame(binding.root.findViewById(R.id.ivBg), binding.bgImage)
        assertSame(binding.root.findViewById(R.id.tvTodayClick), binding.todayClickText)
        assertNotNull(binding.woodenFishContainer)
    }

    @Test
    fun bindingAViewWithoutTheIdsNamesTheMissingOne() {
        val error = runCatching { TabItemMainBinding.bind(FrameLayout(context)) }.exceptionOrNull()
        // An empty FrameLayout has no tvTabItem, so bind throws a NullPointerException whose
        // message is that id's full resource name, of the form "package:id/tvTabItem".
        assertEquals(context.resources.getResourceName(R.id.tvTabItem), (error as NullPointerException).message)
    }
}
