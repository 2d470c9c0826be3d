/*
 * A two-button dialog whose message is set after construction and whose listener is read at click
 * time.
 */
package com.lanvelia.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.lanvelia.R

/**
 * Asks the user to turn a setting on. Either button dismisses the dialog before the listener runs.
 */
class PermissionDialog(activity: Activity) : Dialog(activity, R.style.activity_dialog_style) {

    /**
     * May stay null, in which case a click only dismisses the dialog.
     */
    private var actionListener: ActionListener? = null

    interface ActionListener {
        fun onCancel()
        fun onClick()
    }

    init {
        setContentView(R.layout.dialog_permission)
        findViewById<TextView>(R.id.permission_cancel).setOnClickListener {
            dismiss()
            actionListener?.onCancel()
        }
        findViewById<TextView>(R.id.permission_confirm).setOnClickListener {
            dismiss()
            actionListener?.onClick()
        }
    }

    fun setMessage(message: String) {
        // Works any time after construction, because init has already set the layout that holds
        // this view.
        findViewById<TextView>(R.id.permission_message).text = message
    }

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }
}
