/*
 * Maps an app key string to layout data for a widget tile: grid span, dimension pairs, scale
 * factors, a display name and a second key. Each method is a when over the key, tested top to
 * bottom, where the first matching branch wins and a fallback covers unknown keys. The dimension
 * methods read resources through gsonLazy on the given Context, and getIconDimens hands every key
 * it has no branch for to getSizeDimens.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.base.expand.gsonLazy

object WidgetSizeHelper {
    
    /**
     * 获取应用的Size
     */
    fun getSize(appKey: String): Size {
        // Unknown keys fall back to a 1 by 1 span, the same span that three of the listed keys
        // return.
        return when (appKey) {
            StringDecoder.decode("") -> Size(1, 1)
            // 16 by 9 is the only span here that exceeds 2 in either direction.
            StringDecoder.decode("") -> Size(16, 9)
            StringDecoder.decode("") -> Size(1, 1)
            StringDecoder.decode("") -> Size(1, 1)
            StringDecoder.decode("") -> Size(2, 1)
            StringDecoder.decode("") -> Size(1, 2)
            else -> Size(1, 1)
        }
    }
    
    /**
     * 获取应用的尺寸配置
     */
    fun getSizeDimens(context: Context, appKey: String): IntArray {
        // Always returns a two-element array of resource values, and the fourth and fifth branches
        // use the same two resources in swapped order. Unknown keys get ud9v for both elements,
        // which gives a square.
        return when (appKey) {
            StringDecoder.decode("") -> {
                // The first three branches share jvnp as element 0 and differ only in element 1.
                intArrayOf(context.gsonLazy(R.dimen.jvnp), context.gsonLazy(R.dimen.udyb))
            }
            StringDecoder.decode("") -> {
                intArrayOf(context.gsonLazy(R.dimen.jvnp), context.gsonLazy(R.dimen.jv34))
            }
            StringDecoder.decode("") -> {
                intArrayOf(context.gsonLazy(R.dimen.jvnp), context.gsonLazy(R.dimen.igv6))
            }
            StringDecoder.decode("") -> {
                intArrayOf(context.gsonLazy(R.dimen.ud9v), context.gsonLazy(R.dimen.kg2b))
            }
            StringDecoder.decode("") -> {
                intArrayOf(context.gsonLazy(R.dimen.kg2b), context.gsonLazy(R.dimen.ud9v))
            }
            else -> {
                // 默认返回正方形尺寸
                intArrayOf(context.gsonLazy(R.dimen.ud9v), context.gsonLazy(R.dimen.ud9v))
            }
        }
    }
    
    /**
     * 检查是否为横向宽屏应用
     */
    fun isWideApp(appKey: String): Boolean {
        // True only on an exact, case-sensitive match with one of three decoded strings; any other
        // key, including ones getSize gives a wide span, returns false.
        return appKey == StringDecoder.decode("") || 
               appKey == StringDecoder.decode("") || 
               appKey == StringDecoder.decode("")
    }
    
    /**
     * 检查应用信息是否匹配分类键
     */
    fun matchesAppInfo(categoryKey: CategoryKey, appKey: String): Boolean {
        // The first branch lets one specific app key match either of two categories. Every other
        // case needs the category to equal the app key exactly.
        return when {
            (categoryKey.category == StringDecoder.decode("") || categoryKey.category == StringDecoder.decode("")) &&
                    appKey == StringDecoder.decode("") -> {
                true
            }
            else -> {
                // Plain string equality, so a category differing only in letter case does not
                // match.
                categoryKey.category == appKey
            }
        }
    }
    
    /**
     * 获取应用名称
     */
    fun getAppName(appKey: String): String {
        // An unknown key still yields a name from the fallback branch, never null or an exception.
        return when (appKey) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
    
    /**
     * 获取缩放因子
     */
    fun getScaleFactors(appKey: String): FloatArray {
        // The two elements of each listed pair are equal, so any scaling from them is uniform.
        // Unknown keys return 0f, 0f, not 1f.
        return when (appKey) {
            StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
            StringDecoder.decode("") -> floatArrayOf(0.443f, 0.443f)
            StringDecoder.decode("") -> floatArrayOf(0.407f, 0.407f)
            StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
            StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
            StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
            else -> floatArrayOf(0f, 0f)
        }
    }
    
    /**
     * 获取应用的Key名称
     */
    fun getAppKey(appKey: String): String {
        // Translates one key string into another, and unknown keys get the fallback value instead
        // of their own input.
        return when (appKey) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
    
    /**
     * 获取图标尺寸
     */
    fun getIconDimens(context: Context, appKey: String): IntArray {
        // Three keys get ud9v for both sides, matching the default in getSizeDimens. Every other
        // key is delegated, so a key hitting the fourth branch there returns ud9v and kg2b, unless
        // one of the three branches here matched it first.
        return when (appKey) {
            StringDecoder.decode("") -> {
                intArrayOf(context.gsonLazy(R.dimen.ud9v), context.gsonLazy(R.dimen.ud9v))
            }
            StringDecoder.decode("") -> {
                intArrayOf(context.gsonLazy(R.dimen.ud9v), context.gsonLazy(R.dimen.ud9v))
            }
            StringDecoder.decode("") -> {
                intArrayOf(context.gsonLazy(R.dimen.ud9v), context.gsonLazy(R.dimen.ud9v))
            }
            else -> getSizeDimens(context, appKey)
        }
    }
}
