/*
 * Gathers the four settings panels into one list, ordered first to fourth.
 */
package unnamed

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
