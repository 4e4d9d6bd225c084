/*
 * A RelativeLayout that inflates the same unlock layout into itself and puts its TextLockerView
 * into UNLOCK mode. Setup runs in a posted block after construction. Because the view is
 * clickable, touches that reach it are consumed rather than passed to views behind it, and a click
 * only writes a log line.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.StringDecoder

class UnLockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)
        // Posting defers setup until the message loop runs it, after the inflated children exist
        // and the constructor has returned.
        post {
            onPrepare()
            setupLockView()
            bindClick()
        }
    }

    private fun onPrepare() {

    }

    private fun setupLockView(){
        findViewById<TextLockerView>(R.id.textLockView).setCurMode(LockViewMode.UNLOCK)
    }

    private fun bindClick(){
        setOnClickListener(this::onTipClick)
    }

    private fun onTipClick(v: View){
        Tag.logDefault(StringDecoder.decode(""))
    }
}
