package unnamed

object ApiEndpoints {

    fun getBaseUrl(): String {
        return when(AnalyticsConfig.getEnvironment()) {
            0 -> "https://test-api.backend.example/"
            1 -> "https://api.backend.example/"
            2 -> "https://backend.example/"
            else -> {"https://api.backend.example/"}
        }
    }

    const val querySpecialWallpaperPath = "innovate-wallpaper-service/api/wallpaper/querySpecialWallpaper"
}
