package unnamed

class tq4(
    value: te4,
) : zq4<te4>(value) {

    override fun 想想想想畅转转玩玩转(module: pd4): rv4 {
        return 转想玩畅想().type
    }
}
