package com.dalritro.pipi.wallpaper.magic

import com.dalritro.pipi.wallpaper.magic.core.view.MagicService

/** The magic live wallpaper that the system's chooser binds: MagicService's engine. */
class MagicWallpaperService : MagicService()
