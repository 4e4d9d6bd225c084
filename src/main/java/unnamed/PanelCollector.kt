package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

/**
 * 返回 settings 中的四个面板
 */
fun ModuleDescriptor.collectPanels(): Collection<KotlinType> {
    return listOf(
        settings.firstPanel,
        settings.secondPanel,
        settings.thirdPanel,
        settings.fourthPanel
    )
}
