package com.dalritro.pipi.wallpaper.landing

import com.dalritro.pipi.wallpaper.landing.core.view.LandingService

/** The landing live wallpaper that the system's chooser binds: LandingService's engine on the set-up elements. */
class LandingWallpaperService : LandingService()
