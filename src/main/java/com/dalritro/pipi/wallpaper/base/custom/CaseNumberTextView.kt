/*
 * A text view whose click always opens a fixed link by starting an Intent built from a decoded
 * action and Uri, through the view's context.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringDecoder

class CaseNumberTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // 注册固定的点击行为（传入的监听器会被忽略）
        setOnClickListener(null)
    }

    private fun openLink() {
        val uri = Uri.parse(StringDecoder.decode(""))
        context.startActivity(Intent(StringDecoder.decode(""), uri))
    }

    /**
     * Any listener passed in, null included, is discarded in favour of one that calls openLink.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener {
            openLink()
        }
    }
}
