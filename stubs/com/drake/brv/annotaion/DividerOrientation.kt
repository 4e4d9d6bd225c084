// Stand-in for BRV (com.drake.brv), which no registry serves: which way a list divider runs.
package com.drake.brv.annotaion

enum class DividerOrientation { HORIZONTAL, VERTICAL, GRID }
