package unnamed

class ir4(value: Long) : fr4<Long>(value) {
    override fun toString(): String = "${转想玩畅想()}.toLong()"

    override fun 想想想想畅转转玩玩转(module: pd4): xv4 {
        return module.畅转想转().玩畅转畅()
    }
}
