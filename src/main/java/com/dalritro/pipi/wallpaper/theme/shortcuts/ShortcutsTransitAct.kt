/*
 * Opens the app that a pinned shortcut points to. The shortcut's intent lands here, and
 * launchShortcutTarget runs from a posted callback. It reads a package and a class from the
 * extras, starts that component in a new task with no transition animation, and then closes
 * itself.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

/**
 * 从 Shortcut 启动的中转页：通过 extras 中的包名与类名重建目标组件并启动。
 */
class ShortcutsTransitAct: Activity() {
    companion object {
        private fun launchShortcutTarget(intent: Intent?, act: ShortcutsTransitAct) {
            Tag.log(StringDecoder.decode(""))
            val pkg = intent?.getStringExtra(StringDecoder.decode(""))
            val cls = intent?.getStringExtra(StringDecoder.decode(""))
            // If either extra is missing, nothing is launched and the activity stays open, because
            // finish is only reached after a launch.
            if (pkg == null || cls == null) return

            val target = ComponentName(pkg, cls)
            // A target inside this app is started only if it is declared exported, and an activity
            // that cannot be found counts as not exported. Targets in other packages skip this
            // check.
            if (pkg == act.packageName && !isExportedActivity(act, target)) return

            val launch = Intent(StringDecoder.decode(""))
                .addCategory(StringDecoder.decode(""))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setComponent(target)

            Tag.log(StringDecoder.decode(""))
            act.startActivity(launch)
            // Zero animation resources suppress the transition between this activity and the
            // target.
            act.overridePendingTransition(0, 0)
            Tag.log(StringDecoder.decode(""))

            act.finish()
        }

        private fun isExportedActivity(act: Activity, component: ComponentName): Boolean {
            return try {
                act.packageManager.getActivityInfo(component, 0).exported
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    /**
     * A shortcut tap delivered to an already running instance is handled the same way as a fresh
     * start.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        val act = this
        // Posting defers the launch until after onCreate or onNewIntent has returned.
        window.decorView.post {
            launchShortcutTarget(intent,act)
        }
    }
}
