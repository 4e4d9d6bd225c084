package unnamed

class DoubleConstant(value: Double) : ValueWrapper<Double>(value) {
    override fun toString(): String = "${value}.toDouble()"

    override fun convert(module: ModuleDescriptor): KotlinType2 = module.builtIns.doubleType
}
