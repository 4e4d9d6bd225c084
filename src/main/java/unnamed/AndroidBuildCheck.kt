package unnamed

/** True when android.os.Build can be loaded, i.e. when running on Android. */
val hasAndroidBuild: Boolean = runCatching {
    Class.forName("android.os.Build")
}.isSuccess
