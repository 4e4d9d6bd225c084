/*
 * Holds string constants produced by StringDecoder and builds the app's storage directory paths.
 * Interface fields are implicitly public, static and final, and run their decode calls when their
 * interface is initialized. StoragePaths starts with paths under the shared external storage root;
 * refreshStoragePaths rebuilds all of them under the app's Documents directory when the app both
 * targets and runs on Android 11 or later without all-files access. Code that reads the paths
 * should call refreshStoragePaths first, or it may see the external-root values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

public interface StorageConstants {
    String primaryKey = StringDecoder.decode("");
    String secondaryKey = StringDecoder.decode("");

    String packageKey = StringDecoder.decode("");
    String tertiaryKey = StringDecoder.decode("");

    /**
     * Placed between each path segment below, acting as the directory separator.
     */
    String baseDirName = PathConstants.C03;

    /**
     * Nested constants are initialized only when this nested interface is first used, not along
     * with StorageConstants.
     */
    interface LookupStrings {
        String fragment01 = StringDecoder.decode("");
        String fragment02 = StringDecoder.decode("");
        String fragment03 = StringDecoder.decode("");
        String fragment04 = StringDecoder.decode("");
        String fragment05 = StringDecoder.decode("");
        String fragment06 = StringDecoder.decode("");
        String fragment07 = StringDecoder.decode("");
        String fragment08 = StringDecoder.decode("");
        String fragment09 = StringDecoder.decode("");
        String fragment10 = StringDecoder.decode("");
        String fragment11 = StringDecoder.decode("");
        String fragment12 = StringDecoder.decode("");
        String fragment13 = StringDecoder.decode("");
        String fragment14 = StringDecoder.decode("");
        String fragment15 = StringDecoder.decode("");
        String fragment16 = StringDecoder.decode("");
        String fragment17 = StringDecoder.decode("");
        String fragment18 = StringDecoder.decode("");
        String fragment19 = StringDecoder.decode("");
        String fragment20 = StringDecoder.decode("");
        String fragment21 = StringDecoder.decode("");
        String fragment22 = StringDecoder.decode("");
        String fragment23 = StringDecoder.decode("");
        String fragment24 = StringDecoder.decode("");
        String fragment25 = StringDecoder.decode("");
        String fragment26 = StringDecoder.decode("");
        String fragment27 = StringDecoder.decode("");
        String fragment28 = StringDecoder.decode("");
    }

    interface ShortLookupStrings {
        String fragment01 = StringDecoder.decode("");
        String fragment02 = StringDecoder.decode("");
        String fragment03 = StringDecoder.decode("");
        String fragment04 = StringDecoder.decode("");
        String fragment05 = StringDecoder.decode("");
        String fragment06 = StringDecoder.decode("");
        String fragment07 = StringDecoder.decode("");
        String fragment08 = StringDecoder.decode("");
        String fragment09 = StringDecoder.decode("");
        String fragment10 = StringDecoder.decode("");
        String fragment11 = StringDecoder.decode("");
    }

    /**
     * The path fields are mutable and shared process-wide, so a refresh changes what every later
     * reader sees.
     */
    class StoragePaths {
        /**
         * Static initializers run in textual order, so externalRoot and then appRoot must come
         * before the paths built from them.
         */
        public static String externalRoot = Environment.getExternalStorageDirectory().getPath();
        public static String appRoot = externalRoot + baseDirName + StringDecoder.decode("");
        public static String logDir = appRoot + baseDirName + StringDecoder.decode("");
        /**
         * Only this path includes the running app's package name, taken from AppUtils.
         */
        public static String packageDir = appRoot + baseDirName + AppUtils.getAppPackageName() + StringDecoder.decode("");
        public static String cacheDir = appRoot + baseDirName + StringDecoder.decode("");

        // Without all-files access on Android 11+, paths are moved under the app's Documents directory
        @TargetApi(Build.VERSION_CODES.R)
        public static void refreshStoragePaths(Context context) {
            // Both the app's target SDK and the device SDK must be at least R; otherwise the
            // external-root defaults are kept.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    File StorageDir = FileUtils2.getStorageDir(context, Environment.DIRECTORY_DOCUMENTS);
                    // externalRoot is assigned first because every path below is rebuilt from it.
                    // Repeated calls give the same result, since nothing is appended to an old
                    // value.
                    externalRoot = StorageDir.getAbsolutePath();
                    appRoot = externalRoot + baseDirName + StringDecoder.decode("");
                    logDir = appRoot + baseDirName + StringDecoder.decode("");
                    packageDir = appRoot + baseDirName + AppUtils.getAppPackageName() + StringDecoder.decode("");
                    cacheDir = appRoot + baseDirName + StringDecoder.decode("");
                }
            }
        }
    }
}
