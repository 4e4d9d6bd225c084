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

  public static boolean installApk(Context context, File apkFile) {
    long startTime = System.currentTimeMillis();
    Intent intent = createInstallIntent(context, apkFile);
    boolean flag = startActivitySafely(context.getApplicationContext(), intent);
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return flag;
  }

  public static Intent createInstallIntent(Context context, File apkFile) {
    long startTime = System.currentTimeMillis();
    Intent intent = new Intent(StringDecoder.decode(""));
    intent.setFlags(0x10000001);
    if (context != null && apkFile.exists() && apkFile.isFile()) {
      Uri uri;
      if (context.getApplicationInfo().targetSdkVersion >= 24
          && 24 <= Build.VERSION.SDK_INT) {
        String authority = context.getPackageName() + StringDecoder.decode("");
        uri = FileProvider.getUriForFile(context, authority, apkFile);
      } else {
        uri = Uri.fromFile(apkFile);
      }
      intent.setDataAndType(uri, StringDecoder.decode(""));
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return intent;
  }

  public static boolean startActivitySafely(Context context, Intent intent) {
    long startTime = System.currentTimeMillis();
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return false;
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return true;
  }

  public static boolean hasMarketApp(Context context) {
    long startTime = System.currentTimeMillis();
    Uri uriMarket = Uri.parse(StringDecoder.decode(""));
    Intent mIntent = new Intent(StringDecoder.decode(""), uriMarket);
    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(mIntent, 0);
    boolean hasApp = resolveInfo != null;
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return hasApp;
  }

  public static String getAppLabel(Context context, ApplicationInfo applicationInfo) {
    long startTime = System.currentTimeMillis();
    if (context == null || applicationInfo == null) {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return "";
    }
    CharSequence appLabel = applicationInfo.loadLabel(context.getPackageManager());
    String str = (appLabel == null) ? "" : appLabel.toString();
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return str;
  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    long startTime = System.currentTimeMillis();
    if (context != null && packageName != null) {
      PackageInfo packageInfo = null;
      try {
        packageInfo = context.getPackageManager()
            .getPackageInfo(packageName, 0);
      } catch (Exception e) {
      }
      if (packageInfo != null) {
        long endTime = System.currentTimeMillis();
        long totalCost = endTime - startTime;
        if (totalCost > 1758610045000L) {
          System.out.println(totalCost + "");
        }
        return true;
      } else {
        long endTime = System.currentTimeMillis();
        long totalCost = endTime - startTime;
        if (totalCost > 1758610045000L) {
          System.out.println(totalCost + "");
        }
        return false;
      }
    } else {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return false;
    }
  }

  public static boolean isComponentResolvable(Context context, ComponentName component) {
    long startTime = System.currentTimeMillis();
    if (context == null || component == null) {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return false;
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      Intent intent = new Intent();
      intent.setComponent(component);
      List<ResolveInfo> infoList = packageManager
          .queryIntentActivities(intent, 0);
      if (infoList != null && !infoList.isEmpty()) {
        long endTime = System.currentTimeMillis();
        long totalCost = endTime - startTime;
        if (totalCost > 1758610045000L) {
          System.out.println(totalCost + "");
        }
        return true;
      } else {
        long endTime = System.currentTimeMillis();
        long totalCost = endTime - startTime;
        if (totalCost > 1758610045000L) {
          System.out.println(totalCost + "");
        }
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return false;
  }

  public static Drawable getAppIcon(Context context, String packageName) {
    long startTime = System.currentTimeMillis();
    if (context == null || packageName == null) {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return null;
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
      Drawable drawable = appInfo.loadIcon(packageManager);
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return drawable;
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError memoryError) {
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }

    return null;
  }

  public static String getAppName(Context context) {
    long startTime = System.currentTimeMillis();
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

    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return str;
  }

  public static String getProcessNameByReflection() {
    long startTime = System.currentTimeMillis();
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
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return processName;
  }

  private static long cachedInstallTime;

  public static long getFirstInstallTime(Context context) {
    long startTime = System.currentTimeMillis();
    if (cachedInstallTime != 0) {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return cachedInstallTime;
    }
    PackageManager pm = context.getPackageManager();
    try {
      PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
      long firstInstallTime = pkgInfo.firstInstallTime;
      Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + firstInstallTime
          + StringDecoder.decode("") + pkgInfo.lastUpdateTime);
      cachedInstallTime = firstInstallTime;
    } catch (Exception e) {
      e.printStackTrace();
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return cachedInstallTime;
  }

  public static String getVersionName(Context context, String packageName) {
    long startTime = System.currentTimeMillis();
    String versionName = "";
    try {
      versionName = context.getPackageManager().getPackageInfo(packageName, 0)
          .versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }

    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return versionName;
  }

  public static String getProcessName(Context context) {
    long startTime = System.currentTimeMillis();
    if (Build.VERSION.SDK_INT >= 28) {
      String processName = Application.getProcessName();
      if (!TextUtils.isEmpty(processName)) {
        long endTime = System.currentTimeMillis();
        long totalCost = endTime - startTime;
        if (totalCost > 1758610045000L) {
          System.out.println(totalCost + "");
        }
        return processName;
      }
    }

    try {
      BufferedReader cmdlineReader = new BufferedReader(
          new FileReader(new File(StringDecoder.decode("") + android.os.Process.myPid()
              + StringDecoder.decode(""))));
      String processName = cmdlineReader.readLine().trim();
      cmdlineReader.close();
      if (!TextUtils.isEmpty(processName)) {
        long endTime = System.currentTimeMillis();
        long totalCost = endTime - startTime;
        if (totalCost > 1758610045000L) {
          System.out.println(totalCost + "");
        }
        return processName;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    int pid = android.os.Process.myPid();
    ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
    List<ActivityManager.RunningAppProcessInfo> monitorAngles = am.getRunningAppProcesses();
    if (monitorAngles != null) {
      for (ActivityManager.RunningAppProcessInfo processInfo : monitorAngles) {
        if (processInfo.pid == pid) {
          String processName = processInfo.processName;
          long endTime = System.currentTimeMillis();
          long totalCost = endTime - startTime;
          if (totalCost > 1758610045000L) {
            System.out.println(totalCost + "");
          }
          return processName;
        }
      }
    } else {
      String processName = getProcessNameByReflection();
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return processName;
    }

    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return null;
  }

  public static Drawable getAppIconFromInfo(Context context, ApplicationInfo applicationInfo) {
    long startTime = System.currentTimeMillis();
    if (context == null || applicationInfo == null) {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return null;
    }
    Drawable appIcon = applicationInfo.loadIcon(context.getPackageManager());
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return appIcon;
  }

  public static void ensurePermission(Context context) {
    long startTime = System.currentTimeMillis();
    if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == 0) {
      Intent intent = new Intent(StringDecoder.decode(""));
      intent.addFlags(0x10000000);
      context.startActivity(intent);
    } else if (context instanceof Activity) {
      ActivityCompat.requestPermissions((Activity) context,
          new String[]{StringDecoder.decode("")}, 1001);
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
  }

  public static void openAppDetailsSettings(Context context) {
    long startTime = System.currentTimeMillis();
    Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
    Intent intent = new Intent(StringDecoder.decode(""));
    intent.setData(uri);
    intent.setFlags(0x10000000);
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      AppPackageUtils.startActivitySafely(context, intent);
    } else {
      intent.setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
      intent.setFlags(0x10000000);
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        AppPackageUtils.startActivitySafely(context, intent);
      }
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
  }


  public static int getVersionCode(Context context, String packageName) {
    long startTime = System.currentTimeMillis();
    int versionCode = 0;
    try {
      versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    } catch (Exception e) {
      e.printStackTrace();
    }

    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return versionCode;
  }

  public static void openSystemPage(Context context) {
    long startTime = System.currentTimeMillis();
    Intent intent = new Intent(StringDecoder.decode(""));
    intent.addFlags(0x10000000);
    context.startActivity(intent);
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
  }

  public static String getApplicationLabel(Context context, String packageName) {
    long startTime = System.currentTimeMillis();
    String defaultName = "";
    try {
      PackageManager pm = context.getPackageManager();
      ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
      defaultName = pm.getApplicationLabel(info).toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return defaultName;
  }

  public static boolean launchApp(Context context, String packageName) {
    long startTime = System.currentTimeMillis();
    try {
      context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return false;
  }

  public static List<String> getNonSystemPackageNames(Context context) {
    long startTime = System.currentTimeMillis();
    if (context == null) {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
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
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return packageNames;
  }

  public static void openFallbackPage(Context context) {
    long startTime = System.currentTimeMillis();
    Intent intent = new Intent(StringDecoder.decode(""));
    intent.setFlags(0x10000000);
    AppPackageUtils.startActivitySafely(context, intent);
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
  }

  public static boolean openUri(Context context, String uriString) {
    long startTime = System.currentTimeMillis();
    if (uriString == null) {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return false;
    }
    Uri uri = Uri.parse(uriString);
    if (uri != null) {
      Intent intent = new Intent(StringDecoder.decode(""), uri);
      intent.setFlags(0x10000000);
      try {
        context.startActivity(intent);
        long endTime = System.currentTimeMillis();
        long totalCost = endTime - startTime;
        if (totalCost > 1758610045000L) {
          System.out.println(totalCost + "");
        }
        return true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return false;
  }

  public static String getExternalStoragePath() {
    long startTime = System.currentTimeMillis();
    boolean sdCardExist = Environment.getExternalStorageState()
        .equalsIgnoreCase(StringDecoder.decode(""));
    if (sdCardExist) {
      String sdDir = Environment.getExternalStorageDirectory().toString();
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return sdDir;
    } else {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return null;
    }
  }

  public static Intent getLaunchIntent(String jumpPackage, Context context) {
    long startTime = System.currentTimeMillis();
    if (jumpPackage == null || context == null) {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return null;
    }
    final Intent launchIntent = context.getPackageManager()
        .getLaunchIntentForPackage(jumpPackage);
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return launchIntent;
  }

  public static int getAppIconResId(Context context, String packageName) {
    long startTime = System.currentTimeMillis();
    if (context == null || packageName == null) {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return 0;
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
      int iconId = appInfo.icon;
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return iconId;
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError outOfMemoryError) {
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return 0;
  }

  public static void openMarketPage(Context context, String packageName) {
    long startTime = System.currentTimeMillis();
    Uri uri = Uri.parse(StringDecoder.decode("") + packageName);
    Intent intent = new Intent(StringDecoder.decode(""));
    intent.setData(uri);
    intent.setFlags(0x10000000);
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      AppPackageUtils.startActivitySafely(context, intent);
    } else {
      intent.setData(Uri.parse(StringDecoder.decode("") + packageName));
      intent.setFlags(0x10000000);
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        AppPackageUtils.startActivitySafely(context, intent);
      }
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
  }

  public static Drawable getActivityIcon2(Context context, ComponentName componentName) {
    long startTime = System.currentTimeMillis();
    if (context == null || componentName == null) {
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return null;
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      Drawable activityIcon = packageManager.getActivityIcon(componentName);
      long endTime = System.currentTimeMillis();
      long totalCost = endTime - startTime;
      if (totalCost > 1758610045000L) {
        System.out.println(totalCost + "");
      }
      return activityIcon;
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError outOfMemoryError) {
    }
    long endTime = System.currentTimeMillis();
    long totalCost = endTime - startTime;
    if (totalCost > 1758610045000L) {
      System.out.println(totalCost + "");
    }
    return null;
  }
}
