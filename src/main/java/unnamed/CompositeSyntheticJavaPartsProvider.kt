package unnamed

class tr4(private val inner: List<xr4>) :
    xr4 {

    override fun 想想想想畅转转玩玩转(thisDescriptor: qc4): List<xo4> {
        return inner.flatMap { it.想想想想畅转转玩玩转(thisDescriptor) }
    }

    override fun 想畅畅畅转(
        thisDescriptor: qc4, name: xo4,
        result: MutableCollection<de4>
    ) {
        for (provider in inner) {
            provider.想畅畅畅转(thisDescriptor, name, result)
        }
    }

    override fun 转畅转畅玩玩玩想畅(thisDescriptor: qc4): List<xo4> {
        return inner.flatMap { it.转畅转畅玩玩玩想畅(thisDescriptor) }
    }

    override fun 玩畅畅想畅转畅畅想转(
        thisDescriptor: qc4, name: xo4,
        result: MutableCollection<de4>
    ) {
        for (provider in inner) {
            provider.玩畅畅想畅转畅畅想转(thisDescriptor, name, result)
        }
    }

    override fun 转想玩畅想(
        thisDescriptor: qc4,
        result: MutableList<pc4>
    ) {
        for (provider in inner) {
            provider.转想玩畅想(thisDescriptor, result)
        }
    }
}
