package unnamed

class StringValue(value: String) : ValueWrapper<String>(value) {
    override fun toString(): String = "\"" + value + "\""

    override fun convert(module: ModuleDescriptor): SimpleType = module.builtIns.stringType
}
