/*
 * Gives Glide one entry point: each overload returns Glide's RequestManager for a context, view,
 * fragment or activity, and loads made through it follow that owner's lifecycle.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** 图片加载入口：交给 Glide（with(ctx).load(x).into(view)） */
object ImageLoader2 {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun withActivity(activity: Activity): RequestManager = Glide.with(activity)

    /**
     * Another name for with(context).
     */
    @JvmStatic
    fun request(context: Context): RequestManager = with(context)
}
