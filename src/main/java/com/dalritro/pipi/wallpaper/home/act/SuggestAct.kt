/*
 * Feedback screen: a text box capped at 50 characters with a live character count, and a submit
 * button whose background shows whether the box has text. A tap on submit sends non-empty text
 * through HomePresenter, which initData creates with this screen as its FollowView.
 * onSubmitSuccess then shows a toast and closes the screen.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.activity_suggest.*
import unnamed.FollowView

//意见提交
class SuggestAct : BaseActivity(),FollowView {
    /**
     * Because this is lateinit, initData must run before a submit tap, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: HomePresenter
    override fun getLayoutId(): Int = R.layout.activity_suggest

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = ""
    }

    override fun initListeners() {
        super.initListeners()
        edtSuggestInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                // Pasting 60 characters keeps the first 50. setText fires this watcher again with
                // 50 characters, and that second pass takes the else branch and shows 50 in the
                // counter.
                if (content.length > 50) {
                    val newText = content.subSequence(0, 50)
                    edtSuggestInput.setText(newText.toString())
                    // Keeps the cursor at the end of the trimmed text.
                    edtSuggestInput.setSelection(newText.toString().length)
                } else {
                    tvSuggestNum.text = "${content.length}"
                }
                // Reads the box again rather than s, so after trimming it sees the shortened text.
                notifyTextChanged(edtSuggestInput.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })//end addTextChangedListener

        tvSuggestSubmit.setOnClickListener {
            val content = edtSuggestInput.text.toString()
            // Only empty text is refused; text made only of spaces is still sent.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("")
            } else {
                presenter.submitFeedback(content)
            }
        }
    }

    private fun notifyTextChanged(content: String) {
        if (content.isNotEmpty()) {
            // Switches between the active and the greyed background; the button's click handling
            // stays the same in both states.
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
    }

    override fun onSubmitSuccess() {
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onLoadFailed(errorCode: Int) {

    }
}
