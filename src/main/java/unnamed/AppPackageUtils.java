/*
 * Wraps PackageManager, Intent and process queries in static helpers that mostly turn failures
 * into false, 0, "" or null instead of throwing. The launchers build an Intent with
 * FLAG_ACTIVITY_NEW_TASK and usually hand it to startActivitySafely, whose boolean says only
 * whether startActivity threw. The lookup helpers each query PackageManager for one package and
 * swallow lookup errors. The only shared state is cachedInstallTime, filled by the first
 * successful getFirstInstallTime call. getProcessName tries several sources in turn until one
 * gives a name.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppPackageUtils {
  /**
   * Starts the intent from the application context, which is why createInstallIntent sets
   * FLAG_ACTIVITY_NEW_TASK; context must be non-null because getApplicationContext is called on
   * it.
   */
  public static boolean installApk(Context context, File apkFile) {
    Intent intent = createInstallIntent(context, apkFile);
    boolean flag = startActivitySafely(context.getApplicationContext(), intent);
    return flag;
  }

  /**
   * The intent is returned even when context is null or the file is missing or a directory; it
   * then has an action and flags but no data.
   */
  public static Intent createInstallIntent(Context context, File apkFile) {
    Intent intent = new Intent(StringDecoder.decode(""));
    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving activity read a content Uri from
    // FileProvider.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    if (context != null && apkFile.exists() && apkFile.isFile()) {
      Uri uri;
      if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N
          && Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        String authority = context.getPackageName() + StringDecoder.decode("");
        uri = FileProvider.getUriForFile(context, authority, apkFile);
      } else {
        uri = Uri.fromFile(apkFile);
      }
      intent.setDataAndType(uri, StringDecoder.decode(""));
    }
    return intent;
  }

  /**
   * Any Exception from startActivity, such as ActivityNotFoundException, is printed and gives
   * false; true only means nothing was thrown.
   */
  public static boolean startActivitySafely(Context context, Intent intent) {
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public static boolean hasMarketApp(Context context) {
    Uri uriMarket = Uri.parse(StringDecoder.decode(""));
    Intent mIntent = new Intent(StringDecoder.decode(""), uriMarket);
    // With flags 0, resolveActivity returns null when no activity handles the intent.
    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(mIntent, 0);
    boolean hasApp = resolveInfo != null;
    return hasApp;
  }

  public static String getAppLabel(Context context, ApplicationInfo applicationInfo) {
    if (context == null || applicationInfo == null) {
      return "";
    }
    CharSequence appLabel = applicationInfo.loadLabel(context.getPackageManager());
    String str = (appLabel == null) ? "" : appLabel.toString();
    return str;
  }

  /**
   * getPackageInfo throws NameNotFoundException for a package that is not installed; the empty
   * catch leaves packageInfo null, giving false.
   */
  public static boolean isPackageInstalled(Context context, String packageName) {
    if (context != null && packageName != null) {
      PackageInfo packageInfo = null;
      try {
        packageInfo = context.getPackageManager()
            .getPackageInfo(packageName, 0);
      } catch (Exception e) {
      }
      if (packageInfo != null) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * The intent names only a component, so queryIntentActivities returns a non-empty list only if
   * that activity exists; any exception also gives false.
   */
  public static boolean isComponentResolvable(Context context, ComponentName component) {
    if (context == null || component == null) {
      return false;
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      Intent intent = new Intent();
      intent.setComponent(component);
      List<ResolveInfo> infoList = packageManager
          .queryIntentActivities(intent, 0);
      if (infoList != null && !infoList.isEmpty()) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static Drawable getAppIcon(Context context, String packageName) {
    if (context == null || packageName == null) {
      return null;
    }
    // OutOfMemoryError is caught as well as Exception, so a failed icon load yields null instead
    // of propagating.
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
      Drawable drawable = appInfo.loadIcon(packageManager);
      return drawable;
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError memoryError) {
    }

    return null;
  }

  /**
   * Uses AppUtils.getAppName first, falling back to this context's own label when that throws or
   * is empty; if AppUtils returned null and the fallback throws, null is returned.
   */
  public static String getAppName(Context context) {
    String str = "";
    try {
      str = AppUtils.getAppName();
    } catch (Exception e) {
    }
    try {
      if (TextUtils.isEmpty(str)) {
        str = context.getApplicationInfo().loadLabel(context.getPackageManager())
            .toString();
      }
    } catch (Exception e) {
    }

    return str;
  }

  /**
   * Loads a class by name without initializing it, then invokes a declared no-argument method with
   * a null receiver, so the method must be static. Any Throwable, such as a missing class or
   * method, or a non-String result, gives null.
   */
  public static String getProcessNameByReflection() {
    String processName = null;
    try {
      final Class<?> activityThreadCls = Class.forName(StringDecoder.decode(""), false,
          Application.class.getClassLoader());
      final Method getProcessNameMethod = activityThreadCls.getDeclaredMethod(StringDecoder.decode(""));
      getProcessNameMethod.setAccessible(true);
      final Object invoke = getProcessNameMethod.invoke(null);
      if (invoke instanceof String) {
        processName = (String) invoke;
      }
    } catch (Throwable ignore) {
    }
    return processName;
  }

  /**
   * Zero means not yet loaded; a failed lookup leaves it zero, so the next call queries
   * PackageManager again.
   */
  private static long cachedInstallTime;

  public static long getFirstInstallTime(Context context) {
    if (cachedInstallTime != 0) {
      return cachedInstallTime;
    }
    PackageManager pm = context.getPackageManager();
    try {
      // firstInstallTime and lastUpdateTime are milliseconds since the epoch; only
      // firstInstallTime is cached.
      PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
      long firstInstallTime = pkgInfo.firstInstallTime;
      Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + firstInstallTime
          + StringDecoder.decode("") + pkgInfo.lastUpdateTime);
      cachedInstallTime = firstInstallTime;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cachedInstallTime;
  }

  /**
   * Returns "" when the package is unknown or the lookup throws.
   */
  public static String getVersionName(Context context, String packageName) {
    String versionName = "";
    try {
      versionName = context.getPackageManager().getPackageInfo(packageName, 0)
          .versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return versionName;
  }

  /**
   * Sources are tried in order: Application.getProcessName on API 28+, then a file whose path is
   * built around the pid, then the ActivityManager process list, and reflection only when that
   * list is null.
   */
  public static String getProcessName(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String processName = Application.getProcessName();
      if (!TextUtils.isEmpty(processName)) {
        return processName;
      }
    }

    try {
      BufferedReader cmdlineReader = new BufferedReader(
          new FileReader(new File(StringDecoder.decode("") + android.os.Process.myPid()
              + StringDecoder.decode(""))));
      // readLine returns null on an empty file; the exception from trim is caught and the next
      // source is tried.
      String processName = cmdlineReader.readLine().trim();
      cmdlineReader.close();
      if (!TextUtils.isEmpty(processName)) {
        return processName;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    int pid = android.os.Process.myPid();
    ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
    // If the list is non-null but no entry matches this pid, the method returns null without
    // trying reflection.
    List<ActivityManager.RunningAppProcessInfo> monitorAngles = am.getRunningAppProcesses();
    if (monitorAngles != null) {
      for (ActivityManager.RunningAppProcessInfo processInfo : monitorAngles) {
        if (processInfo.pid == pid) {
          String processName = processInfo.processName;
          return processName;
        }
      }
    } else {
      String processName = getProcessNameByReflection();
      return processName;
    }

    return null;
  }

  /**
   * Unlike getAppIcon there is no try, so exceptions from loadIcon reach the caller.
   */
  public static Drawable getAppIconFromInfo(Context context, ApplicationInfo applicationInfo) {
    if (context == null || applicationInfo == null) {
      return null;
    }
    Drawable appIcon = applicationInfo.loadIcon(context.getPackageManager());
    return appIcon;
  }

  /**
   * A check result of 0 is PackageManager.PERMISSION_GRANTED, so an activity starts only when the
   * permission is held. Otherwise the permission is requested only from an Activity, and the
   * result arrives in its onRequestPermissionsResult with request code 1001. A non-Activity
   * context without the permission does nothing.
   */
  public static void ensurePermission(Context context) {
    if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == 0) {
      Intent intent = new Intent(StringDecoder.decode(""));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } else if (context instanceof Activity) {
      ActivityCompat.requestPermissions((Activity) context,
          new String[]{StringDecoder.decode("")}, 1001);
    }
  }

  /**
   * Tries the first Uri; if no activity resolves it, the data is replaced with a second Uri for
   * the same package and resolved again. If neither resolves, nothing starts and the caller is not
   * told.
   */
  public static void openAppDetailsSettings(Context context) {
    Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
    Intent intent = new Intent(StringDecoder.decode(""));
    intent.setData(uri);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      AppPackageUtils.startActivitySafely(context, intent);
    } else {
      intent.setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        AppPackageUtils.startActivitySafely(context, intent);
      }
    }
  }

  /**
   * Returns 0 when the package is unknown or the lookup throws.
   */
  public static int getVersionCode(Context context, String packageName) {
    int versionCode = 0;
    try {
      versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return versionCode;
  }

  /**
   * Calls startActivity directly, so an unresolved intent throws to the caller, unlike the other
   * openers.
   */
  public static void openSystemPage(Context context) {
    Intent intent = new Intent(StringDecoder.decode(""));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Returns "" when the package is unknown or the lookup throws.
   */
  public static String getApplicationLabel(Context context, String packageName) {
    String defaultName = "";
    try {
      PackageManager pm = context.getPackageManager();
      ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
      defaultName = pm.getApplicationLabel(info).toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defaultName;
  }

  /**
   * getLaunchIntentForPackage returns null for a package with no launchable activity; true means
   * only that startActivity did not throw.
   */
  public static boolean launchApp(Context context, String packageName) {
    try {
      context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Returns null for a null context, otherwise a list that may be empty. A package is kept only
   * when its FLAG_SYSTEM bit is clear; for example, flags 0x1 AND FLAG_SYSTEM (0x1) is nonzero, so
   * it is skipped. Updated system apps keep FLAG_SYSTEM and are excluded too.
   */
  public static List<String> getNonSystemPackageNames(Context context) {
    if (context == null) {
      return null;
    }
    PackageManager pm = context.getPackageManager();
    List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
    List<String> packageNames = new ArrayList<String>();
    for (PackageInfo packageInfo : packageInfoList) {
      if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
        packageNames.add(packageInfo.packageName);
      }
    }
    return packageNames;
  }

  /**
   * Unlike openSystemPage, failures here are caught by startActivitySafely.
   */
  public static void openFallbackPage(Context context) {
    Intent intent = new Intent(StringDecoder.decode(""));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    AppPackageUtils.startActivitySafely(context, intent);
  }

  /**
   * Returns true only if startActivity did not throw.
   */
  public static boolean openUri(Context context, String uriString) {
    if (uriString == null) {
      return false;
    }
    Uri uri = Uri.parse(uriString);
    // Uri.parse does not validate its input, so any non-null string yields a Uri and this check
    // always passes.
    if (uri != null) {
      Intent intent = new Intent(StringDecoder.decode(""), uri);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        context.startActivity(intent);
        return true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Compares the storage state ignoring case and returns the root path only in that state,
   * otherwise null.
   */
  public static String getExternalStoragePath() {
    boolean sdCardExist = Environment.getExternalStorageState()
        .equalsIgnoreCase(StringDecoder.decode(""));
    if (sdCardExist) {
      String sdDir = Environment.getExternalStorageDirectory().toString();
      return sdDir;
    } else {
      return null;
    }
  }

  /**
   * Returns null when either argument is null or the package has no launch intent.
   */
  public static Intent getLaunchIntent(String jumpPackage, Context context) {
    if (jumpPackage == null || context == null) {
      return null;
    }
    final Intent launchIntent = context.getPackageManager()
        .getLaunchIntentForPackage(jumpPackage);
    return launchIntent;
  }

  /**
   * appInfo.icon is a resource id inside that package's resources; 0 means no icon and is also the
   * failure value.
   */
  public static int getAppIconResId(Context context, String packageName) {
    if (context == null || packageName == null) {
      return 0;
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
      int iconId = appInfo.icon;
      return iconId;
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError outOfMemoryError) {
    }
    return 0;
  }

  /**
   * Uses the same two-stage fallback as openAppDetailsSettings, but each Uri ends with the given
   * packageName.
   */
  public static void openMarketPage(Context context, String packageName) {
    Uri uri = Uri.parse(StringDecoder.decode("") + packageName);
    Intent intent = new Intent(StringDecoder.decode(""));
    intent.setData(uri);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      AppPackageUtils.startActivitySafely(context, intent);
    } else {
      intent.setData(Uri.parse(StringDecoder.decode("") + packageName));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        AppPackageUtils.startActivitySafely(context, intent);
      }
    }
  }

  /**
   * getActivityIcon throws NameNotFoundException when the activity does not exist; that, other
   * exceptions and OutOfMemoryError all give null.
   */
  public static Drawable getActivityIcon2(Context context, ComponentName componentName) {
    if (context == null || componentName == null) {
      return null;
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      Drawable activityIcon = packageManager.getActivityIcon(componentName);
      return activityIcon;
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError outOfMemoryError) {
    }
    return null;
  }
}
