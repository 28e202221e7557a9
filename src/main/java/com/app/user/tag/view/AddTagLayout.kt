/*
 * Provides an inline tag entry, made of a text field and an add button inflated through data
 * binding into this FrameLayout. Text changes decide whether the button is clickable. A tap passes
 * the text to OnAddTagListener, and the field is cleared when the listener returns true. showInput
 * and hideInput switch visibility, focus and the soft keyboard together, while touches on the
 * layout focus or unfocus the field according to inputMode.
 */
package com.app.user.tag.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.app.live.databinding.LayoutAddTagBinding
import com.joyinme.cheezlive.R

class AddTagLayout : FrameLayout, TextWatcher {
    lateinit var mBinding: LayoutAddTagBinding
    /**
     * 2 equals InputMethodManager.SHOW_FORCED, so by default a touch focuses the field and shows
     * the keyboard. Any other value unfocuses the field and hides the keyboard.
     */
    var inputMode = 2
    var onAddTagListener: OnAddTagListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The one- and two-argument constructors chain to this one, so every constructor path runs
     * init exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    fun updateSendButton() {
        // The button is clickable only when the field holds at least one character. A null text
        // counts as empty.
        val enable = mBinding.addTagEditText.text?.length ?: 0 > 0
        mBinding.addTagButton.setClickable(enable)
    }

    fun hideInput() {
        visibility = GONE
        mBinding.addTagEditText.clearFocus()
        hideKeyboard()
    }

    fun hideKeyboard() {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(mBinding.addTagEditText.windowToken, 0)
    }

    fun init() {
        mBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.layout_add_tag,
                this,
                true)
        mBinding.addTagEditText.addTextChangedListener(this)
        // A listener must be set before the button is tapped, or the click throws. When the
        // listener returns false, the field keeps its text.
        mBinding.addTagButton.setOnClickListener {
            val isSuccess = onAddTagListener?.onTagSubmit(mBinding.addTagEditText.text.toString())
                    ?: throw NullPointerException()

            if (isSuccess) {
                mBinding.addTagEditText.text.clear()
            }
        }
        // Must run after setOnClickListener, which makes the button clickable, so that an empty
        // field starts with an unclickable button.
        this.updateSendButton()
    }

    fun showInput() {
        visibility = VISIBLE
        mBinding.addTagEditText.requestFocus()
        showKeyboard()
    }

    fun showKeyboard() {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(mBinding.addTagEditText, InputMethodManager.SHOW_FORCED)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateSendButton()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (inputMode) {
            InputMethodManager.SHOW_FORCED -> {
                mBinding.addTagEditText.requestFocus()
                showKeyboard()
            }
            else -> {
                mBinding.addTagEditText.clearFocus()
                hideKeyboard()
            }
        }
        // The focus and keyboard change is a side effect only; whether the touch is consumed is
        // left to FrameLayout's own handling.
        return super.onTouchEvent(event)
    }

    interface OnAddTagListener {
        fun onTagSubmit(tag: String): Boolean
    }
}
