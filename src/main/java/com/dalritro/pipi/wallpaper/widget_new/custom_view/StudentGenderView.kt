/*
 * Lets the user pick boy or girl with a radio group and reports user changes to the listener as 0
 * for boy and 1 for girl. selectedId holds the last known choice. Both the change listener and
 * selectGender use it, so a selection made in code is not reported back to the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * <p>描述：学生性别选择控件</p>
 */
class StudentGenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }

    /**
     * Starts at the boy button, and a check of this id is treated as no change.
     */
    private var selectedId = R.id.rbBoy

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_student_gender_select, this)

        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup)
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val id: Int = group.checkedRadioButtonId
            // -1 comes from clearCheck, and an id equal to selectedId is either a repeat or was
            // set by selectGender, so neither reaches the listener.
            if (id == -1 || id == selectedId) {
                return@setOnCheckedChangeListener
            }
            selectedId = id
            listener?.onGenderSelected(if (id == R.id.rbBoy) 0 else 1) // 回调选中事件
        }


    }

    fun selectGender(studentGender: EditConfig.StudentGender) {

        // clearCheck fires the change listener with no button checked, which the listener ignores.
        radioGroup.clearCheck()

        // selectedId is updated before check so the listener sees no change and stays silent. Any
        // gender other than 0 maps to rbGril.
        selectedId = if (studentGender.gender == 0) R.id.rbBoy else R.id.rbGril

        radioGroup.check(selectedId)

    }


    private var listener: OnGenderSelectedListener? = null

    fun setListener(listener: OnGenderSelectedListener?) {
        this.listener = listener
    }

    fun getListener(): OnGenderSelectedListener? {
        return this.listener
    }

    interface OnGenderSelectedListener {
        fun onGenderSelected(action: Int)
    }


    fun findViewByIdWithCache(resId: Int): View? {
        return viewCache.getOrPut(resId) { findViewById(resId) ?: return null }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
