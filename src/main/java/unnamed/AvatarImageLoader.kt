/*
 * Gathers stateless helpers for a home-screen widget feature: building launch intents, finding
 * which package handles an intent, sizing views and rendering them into bitmaps, picking and
 * cropping images, reading vendor ROM versions, and computing calendar values. Builders that
 * target another app first call resolvePackageName and then getShortcutIntent, and return null
 * when either step finds nothing. Bitmap helpers chain from createRoundedViewBitmap through
 * createRoundedBitmap to createViewBitmap and roundBitmapCorners, with sizes from
 * getWidgetDimensions and WidgetSizeHelper. Image picking runs launchPictureSelector, which hands
 * crop requests to launchCrop and reports usable paths through PathsCallback. No state is kept
 * between calls; several methods read the application context through MainApplication and assert
 * it is non-null with !!.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.evnenor.mk.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern

/**
 * Helpers for widgets: intents, bitmaps, image picking, ROM info and dates.
 */
object AvatarImageLoader {

    /**
     * Receives the selected paths from launchPictureSelector; it is called only when the picker
     * returns a non-null result, and the list may be empty if every item lacked a path.
     */
    interface PathsCallback {
        fun onPathsSelected(paths: List<String>)
    }


    /**
     * Builds an explicit intent from a decoded action, component and boolean extra; NEW_TASK lets
     * it start from a non-activity context such as a widget PendingIntent, and CLEAR_TOP removes
     * activities above an existing instance of the target.
     */
    @SuppressLint("WrongConstant")
    fun getAppWidgetIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            component = ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            putExtra(StringDecoder.decode(""), true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * Carries only a decoded action plus NEW_TASK, so the system picks the handler.
     */
    fun getHomeIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    }

    /**
     * Targets this app's own MyLauncherActivity by package and class name and passes
     * WidgetFragment's fully qualified class name as a string extra; it throws if the current
     * application is null because of the !! assertion.
     */
    fun getLauncherIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            addCategory(StringDecoder.decode(""))
            addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            val packageName = MainApplication.getCurrentApplication()!!.applicationContext.packageName
            val clazz = MyLauncherActivity::class.java.name

