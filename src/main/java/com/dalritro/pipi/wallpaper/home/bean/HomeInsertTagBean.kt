package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The home list's insert-tag setting that AppSettings parses and keeps. */
@Keep
class HomeInsertTagBean
