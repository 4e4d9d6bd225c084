/*
 * A screen for resetting the text lock. It opens in text-input mode, and only after the user
 * confirms in a forget-password dialog does the lock view switch to line drawing. The step field
 * moves from 0 to 1 to 2 as the user goes on, and each move is logged through goToStep with that
 * step's hint. A finished second drawing shows a toast and closes the screen.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.activity_text_lock_reset.*
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockResetAct : BaseActivity() {
	
	companion object {
		fun start(context: Context) {
			context.startActivity(Intent(context, TextLockResetAct::class.java))
		}
	}
	
	/**
	 * Reset progress: 0 at launch, 1 after the dialog is confirmed, 2 after the first drawing;
	 * getStepHint gives an empty hint for any other value.
	 */
	var step: Int = 0
	
	override fun getLayoutId(): Int {
		return R.layout.activity_text_lock_reset
	}
	
	/**
	 * Assign the field before tracking, because getStepHint reads this.step rather than the
	 * parameter; otherwise the previous step would be logged.
	 */
	private fun goToStep(step: Int) {
		this.step = step
		EventTracker.track(StringDecoder.decode(""), EventTracker.newEvent(StringDecoder.decode(""),
			StringDecoder.decode(""),
			oper = StringDecoder.decode(""),extend1 = getStepHint()))
	}
	
	/**
	 * Logs the current step each time the screen becomes visible, without changing it.
	 */
	override fun onStart() {
		super.onStart()
		goToStep(step)
	}
	private fun getStepHint(): String {
		return when (step) {
			0->StringDecoder.decode("")
			1->StringDecoder.decode("")
			2->StringDecoder.decode("")
			else->""
		}
	}
	
	
	override fun initView() {
		super.initView()
		//设置模式
		textLockView.setCurMode(LockViewMode.INPUT_TEXT)
	}
	
	/**
	 * The callback runs only when the dialog reports type 1; any other type leaves the screen as
	 * it is.
	 */
	private fun popPwdForgetDialog(callBack: () -> Unit) {
		DialogFactory.DialogBuilder(this)
			.setCustomDialog(
				PwdForgetDialog(
					this,
					{ type ->
						if (type == 1) {
							callBack.invoke()
						}
					})
			)
			.show()
	}
	
	override fun initEvent() {
		super.initEvent()
		imgClose.setOnClickListener {
			onBackPressed()
		}
		
		tvNextSet.setOnClickListener {
			// 弹窗二次确认
			popPwdForgetDialog {
				goToStep(1)
				EventTracker.track(
					StringDecoder.decode(""),
					EventTracker.newEvent(
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode("")
					)
				)
				// Disabling the button afterwards stops the dialog from reopening and setting the
				// step back to 1 during drawing.
				textLockView.setCurMode(LockViewMode.DRAW_LINE)
				tvHintInfo.text = StringDecoder.decode("")
				tvNextSet.isClickable = false
			}
		}
		textLockView.setLockViewStateChangeListener { state ->
			when (state) {
				
				LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
					EventTracker.track(
						StringDecoder.decode(""),
						EventTracker.newEvent(
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode("")
						)
					)
					// A failed second drawing only changes the hint text and colour; the step
					// stays at 2.
					tvHintInfo.text = StringDecoder.decode("")
					tvHintInfo.setTextColor(Color.parseColor(StringDecoder.decode("")))
				}
				LockViewState.CLICK_TEXT_CELL -> {
					EventTracker.track(
						StringDecoder.decode(""),
						EventTracker.newEvent(
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode("")
						)
					)
				}
				LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
					goToStep(2)
				}
				LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
					EventTracker.track(
						StringDecoder.decode(""),
						EventTracker.newEvent(
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode("")
						)
					)
					ToastUtils.showShort(StringDecoder.decode(""))
					// Leaves through the same path as the close button.
					onBackPressed()
				}
				else -> {}
			}
		}
	}
	
}
