package unnamed

object ApiEndpoints {

    /** Setting that points the app API at another server (e.g. this machine in tests): `app.api.baseUrl`. */
    const val BASE_URL_PROPERTY = "app.api.baseUrl"

    fun getBaseUrl(): String {
        System.getProperty(BASE_URL_PROPERTY)?.let { return it }
        return when(AnalyticsConfig.getEnvironment()) {
            0 -> "https://test-api.backend.example/"
            1 -> "https://api.backend.example/"
            2 -> "https://backend.example/"
            else -> {"https://api.backend.example/"}
        }
    }

    /** A hidden literal (see [StringDecoder]): handed back as given. */
    @JvmStatic fun decode(value: String?): String = value ?: ""

    const val querySpecialWallpaperPath = "innovate-wallpaper-service/api/wallpaper/querySpecialWallpaper"
}
