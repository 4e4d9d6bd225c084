/*
 * Keeps the landing wallpaper's state: a source path and an element group set during preview, plus
 * two fixed step tables. Callers set the source path and preview group first, then may persist
 * them to preferences with saveSource and savePreviewGroup. Each reader takes a ShowType: preview
 * reads the in-memory values, while other types read preferences and fall back to the in-memory
 * values when the stored entry is empty. resetWallpaperPrefs blanks stored entries whenever this
 * app's landing service is not the active live wallpaper.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object LandingCache {

    private var sourcePath: String? = null
    private var previewPath: String? = null
    /**
     * Read once when the object is first used, so buildPath never sees later changes to the media
     * path.
     */
    private val keyPrefix: String = WallPaperModuleHelper.instance.getCacheMediaPath()
    /**
     * Repeats 100 to 500 in steps of 100 every five entries, 20 entries in all, read by
     * getCycledStep.
     */
    private val cycledSteps: Array<Float>
    /**
     * Holds each value from 200 to 500 for five entries in a row, 20 entries in all, read by
     * getGroupedStep.
     */
    private val groupedSteps: Array<Float>
    private var previewGroup: LandingElementGroupBean? = null

    init {
        cycledSteps = arrayOf(
            100f,
            200f,
            300f,
            400f,
            500f,
            100f,
            200f,
            300f,
            400f,
            500f,
            100f,
            200f,
            300f,
            400f,
            500f,
            100f,
            200f,
            300f,
            400f,
            500f,
        )

        groupedSteps = arrayOf(
            200f,
            200f,
            200f,
            200f,
            200f,
            300f,
            300f,
            300f,
            300f,
            300f,
            400f,
            400f,
            400f,
            400f,
            400f,
            500f,
            500f,
            500f,
            500f,
            500f,
        )
    }

    /**
     * Must run before getPath, since both of its branches may dereference previewPath with !!.
     */
    fun setSourcePath(path: String) {
        sourcePath = path
        previewPath = StringBuffer(WallPaperModuleHelper.instance.getCacheRootPath()).append(path).append(
      StringDecoder.decode("")).toString()
    }

    fun getPath(showType: ShowType): String {
        if (showType == ShowType.preview) {
            return previewPath!!
        }
        // A non-empty stored value replaces the in-memory path as the middle part of the returned
        // path.
        val cacheKey = Prefs.getPreferences().getString(StringDecoder.decode(""))
        return if (TextUtils.isEmpty(cacheKey)) previewPath!! else {
            StringBuffer(WallPaperModuleHelper.instance.getCacheRootPath()).append(cacheKey).append(
        StringDecoder.decode("")).toString()
        }
    }

    // Indexes past the last entry fall back to the last step.
    fun getCycledStep(duration: Int): Float {
        // For example, duration 7 gives cycledSteps[7] = 300f, and 25 gives cycledSteps[19] =
        // 500f.
        return if (duration >= 20) cycledSteps[19] else cycledSteps[duration]
    }

    fun getGroupedStep(duration: Int): Float {
        // For example, duration 3 gives 200f, 7 gives groupedSteps[7] = 300f, and 20 or more gives
        // 500f.
        return if (duration >= 20) groupedSteps[19] else groupedSteps[duration]
    }

    fun buildPath(sourcePath: String): String {
        return StringBuffer(keyPrefix).append(sourcePath).append(StringDecoder.decode("")).toString()
    }

    fun saveSource() {
        // An unset or empty path is not written, so any stored value stays as it was.
        if (!TextUtils.isEmpty(sourcePath)) {
            Prefs.getPreferences().put(StringDecoder.decode(""), sourcePath)
        }
    }

    fun setPreviewGroup(group: LandingElementGroupBean) {
        previewGroup = group
    }

    fun savePreviewGroup() {
        previewGroup?.let {
            // Stored as Gson JSON; parseGroup turns a stored string back into a group.
            Prefs.getPreferences().put(StringDecoder.decode(""), GsonUtils.toJson(it))
        }
    }

    fun getElementTotal2(showType: ShowType): Int {
        return if (showType == ShowType.preview) {
            // Preview mode needs setPreviewGroup to have run first, or !! throws.
            previewGroup!!.elementTotal
        } else {
            val cacheKey = Prefs.getPreferences().getString(StringDecoder.decode(""))
            return if (TextUtils.isEmpty(cacheKey)) previewGroup!!.elementTotal else parseGroup(
                cacheKey
            ).elementTotal
        }
    }

    fun getElements2(showType: ShowType): ArrayList<LandingElementBean> {
        return if (showType == ShowType.preview) {
            previewGroup!!.elements
        } else {
            val cacheKey = Prefs.getPreferences().getString(StringDecoder.decode(""))
            return if (TextUtils.isEmpty(cacheKey)) previewGroup!!.elements else parseGroup(
        cacheKey
            ).elements
        }
    }

    private fun parseGroup(cacheKey: String): LandingElementGroupBean {
        return GsonUtils.fromJson(cacheKey, LandingElementGroupBean::class.java)
    }

    // Clears the stored values unless this app's landing wallpaper is the active one.
    fun resetWallpaperPrefs(context: Context) {
        if (!isWallpaperActive(context)) {
            // Empty strings are written instead of removing entries; the readers here test
            // TextUtils.isEmpty, which treats empty and missing alike.
            Prefs.getPreferences().put(StringDecoder.decode(""), "")
            Prefs.getPreferences().put(StringDecoder.decode(""), "")
        }
    }

    fun isWallpaperActive(context: Context): Boolean {
        val wallpaperManager =
            (context.getSystemService(StringDecoder.decode(""))
                ?: throw NullPointerException(StringDecoder.decode(""))) as WallpaperManager
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        // wallpaperInfo is null when the current wallpaper is not a live one, so a static image
        // counts as inactive; both the package and the service class must match.
        return wallpaperInfo != null && wallpaperInfo.packageName == context.packageName && wallpaperInfo.serviceName == LandingWallpaperService::class.java.name
    }
}
