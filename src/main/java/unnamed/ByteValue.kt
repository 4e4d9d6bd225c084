package unnamed

class ByteValue(value: Byte) : ConstantValue<Byte>(value) {
    override fun toString() = "$value.toByte()"
    override fun getType(module: ModuleDescriptor): KotlinType {
        val builtIns = module.builtIns
        val builtInType = builtIns.byteType
        return builtInType
    }
}
