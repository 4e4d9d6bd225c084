/*
 * Hosts a DeskWebView and, once the view has been laid out, gives it a listener for its two web
 * callbacks. The primary action goes to ActionRouter with this activity and a new EventHelper. The
 * secondary action goes to AppInfoReporter with the activity. Launcher.start opens the screen from
 * any Context.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView
import unnamed.ActionRouter
import unnamed.AppInfoReporter
import unnamed.WebEventListener

class DeskAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_desk

    override fun initView() {
        super.initView()
        // Posting moves setup to a later turn of the UI thread, so the web view is configured
        // after initView has returned rather than during it.
        findViewById<DeskWebView>(R.id.mWebView).post { setupWebView(this@DeskAct) }
    }

    /**
     * The act parameter is this activity, captured by the anonymous listener so both callbacks can
     * pass it on.
     */
    private fun setupWebView(act: DeskAct) {
        val webDeskWebView = findViewById<DeskWebView>(R.id.mWebView)
        webDeskWebView.setupWebView(object : WebEventListener {


            override fun onPrimaryAction() {
                ActionRouter.handleEvent(act,EventHelper())

            }

            override fun onSecondaryAction() {
                AppInfoReporter.reportWithAppTag(act)
            }
        })
    }

    companion object Launcher {

        fun start(context: Context) {
            context.startActivity(Intent(context, DeskAct::class.java))
        }

    }
}
