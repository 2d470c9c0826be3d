/*
 * Shows a full-width invite-code entry dialog and reports what the user does to one optional
 * listener. The submit control is enabled only while the input field holds text, and its click
 * checks again for empty text before it closes the dialog and passes the code on. Tapping the
 * background image closes the dialog and calls onCloseClick, while the close icon only closes it
 * without notifying anyone. Until setOnInviteCodeClickListener is called, these clicks still close
 * the dialog but nothing is reported.
 */
package com.module.homelibrary.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.module.homelibrary.R

class InviteCodeDialog(context: Context) : Dialog(context, R.style.activity_dialog_style) {

    interface OnInviteCodeClickListener {
        fun onSubmitInviteCode(inviteCode: String)
        fun onCloseClick()
    }

    /**
     * Stays null until a listener is set; every callback goes through a safe call, so events are
     * simply dropped while it is null.
     */
    private var inviteCodeListener: OnInviteCodeClickListener? = null

    init {

        val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_input_invite_code, null, false)
        setContentView(view)
        // Taps outside the dialog do not close it, so the user must close it through the
        // background image, the close icon or the back action.
        setCanceledOnTouchOutside(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<AppCompatImageView>(R.id.imageBg).setOnClickListener {
            dismiss()
            inviteCodeListener?.onCloseClick()
        }
        findViewById<AppCompatEditText>(R.id.inputInviteCodeEv).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit. For example, typing "a" makes s non-empty and enables
                // submit, and deleting the last character disables it again.
                findViewById<AppCompatTextView>(R.id.submitInviteCodeTv).isEnabled = s!!.isNotEmpty()
            }
        })
        findViewById<AppCompatTextView>(R.id.submitInviteCodeTv).setOnClickListener {
            val inviteCode = findViewById<AppCompatEditText>(R.id.inputInviteCodeEv).text.toString()
            // Keeps an empty code from ever reaching the listener, whatever enabled state the
            // submit view starts with.
            if (!TextUtils.isEmpty(inviteCode)) {
                // Closes the dialog before the callback, so the listener runs after the dialog is
                // already gone.
                dismiss()
                inviteCodeListener?.onSubmitInviteCode(inviteCode)
            }
        }
        findViewById<AppCompatImageView>(R.id.closeIv).setOnClickListener {
            dismiss()
        }
    }

    fun setOnInviteCodeClickListener(listener: OnInviteCodeClickListener) {
        inviteCodeListener = listener
    }
}
