// Stand-in for BRV (com.drake.brv), which no registry serves: its grid layout manager (no hovering headers here).
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

open class HoverGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
