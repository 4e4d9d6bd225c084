/*
 * Shows a security-question form for a text lock and either stores a new answer or checks an
 * entered answer, depending on the styleable boolean read at construction. Both constructors run
 * the same sequence: read the attribute, inflate the layout, then wire the question picker and the
 * buttons. The picker writes the chosen IssuesEnum into the issues TextView's tag, and saveAnswer
 * and verifyAnswer read the question back from that tag. Outcomes reach the host only through
 * SecretProtectionListener. Each step also calls showPopupMessage, which hands strings to
 * EventTracker2.trackEvent.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.StringDecoder

class TextLockSecretProtectionView : RelativeLayout {
    /**
     * Callback for the host; onSuccess fires after a saved or matching answer, and onClose fires
     * from the close paths.
     */
    interface SecretProtectionListener {
        fun onSuccess()
        fun onClose()
    }

    private var mContext: Context? = null

    /**
     * Attributes must be read before initIssuePopup because settingMode picks which button
     * handlers are bound, and the layout must be inflated first so that the findViewById calls
     * find their children.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : super(context, attrs, defStyleAttr) {
        mContext = context
        readAttributes(attrs)
        inflateLayout()
        initIssuePopup()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Index 0 of SecretProtectionView is read as settingMode, defaulting to false when the
        // attribute is absent.
        val array = context.obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        settingMode = array.getBoolean(0, false)
    }

    private var secretProtectionListener: SecretProtectionListener? = null

    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        secretProtectionListener = listener
    }

    fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }

    /**
     * Each switch to VISIBLE sends one showPopupMessage call with an empty action.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            TextLockSecretProtectionView.showPopupMessage(this, "", StringDecoder.decode(""))
        }
    }

    /**
     * This initializer runs before either constructor body, so readAttributes later replaces the
     * false value.
     */
    private var settingMode = false;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        mContext = context
        readAttributes(attrs)
        inflateLayout()
        initIssuePopup()
    }

    private fun initIssuePopup() {
        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).setListener(object : IssuesPopLayout.Listener {
            override fun onClose() {
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = GONE
            }

            override fun onSelect(issues: IssuesEnum) {
                findViewById<TextView>(R.id.issues).text = issues.key
                findViewById<TextView>(R.id.issues).tag = issues
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = GONE
            }
        })
        // The tag starts as issues_1 so that saveAnswer and verifyAnswer find a question even if
        // the picker is never opened.
        findViewById<TextView>(R.id.issues).text = IssuesEnum.issues_1.key
        findViewById<TextView>(R.id.issues).tag = IssuesEnum.issues_1
        findViewById<TextView>(R.id.issues).setOnClickListener { showIssuesPopup(this, it) }
        // True binds the checking handlers and false binds the saving handlers.
        if (settingMode) {
            bindVerifyButtons()
        } else {
            bindSetupButtons()
        }
        // Covers a view that is already visible at construction, because the setVisibility
        // override only runs on later changes.
        visibility.let {
            if (it == VISIBLE) {
                showPopupMessage(this, "", StringDecoder.decode(""))
            }
        }
    }

    companion object {
        /**
         * Only shows the picker; the clicked view is not used.
         */
        private fun showIssuesPopup(view: TextLockSecretProtectionView, v: View) {
            view.findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = VISIBLE
        }

        /**
         * Public entry used by the hint dialog callback, so the dialog can close the view through
         * closeProtection.
         */
        fun closeProtectionView(view: TextLockSecretProtectionView) {
            view.closeProtection()
        }

        private fun saveAnswer(view: TextLockSecretProtectionView, v: View) {
            // Only ASCII spaces are removed, so " a b " becomes "ab" while tabs and newlines stay.
            val answer = view.findViewById<EditText>(R.id.answer).text.toString()
                .replace(" ", "")
            // A null tag throws NullPointerException, and a tag that is not an IssuesEnum makes
            // the cast fail.
            val issues =
                view.findViewById<TextView>(R.id.issues).tag
                    ?: throw NullPointerException(StringDecoder.decode(""))
            issues as IssuesEnum
            // An empty answer after space removal sends an event, shows a toast and returns
            // without saving or notifying the listener.
            if (TextUtils.isEmpty(answer)) {
                showPopupMessage(view, StringDecoder.decode(""), result = StringDecoder.decode(""))
                ToastUtils.showLong(StringDecoder.decode(""))
                return
            }
            // The question key and the answer are both passed to TextLockManager.saveImageAndTag
            // before onSuccess fires.
            TextLockManager.saveImageAndTag(issues.key, answer)
            showPopupMessage(view, StringDecoder.decode(""), result = StringDecoder.decode(""))
            view.secretProtectionListener?.onSuccess()
        }

        /**
         * Despite its name this only forwards to showPopupText; state and result take defaults
         * when omitted.
         */
        fun showPopupMessage(
            view: TextLockSecretProtectionView,
            action: String,
            state: String = StringDecoder.decode(""),
            result: String = "",
        ) {
            view.showPopupText(action, state, result)
        }

        private fun verifyAnswer(view: TextLockSecretProtectionView, v: View) {
            val mQuestion: IssuesEnum =
                (view.findViewById<TextView>(R.id.issues).tag
                    ?: throw NullPointerException(StringDecoder.decode(""))) as IssuesEnum

            val questionAnswer =
                view.findViewById<EditText>(R.id.answer).text.toString()
                    .replace(" ", "")

            // An empty answer only reports and shows a toast, so the listener is not called.
            if (TextUtils.isEmpty(questionAnswer)) {
                showPopupMessage(view, StringDecoder.decode(""), result = StringDecoder.decode(""))
                ToastUtils.showLong(StringDecoder.decode(""))
            } else {
                showPopupMessage(view, StringDecoder.decode(""), result = StringDecoder.decode(""))
                // Success needs both checks: the selected key must equal getBeanJson() and the
                // space-stripped answer must equal getImagePath(); otherwise a toast is shown and
                // the view stays open.
                if (mQuestion.key == TextLockManager.getBeanJson() &&
                    questionAnswer == TextLockManager.getImagePath()
                ) {
                    view.secretProtectionListener?.onSuccess()
                } else {
                    ToastUtils.showLong(StringDecoder.decode(""))
                }
            }
        }

        private fun showSettingHintDialog(view: TextLockSecretProtectionView, v: View) {
            // The keyboard is hidden before the dialog opens over the form.
            KeyboardUtils.hideSoftInput(view.findViewById<EditText>(R.id.answer))
            // The dialog ignores back presses and outside touches, so it closes only through its
            // own controls; its callback runs closeProtectionView.
            DialogFactory.DialogBuilder(view.context).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    TextLockSecretProtectionHintDialog(
                        ActivityUtils.getTopActivity()
                    ) { closeProtectionView(view) }).show()
        }

        /**
         * In the checking mode close goes straight to the listener, with no dialog and no event.
         */
        private fun onCloseClicked(view: TextLockSecretProtectionView, v: View) {
            view.secretProtectionListener?.onClose()
        }
    }

    /**
     * Sends an event first, then tells the listener to close.
     */
    private fun closeProtection() {
        showPopupMessage(this, StringDecoder.decode(""))
        secretProtectionListener?.onClose()
    }

    private fun bindSetupButtons() {
        // 设置密保逻辑
        findViewById<TextView>(R.id.confirm).setOnClickListener { view -> saveAnswer(this, view) }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            TextLockSecretProtectionView.showSettingHintDialog(
                this,
                it
            )
        }
    }

    private fun bindVerifyButtons() {
        // 校验逻辑
        findViewById<TextView>(R.id.confirm).setOnClickListener { verifyAnswer(this, it) }
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClicked(this, it) }
    }

    /**
     * Every showPopupMessage call ends here and becomes one trackEvent call, with action, state
     * and result passed as the last three parameters.
     */
    private fun showPopupText(action: String, state: String, result: String) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "$action",
                "$state",
                extra = "$result",
            )
        )
    }
}
