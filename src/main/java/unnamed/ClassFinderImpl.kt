/*
 * Resolves a class by its id by asking each lazily loaded package fragment of the class's package
 * in turn, returning the first match or null.
 */
package unnamed

class ClassFinderImpl(private val packageFragmentProvider: PackageFragmentProvider) : ClassDataFinder {

    override fun findClass(classId: ClassId): ClassDescriptor? {
        for (fragment in PackageFragmentUtils.findPackageFragments(packageFragmentProvider, classId.packageFqName)) {
            if (fragment !is LazyPackageFragment) continue

            val classDescriptor = fragment.classDataFinder.findClass(classId)
            if (classDescriptor != null) {
                return classDescriptor
            }
        }

        return null
    }
}
