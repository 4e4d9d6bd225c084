package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class JsonPrimitiveDecoder(
    json: kh5,
    value: ei5
) : li5(json, value) {
    private val value = value

    override fun 转畅玩转转转转(descriptor: SerialDescriptor): Int = 0

    init { 转想玩转转想玩想("primitive") }

    override fun 想畅玩玩想想(tag: String): sh5 {
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return 玩转畅转转()
    }

    override fun 玩转畅转转(): ei5 {
        return value
    }
}
