package com.dalritro.pipi.wallpaper

import com.blankj.utilcode.util.SPUtils
import unnamed.AppStorage

/**
 * The program's application as every test starts it (robolectric.properties): each test is a fresh
 * install, so the preferences that utilcodex's SPUtils keeps across Robolectric's tests (the default
 * file and AppStorage's) are emptied
 * before the start. (The app keeps its settings under hidden keys, which are all "" here: values of
 * one test would be read as another type by the next test's start.)
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        SPUtils.getInstance().clear()
        AppStorage.getPrefs().clear()
        super.onCreate()
    }
}
