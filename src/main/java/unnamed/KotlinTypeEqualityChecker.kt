package unnamed

object KotlinTypeEqualityChecker {
    private fun iy4.areTypesEqual(
        a: by4,
        b: by4
    ): Boolean {
        if (a.畅转想转() != b.畅转想转()) {
            return false
        }
        if (a.想玩转畅畅玩转畅转畅() != b.想玩转畅畅玩转畅转畅()) {
            return false
        }

        if ((a.畅畅玩玩() == null) != (b.畅畅玩玩() == null)) {
            return false
        }

        if (!玩玩想玩畅畅(a.想畅畅畅转(), b.想畅畅畅转())) {
            return false
        }

        if (a.想玩玩转转想畅转(b)) return true

        for (index in 0..<a.畅转想转()) {
            val aArgument = a.想玩玩玩玩转转畅转玩(index)
            val bArgument = b.想玩玩玩玩转转畅转玩(index)

            if (aArgument.想想想想畅想() != bArgument.想想想想畅想()) return false
            if (aArgument.想想想想畅想()) continue

            if (aArgument.想畅玩转想() != bArgument.想畅玩转想()) return false

            val aType = aArgument.玩转转玩想转想想畅玩()
            val bType = bArgument.玩转转玩想转想想畅玩()
            if (!this.areIdenticalTypes(aType, bType)) return false
        }

        return true
    }

    private fun iy4.areIdenticalTypes(
        a: zx4,
        b: zx4
    ): Boolean {
        if (a === b) return true
        val aRigidType = a.玩畅畅想畅转畅畅想转()
        val bRigidType = b.玩畅畅想畅转畅畅想转()
        if (aRigidType != null && bRigidType != null) {
            return areTypesEqual(aRigidType, bRigidType)
        }
        val aFlexibleType = a.玩玩想玩转转()
        val bFlexibleType = b.玩玩想玩转转()
        if (aFlexibleType != null && bFlexibleType != null) {
            return areTypesEqual(aFlexibleType.转想玩畅想(), bFlexibleType.转想玩畅想()) &&
                    areTypesEqual(aFlexibleType.想玩畅玩想想玩玩畅玩(), bFlexibleType.想玩畅玩想想玩玩畅玩())
        }
        return false
    }

    fun isEqualTypes(context: iy4, a: zx4, b: zx4): Boolean {
        return context.areIdenticalTypes(a, b)
    }
}
