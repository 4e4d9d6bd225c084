/*
 * A relay activity with no visible content. It reads a widget id and a source value from its
 * intent, then either opens WidgetDetailAct with them or restarts MyLauncherActivity in a cleared
 * task. The choice depends on MainActivity.resumed. createIntent builds the intent that starts it,
 * and onCreate and onNewIntent both route through handleIntent. After starting the next screen it
 * finishes itself with no transition animation.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.StringDecoder
import unnamed.WidgetConfig2

class WidgetTransitAct : Activity() {
    // 处理Intent核心逻辑
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        // The routing is delayed by a post on the decor view, so it runs after the window is set
        // up, not inside onCreate.
        window.decorView.post {
            if (MainActivity.resumed) {
                // Either extra falls back to -1 when it is missing.
                val widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
                val sourceFrom = intent.getIntExtra(StringDecoder.decode(""), -1)

                // Inside apply, this is the Intent, while startActivity and finish still belong to
                // the activity.
                Intent(this, WidgetDetailAct::class.java).apply {
                    putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                    putExtra(StringDecoder.decode(""), widgetId)
                    putExtra(StringDecoder.decode(""), sourceFrom)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    // Closes any open WidgetDetailAct without animation first, so only the newly
                    // started detail screen remains.
                    ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                    startActivity(this)
                    overridePendingTransition(0, 0)
                    finish()
                }

            } else {
                Intent(this, MyLauncherActivity::class.java).apply {
                    // CLEAR_TASK works only together with NEW_TASK; the pair ends the existing
                    // task and starts the launcher fresh.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(this)
                    overridePendingTransition(0, 0)
                    finish()
                }
            }
        }
    }

    // 创建Intent工具方法
    companion object IntentFactory {

        fun createIntent(context: Context, sourceFrom: Int, widget: WidgetConfig2): Intent {
            return Intent(context, WidgetTransitAct::class.java).apply {
                putExtra(StringDecoder.decode(""), widget.id)
                putExtra(StringDecoder.decode(""), sourceFrom)
                // NEW_TASK allows this intent to be started from a context that is not an
                // Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    // 生命周期方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    /**
     * A new delivery to the existing instance goes through the same routing as the first launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}