            putExtra(StringDecoder.decode(""), WidgetFragment::class.java.name)
            component = ComponentName(packageName, clazz)
        }
    }

    /**
     * Asks the package manager for the best match among activities in the default category
     * (MATCH_DEFAULT_ONLY) and returns its package, or an empty string when nothing resolves;
     * every caller here treats empty as no handler.
     */
    fun resolvePackageName(intent: Intent): String {
        val applicationContext = MainApplication.getCurrentApplication()!!.applicationContext
        val pkhub = applicationContext.packageManager
        val resolve = pkhub.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolve?.activityInfo?.packageName ?: ""
    }

    /**
     * Destructuring reads entries 0 and 1 of the IntArray as width and height, so getWidgetSize
     * must return at least two values.
     */
    fun createSizedLayoutParams(context: Context, itemSize: String): ViewGroup.LayoutParams {
        val (wx, hx) = getWidgetSize(context, itemSize)
        return ViewGroup.LayoutParams(wx, hx)
    }

    /**
     * Only the wrapper LinearLayout gets the widget size for a decoded size key; the child keeps
     * its own layout params and is centered inside it.
     */
    fun wrapInCenteredLayout(context: Context, view: View): View {
        return LinearLayout(context).apply {
            layoutParams = createSizedLayoutParams(context, StringDecoder.decode(""))
            gravity = Gravity.CENTER
            addView(view)
        }
    }

    /**
     * Does nothing when intent is null, so any earlier click handler on the view stays.
     * requestCode keeps PendingIntents apart that would otherwise match, and FLAG_UPDATE_CURRENT
     * replaces the extras of an existing matching one.
     */
    fun setClickIntent(
        views: RemoteViews,
        context: Context,
        viewId: Int,
        requestCode: Int,
        intent: Intent?
    ) {
        if (intent != null) {
            val pendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(viewId, pendingIntent)
        }
    }

    /**
     * Maps a widget type code and item count to a span count, defaulting to 4. Quick_Start_Grid_22
     * gives 2 for 2 and 3 for 3; Quick_Start_Grid_42 gives 1 for 4, 2 for 5 and 3 for 6;
     * Quick_Start_Grid_44 gives 7 only for 7. Every other size or type falls through to 4, e.g.
     * grid 42 with 3 items gives 4.
     */
    fun getSpanForWidget(widgetType: WidgetConfig2, size: Int): Int {
        return when (widgetType.code) {
            WidgetType.Quick_Start_Grid_22.code -> {
                when (size) {
                    2 -> 2
                    3 -> 3
                    else -> 4
                }
            }

            WidgetType.Quick_Start_Grid_42.code -> {
                when (size) {
                    4 -> 1
                    5 -> 2
                    6 -> 3
                    else -> 4
                }
            }

            WidgetType.Quick_Start_Grid_44.code -> {
                when (size) {
                    7 -> 7
                    else -> 4
                }
            }

            else -> {
                4
            }
        }
    }

    /**
     * Looks up a class by decoded name through reflection and invokes a no-argument method on it,
     * passing the Class object as receiver, which is ignored for a static method; returns true
     * only when the result equals a decoded string. Any reflection failure is printed and yields
     * false.
     */
    private fun checkSystemProperty(): Boolean {
        var ret = false
        try {
            val classType = Class.forName(StringDecoder.decode(""))
            val getMethod = classType.getMethod(StringDecoder.decode(""))
            ret = StringDecoder.decode("") == getMethod.invoke(classType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * Same reflective lookup as checkSystemProperty but returns the result cast to String; a
     * missing class or method, a non-String result or a null result (the cast throws) is caught
     * and yields an empty string.
     */
    private fun getSystemPropertyValue(): String {
        var ret = ""
        try {
            val classType = Class.forName(StringDecoder.decode(""))
            val getMethod = classType.getMethod(StringDecoder.decode(""))
            ret = getMethod.invoke(classType) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * Builds a prefix-plus-version string per vendor. The reflective path is used only when
     * RomUtils.isHuawei and checkSystemProperty both hold; otherwise RomUtils.getRomInfo supplies
     * the version. The isXiaomi branch keeps only what extractFirstItem returns, the isVivo branch
     * uses the raw version with no prefix, and any other ROM gets an empty string.
     */
    fun getRomVersion(): String {
        var romVersion = ""
        if (RomUtils.isHuawei() && checkSystemProperty()) {
            romVersion = StringDecoder.decode("") + getSystemPropertyValue()
        } else {
            val romInfo = RomUtils.getRomInfo()
            // Reached when isHuawei holds but checkSystemProperty is false, so this vendor falls
            // back to the library's version value.
            if (RomUtils.isHuawei()) {
                romVersion = StringDecoder.decode("") + romInfo.version
            } else if (RomUtils.isXiaomi()) {
                val version = romInfo.version
                romVersion = StringDecoder.decode("") + extractFirstItem(version)
            } else if (RomUtils.isOppo()) {
                romVersion = StringDecoder.decode("") + romInfo.version
            } else if (RomUtils.isVivo()) {
                romVersion = romInfo.version
            }
        }
        return romVersion
    }

    /**
     * Finds the first match of a decoded pattern, takes capture group 1, splits it on a second
     * decoded regex and returns the first piece; no match or a null group gives an empty string.
     * The pattern must define at least one capture group, since group(1) throws otherwise.
     */
    private fun extractFirstItem(version: String): String {
        val pattern = Pattern.compile(StringDecoder.decode(""))
        val matcher = pattern.matcher(version)

        if (matcher.find()) {
            // 使用第一个捕获组来获取版本号的那部分
            val versionPart = matcher.group(1)
            if (versionPart != null) {
                // A limit of 0 in Regex.split places no cap on the number of pieces.
                val parts = Regex(StringDecoder.decode("")).split(versionPart, 0)
                // 返回分割后的第一个元素
                return if (parts.isNotEmpty()) parts[0] else ""
            }
        }
        return ""
    }

    /**
     * Acts as the picker's crop engine: returns silently if the fragment or either URI is null,
     * otherwise starts UCrop with one aspect ratio built from x1 and y1, e.g. 16f and 9f give the
     * label 16:9. zoomWH is the request code handed over by the picker, so the crop result goes
     * back to that fragment under that code.
     */
    private fun launchCrop(
        x1: Float, y1: Float,
        fragment: Fragment?,
        bitmapUri: Uri?, resultUri: Uri?, imagePath: ArrayList<String>?,
        zoomWH: Int
    ) {
        if (fragment == null) {
            return
        }
        if (bitmapUri == null) {
            return
        }
        if (resultUri == null) {
            return
        }
        // imagePath is the picker's data source list, passed to UCrop.of together with the input
        // and output URIs.
        val mValue = UCrop.of(bitmapUri, resultUri, imagePath)
        val options = UCrop.Options()

        val aspectRatio = AspectRatio(x1.toInt().toString() + ":" + y1.toInt(), x1, y1)
        // Index 0 selects the only ratio given as the default choice.
        options.setAspectRatioOptions(0, aspectRatio)
        mValue.withOptions(options)
        // Images in the crop screen load through ImageLoader2; loadImage skips loading when any
        // argument is null.
        mValue.setImageEngine(object : UCropImageEngine {
            override fun loadImage(
                context: Context?,
                url: String?,
                imageView: ImageView?
            ) {
                if (context == null) {
                    return
                }
                if (url == null) {
                    return
                }
                if (imageView == null) {
                    return
                }
                ImageLoader2.with(context).load(url).into(imageView)
            }

            override fun loadImageBitmap(
                context: Context?,
                url: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                call: UCropImageEngine.LoadCallback<Bitmap>?
            ) {
            }
        })
        mValue.start(fragment.requireContext(), fragment, zoomWH)
    }

    /**
     * Opens the gallery for images only, allowing up to maxSize selections, with no camera entry,
     * with preview, and with a maximum file size filter of 20480. One column is used for a single
     * selection and two otherwise. Crop requests from the picker go to launchCrop with the
     * requested ratio, and a cancel does nothing.
     */
    fun launchPictureSelector(
        context: Context,
        maxSize: Int,
        ratioWidth: Float,
        ratioHeight: Float,
        callback: PathsCallback
    ) {
        val numberOfColumns = if (maxSize == 1) 1 else 2

        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(maxSize)
            .setDisplayCamera(false)
            .setPreviewImage(true)
            .setFilterMaxFileSize(20480L).setImageSpanCount(numberOfColumns)
            .setImageEngine(PickerImageEngine.create())

            .setCropEngine { fragment, inputUri, outputUri, dataSource, requestCode ->
                launchCrop(ratioWidth, ratioHeight, fragment, inputUri, outputUri, dataSource, requestCode)
            }.forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result == null) {
                        return
                    }

                    // Empty paths are dropped, so the list passed on can be shorter than the
                    // selection or even empty.
                    val paths = result.map { it.availablePath }.filter { it.isNotEmpty() }
                    callback.onPathsSelected(paths)
                }

                override fun onCancel() {
                }
            })
    }


    /**
     * Requires Android O or later, one of three ROM conditions (isHuawei, isOppo, or the ROM name
     * equal to a decoded string) and the launcher's isRequestPinAppWidgetSupported; && evaluates
     * left to right, so that API-26 property is read only on O and above.
     */
    fun isPinWidgetSupported(): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.getCurrentApplication())
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo()
            .name) && appWidgetManager.isRequestPinAppWidgetSupported
    }

    /**
     * Writes the bean's bitmap as a PNG at a path derived from its package name after a decoded
     * replacement, and returns early when there is no bitmap. An existing file is deleted first so
     * the write starts from an empty file; if the file cannot be created only a debug log is
     * written. The quality 100 is ignored for PNG, which is lossless.
     */
    fun saveAppIcon(context: Context, quickStartApp: QuickStartAppBean) {
        val bitmap = quickStartApp.bitmap ?: return
        val savePath = WidgetFileHelper.getFilePath(
            context,
            quickStartApp.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
        if (FileUtils.isFileExists(savePath)) {
            FileUtils.delete(savePath)
        }
        val asSuccess = FileUtils.createOrExistsFile(savePath)
        if (asSuccess) {
            val file = File(savePath)
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + savePath)
        }
    }

    /**
     * Reads the file saveAppIcon writes, using the same path derivation, so both must keep the
     * same replacement; returns null when the file is absent, and decodeFile also returns null
     * when the file cannot be decoded.
     */
    fun loadAppIcon(context: Context, quickStartApp: QuickStartAppBean): Bitmap? {
        val filePath = WidgetFileHelper.getFilePath(
            context,
            quickStartApp.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
        val file = File(filePath)
        return if (file.exists()) {
            BitmapFactory.decodeFile(filePath)
        } else {
            null
        }
    }

    /**
     * Returns the day-of-month numbers of the current Sunday-to-Saturday week. Setting
     * firstDayOfWeek before DAY_OF_WEEK makes the set move to the Sunday that starts this week,
     * and add rolls across month ends: a week starting Sunday the 29th of a 30-day month gives 29,
     * 30, 1, 2, 3, 4, 5.
     */
    fun getWeekDays(): IntArray {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

        val days = IntArray(7)
        for (i in 0..6) {
            days[i] = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

    /**
     * Expects a 1-based month from 1 to 12, unlike the 0-based Calendar.MONTH; any other value
     * returns an empty string. The map and all twelve decoded names are rebuilt on every call.
     */
    fun getMonthName(month: Int): String {
        val months =
            mapOf(
                1 to StringDecoder.decode(""),
                2 to StringDecoder.decode(""),
                3 to StringDecoder.decode(""),
                4 to StringDecoder.decode(""),
                5 to StringDecoder.decode(""),
                6 to StringDecoder.decode(""),
                7 to StringDecoder.decode(""),
                8 to StringDecoder.decode(""),
                9 to StringDecoder.decode(""),
                10 to StringDecoder.decode(""),
                11 to StringDecoder.decode(""),
                12 to StringDecoder.decode("")
            )
        return months[month] ?: ""
    }

    /**
     * Picks a decoded name for today's Calendar.DAY_OF_WEEK in the default time zone; the else
     * branch is needed because a when expression on an Int must be exhaustive.
     */
    fun getWeekdayName(): String {
        val today: Calendar = Calendar.getInstance()
        val dayOfWeek = today[Calendar.DAY_OF_WEEK]
        return when (dayOfWeek) {
            Calendar.SUNDAY -> {
                StringDecoder.decode("")
            }

            Calendar.MONDAY -> {
                StringDecoder.decode("")
            }

            Calendar.TUESDAY -> {
                StringDecoder.decode("")
            }

            Calendar.WEDNESDAY -> {
                StringDecoder.decode("")
            }

            Calendar.THURSDAY -> {
                StringDecoder.decode("")
            }

            Calendar.FRIDAY -> {
                StringDecoder.decode("")
            }

            Calendar.SATURDAY -> {
                StringDecoder.decode("")
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Returns days, hours and minutes from now until 23:59:59.999 on December 31 of the current
     * year, with hours and minutes as remainders. A difference of 90,061,000 ms gives 1 day, then
     * 3,661,000 ms left gives 1 hour, and 61,000 ms gives 1 minute. The Long difference keeps the
     * arithmetic in Long even though the divisors are Int constants.
     */
    fun getTimeUntilYearEnd(): IntArray {
        val now = Calendar.getInstance()
        // Setting YEAR to its own value keeps the current year; only the month, day and time of
        // day move.
        val endOfYear = Calendar.getInstance().apply {
            set(Calendar.YEAR, get(Calendar.YEAR))
            set(Calendar.MONTH, Calendar.DECEMBER)
            set(Calendar.DAY_OF_MONTH, 31)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }

        val diffInMillis = endOfYear.timeInMillis - now.timeInMillis

        val days = diffInMillis / (1000 * 60 * 60 * 24)
        val hours = (diffInMillis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
        val minutes = (diffInMillis % (1000 * 60 * 60)) / (1000 * 60)

        return intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
    }

    /**
     * Counts days after today, excluding today: the 10th of a 31-day month gives 21 and the last
     * day gives 0. getActualMaximum accounts for February in leap years.
     */
    fun getRemainingDaysInMonth(): Int {
        val calendar = Calendar.getInstance()
        val today = calendar.get(Calendar.DAY_OF_MONTH)
        val lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // 计算剩余天数
        val remainingDays = lastDayOfMonth - today

        return remainingDays
    }

    /**
     * Returns a percentage that counts today as elapsed, so day 1 of a 30-day month gives about
     * 3.33 and the last day gives exactly 100; it is never 0.
     */
    fun getMonthProgress(): Float {
        val calendar = Calendar.getInstance()

        // 获取当前天数（月份中的第几天）
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        // 获取本月的总天数
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // 计算当前天数与总天数的比例（百分比）
        return (currentDay.toFloat() / daysInMonth.toFloat()) * 100
    }

    /**
     * Divides by 1024 while the value is at least 1024 and a larger unit remains, then formats the
     * value with its unit label. For 1,572,864 bytes one division gives 1536 and a second gives
     * 1.5 at unit index 2. The loop stops at the last of the five units, so very large sizes can
     * stay above 1024 there, and negative sizes skip the loop.
     */
    fun formatFileSize(size: Long): String {
        val units = arrayOf(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        var readableSize = size.toDouble()
        var unitIndex = 0

        while (readableSize >= 1024 && unitIndex < units.size - 1) {
            readableSize /= 1024
            unitIndex++
        }

        // String.format uses the default locale, so number formatting follows device settings.
        return String.format(StringDecoder.decode(""), readableSize, units[unitIndex])
    }

    /**
     * Finds the app that handles a decoded action and returns an explicit intent for that app's
     * launcher activity, or null when no app resolves or it has no launcher activity.
     */
    fun getDefaultAppIntent(): Intent? {
        val intent = Intent(StringDecoder.decode(""))
        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) {
            null
        } else {
            getShortcutIntent(packageName)
        }
    }

    /**
     * Explicit intent to a decoded component with a decoded action; unlike most builders here it
     * sets no flags.
     */
    fun getComponentIntent(): Intent {
        return Intent().apply {
            component = ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            action = StringDecoder.decode("")
        }
    }

    /**
     * Delegates to WidgetSizeHelper; callers here read index 0 as width and index 1 as height.
     */
    fun getWidgetSize(context: Context, itemSize: String): IntArray {
        return WidgetSizeHelper.getSizeDimens(context, itemSize)
    }

    /**
     * Resolves the handler of a decoded action on a decoded URI, then returns that app's launcher
     * intent rather than an intent for the URI itself; null when either lookup fails.
     */
    fun getBrowserIntent(): Intent? {
        val url = Uri.parse(StringDecoder.decode(""))
        val browserIntent = Intent(StringDecoder.decode(""), url)
        val packageName = resolvePackageName(browserIntent)
        return if (packageName.isEmpty()) {
            null
        } else {
            getShortcutIntent(packageName)
        }
    }

    /**
     * Same resolve-then-launch pattern as getBrowserIntent, with its own decoded action and URI.
     */
    fun getUriHandlerIntent(): Intent? {
        val uri = Uri.parse(StringDecoder.decode(""))
        val handlerIntent = Intent(StringDecoder.decode(""), uri)
        val packageName = resolvePackageName(handlerIntent)
        return if (packageName.isEmpty()) {
            null
        } else {
            getShortcutIntent(packageName)
        }
    }

    /**
     * Measures the view with EXACTLY specs so it takes the given size, lays it out at the origin
     * and draws it into a new ARGB_8888 bitmap, so the view need not be on screen. Width and
     * height must be positive, since createBitmap rejects zero or negative sizes.
     */
    fun createViewBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    /**
     * Renders at the size for the widget's category, using the view's own context to look up
     * dimensions.
     */
    fun createWidgetBitmap(view: View, widgetType: WidgetConfig2): Bitmap {
        val imageBitmap = view.context

        val size = getWidgetDimensions(imageBitmap, widgetType)
        return createViewBitmap(view, size[0], size[1])
    }

    /**
     * Gives layout params of the same size createWidgetBitmap renders at, so a laid-out view and
     * its bitmap agree.
     */
    fun createWidgetLayoutParams(
        context: Context,
        widgetType: WidgetConfig2
    ): ViewGroup.LayoutParams {
        val size = getWidgetDimensions(context, widgetType)
        return ViewGroup.LayoutParams(size[0], size[1])
    }

    /**
     * widgetType.category is the size key passed to WidgetSizeHelper.
     */
    fun getWidgetDimensions(context: Context, widgetType: WidgetConfig2): IntArray {
        return AvatarImageLoader.getWidgetSize(context, widgetType.category)
    }

    /**
     * Renders the view at width by height, then clips it to rounded corners. The default radius
     * comes from a dimension resource; path is an opacity percentage in which 100 is fully opaque.
     */
    fun createRoundedBitmap(
        view: View, width: Int, height: Int,
        cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.dp00).toFloat(),
        path: Int = 100
    ): Bitmap {
        val bitmap = createViewBitmap(view, width, height)
        return roundBitmapCorners(bitmap, cornerRadius, path)
    }


    /**
     * Same as createRoundedBitmap, with the size taken from the widget's category.
     */
    fun createRoundedViewBitmap(
        view: View,
        widgetType: WidgetConfig2,
        cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.dp00).toFloat(),
        path: Int = 100
    ): Bitmap {
        val imageBitmap = view.context
        val size = getWidgetDimensions(imageBitmap, widgetType)
        return createRoundedBitmap(view, size[0], size[1], cornerRadius, path)
    }

    /**
     * Draws an opaque rounded rectangle, then draws the bitmap with SRC_IN so only pixels inside
     * the rectangle keep the image and the corners stay transparent. The paint alpha scales the
     * image: path 100 gives 255, and 50 gives 127 by integer division.
     */
    fun roundBitmapCorners(bitmap: Bitmap, cornerRadius: Float, path: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val src = Rect(0, 0, width, height)
        val dst = Rect(0, 0, width, height)
        val rectF = RectF(0f, 0f, width * 1.0f, height * 1.0f)
        paint.isAntiAlias = true

        // Clears the new bitmap to full transparency so everything outside the rounded rectangle
        // has zero alpha before SRC_IN.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.BLACK
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        // SRC_IN keeps source pixels only where the destination is already drawn, using the
        // destination's alpha.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // 设置图片透明度
        paint.alpha = path * 255 / 100;
        canvas.drawBitmap(bitmap, src, dst, paint)

        return output
    }

    /**
     * Takes no size, unlike createViewBitmap; the result depends entirely on ViewBitmapUtils.
     */
    fun getViewBitmap(view: View): Bitmap {
        return ViewBitmapUtils.viewToBitmap(view)
    }

    /**
     * Walks the tree depth first, adding each TextView to textViews in child order, and returns
     * the number of non-ViewGroup views; ViewGroups themselves are not counted, so an empty group
     * gives 0. A null view gives 0 and a lone non-group view gives 1. For a LinearLayout holding a
     * TextView and a FrameLayout with two ImageViews, one TextView is added and the result is 3.
     */
    fun collectTextViews(view: View?, textViews: MutableList<TextView>): Int {
        if (view == null) return 0
        if (view is ViewGroup) {
            var totalNo = 0
            for (i in 0 until view.childCount) {
                if (view.getChildAt(i) is ViewGroup) {
                    totalNo += collectTextViews((view.getChildAt(i)), textViews)
                } else {
                    if (view.getChildAt(i) is TextView) {
                        textViews.add(view.getChildAt(i) as TextView)
                    }
                    totalNo += 1
                }
            }
            return totalNo
        } else {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
    }


    /**
     * Same resolve-then-launch pattern as getDefaultAppIntent, with another decoded action.
     */
    fun getFallbackIntent(): Intent? {
        val intent = Intent(StringDecoder.decode(""))
        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) {
            null
        } else {
            getShortcutIntent(packageName)
        }
    }

    /**
     * The final step of every resolve-then-launch builder here: asks ShortcutsManager for the
     * package's launcher activity class and builds an explicit intent with a decoded action and
     * category plus NEW_TASK; an empty class name yields null.
     */
    fun getShortcutIntent(packageName: String): Intent? {
        val manager = ShortcutsManager
        val applicationContext = MainApplication.getCurrentApplication()!!.applicationContext

        val className = manager.findLauncherActivity(applicationContext, packageName)
        return if (className.isNotEmpty()) {
            Intent(StringDecoder.decode("")).apply {
                addCategory(StringDecoder.decode(""))
                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                component = ComponentName(packageName, className)
            }
        } else {
            null
        }
    }

    /**
     * Builds an implicit intent from a decoded action and URL without checking for a handler, so
     * starting it throws ActivityNotFoundException when nothing resolves.
     */
    fun getUrlIntent(): Intent {
        val url = StringDecoder.decode("")
        return Intent(StringDecoder.decode(""), Uri.parse(url))
    }

    /**
     * Assigning flags replaces any existing flags with NEW_TASK alone.
     */
    fun getNewTaskIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }


    fun getViewIntent(): Intent {
        val url = StringDecoder.decode("")
        return Intent(StringDecoder.decode(""), Uri.parse(url))
    }

    /**
     * Resolves the app that handles a decoded action on the external images content URI, then
     * returns that app's launcher intent.
     */
    fun getGalleryIntent(): Intent? {
        val externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val intent = Intent(StringDecoder.decode(""), externalUri)

        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) {
            null
        } else {
            getShortcutIntent(packageName)
        }
    }

    /**
     * setPackage limits delivery to one decoded package, and the action assigned inside apply
     * replaces the one given to the constructor; only CLEAR_TOP is set.
     */
    fun getMiniProgramIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            setPackage(StringDecoder.decode(""))
            action = StringDecoder.decode("")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }

    fun getWebIntent(): Intent {
        val url = StringDecoder.decode("")
        return Intent(StringDecoder.decode(""), Uri.parse(url))
    }

    /**
     * Replaces the color's alpha byte with alpha scaled to 0..255 and clamped, keeping the RGB
     * bits through the 0x00FFFFFF mask. 0.5f gives 127 (0x7F), so 0xFF336699 becomes 0x7F336699;
     * values above 1 clamp to 255 and negatives to 0.
     */
    fun applyAlpha(alpha: Float, color: Int): Int {
        val alphaByte = (alpha * 255).toInt().coerceIn(0, 255)
        return (alphaByte shl 24) or (color and 0x00FFFFFF)
    }

    /**
     * Decodes a file into the ImageView, first turning paths that start with a decoded prefix from
     * a URI into a file through UriUtils.uri2File. Any exception gives false and leaves the view
     * unchanged, including a null decode result, which the non-null Bitmap variable rejects.
     */
    fun loadImage(imagePath: String, imageView: ImageView): Boolean {
        return try {
            var bitmap: Bitmap
            if (imagePath.startsWith(StringDecoder.decode(""))) {
                val uri = Uri.parse(imagePath)
                bitmap = BitmapFactory.decodeFile(UriUtils.uri2File(uri).path)
            } else {
                bitmap = BitmapFactory.decodeFile(imagePath)
            }
            imageView.setImageBitmap(bitmap)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Creates an IWXAPI for a decoded app id and sends a release-type launch request whose
     * userName is a decoded value; the boolean returned by sendReq is not used.
     */
    fun launchWeChatMiniProgram() {
        val appId = StringDecoder.decode("")
        val path = StringDecoder.decode("")
        val miniProgramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE

        val api: IWXAPI = WXAPIFactory.createWXAPI(MainApplication.getCurrentApplication()!!.applicationContext, appId)
        val req = WXLaunchMiniProgram.Req().apply {
            userName = path
            miniprogramType = miniProgramType
        }
        api.sendReq(req)
    }
}
