/*
 * Base visitor in which every visit method forwards to a broader one and finally to visitDefault,
 * which returns null, so a subclass overrides only the level it cares about. Variant, message and
 * field descriptors pass through visitMessageOrEnumDescriptor. Simple value and property
 * descriptors pass through visitFallback. Every other kind goes straight to visitDefault.
 */
package unnamed;

public class DefaultVisitor<R, D> implements DescriptorVisitor<R, D> {
    
    @Override
    public R visitAdResult(AdResult adResult, D data) {
        return visitDefault(adResult, data);
    }

    @Override
    public R visitSimpleValueDescriptor(SimpleValueDescriptor simpleValueDescriptor, D data) {
        return visitFallback(simpleValueDescriptor, data);
    }

    @Override
    public R visitTypeAliasDescriptor(TypeAliasDescriptor typeAliasDescriptor, D data) {
        return visitDefault(typeAliasDescriptor, data);
    }

    @Override
    public R visitPackageFragment(PackageFragment packageFragment, D data) {
        return visitDefault(packageFragment, data);
    }
    
    @Override
    public R visitTypeParameter(TypeParameter2 typeParameterDescriptor, D data) {
        return visitDefault(typeParameterDescriptor, data);
    }

    @Override
    public R visitVariantDescriptor(VariantDescriptor variantDescriptor, D data) {
        return visitMessageOrEnumDescriptor(variantDescriptor, data);
    }
    
    @Override
    public R visitSubstitutableType(SubstitutableType substitutableType, D data) {
        return visitDefault(substitutableType, data);
    }

    @Override
    public R visitPropertyDescriptor(PropertyDescriptor propertyDescriptor, D data) {
        return visitFallback(propertyDescriptor, data);
    }

    /**
     * Overriding this one method also covers variant, message and field descriptors, since their
     * visit methods delegate here.
     */
    @Override
    public R visitMessageOrEnumDescriptor(MessageOrEnumDescriptor messageOrEnumDescriptor, D data) {
        return visitDefault(messageOrEnumDescriptor, data);
    }

    @Override
    public R visitMessageDescriptor(MessageDescriptor messageDescriptor, D data) {
        return visitMessageOrEnumDescriptor(messageDescriptor, data);
    }

    @Override
    public R visitSymbolDescriptor(SymbolDescriptor symbolDescriptor, D data) {
        return visitDefault(symbolDescriptor, data);
    }

    /**
     * Shared step for value-holding descriptors; overriding it changes how simple value and
     * property descriptors are handled without touching the other kinds.
     */
    public R visitFallback(ValueHolderDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitFieldDescriptor(FieldDescriptor fieldDescriptor, D data) {
        return visitMessageOrEnumDescriptor(fieldDescriptor, data);
    }

    @Override
    public R visitModuleDescriptor(ModuleDescriptor moduleDescriptor, D data) {
        return visitDefault(moduleDescriptor, data);
    }
    
    
    /**
     * End of every forwarding chain, so a visitor that overrides nothing yields null for any
     * descriptor.
     */
    public R visitDefault(DeclarationDescriptor2 descriptor, D data) {
        return null;
    }
    
}
