/*
 * Holds route path strings grouped by module, each built at compile time from its group's prefix.
 */
package unnamed

object RoutePaths {

    object NaturePaths {
        private const val prefix = "/nature/"

        /**
         * This yields "/nature/NatureMineFragment"; changing prefix changes every path in the
         * group.
         */
        const val mineFragmentPath = "${prefix}NatureMineFragment"

        const val homeFragmentPath = "${prefix}NatureHomeFragment"

        const val interactFragmentPath = "${prefix}NatureInteractFragment"

        const val vipActivityPath = "${prefix}VipActivity"

        const val avatarFragmentPath = "${prefix}NatureAvatarFragment"
    }

    object AppPaths {
        private const val prefix = "/app/"

        const val natureTabHelperPath = "${prefix}NatureTabHelper"

        const val natureDetailAdapterHelperPath = "${prefix}NatureDetailAdapterHelper"
    }
}
