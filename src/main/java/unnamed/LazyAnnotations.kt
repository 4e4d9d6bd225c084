package unnamed

open class LazyAnnotations(storageManager: ou4, compute: () -> List<te4>) : ve4 {
    private val annotations by storageManager.玩畅畅想畅转畅畅想转(compute)

    override fun iterator() = annotations.iterator()
    override fun isEmpty(): Boolean = annotations.isEmpty()
}
