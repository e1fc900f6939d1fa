package org.zalnelio.tv.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialog
import org.zalnelio.tv.R

/**
 *    desc   : Dialog 技术基类
 */
class BaseDialog(context: Context) : AppCompatDialog(context, R.style.BaseDialogTheme) {

    /**
     * B is the concrete builder. The dialog is made on the first show().
     */
    open class Builder<B : Builder<B>>(val context: Context) {

        var contentView: View? = null
            private set

        private var mDialog: BaseDialog? = null

        @Suppress("UNCHECKED_CAST")
        fun setContentView(@LayoutRes id: Int): B {
            // A throwaway parent lets the layout's root keep its layout params.
            contentView = LayoutInflater.from(context).inflate(id, FrameLayout(context), false)
            return this as B
        }

        private fun create(): BaseDialog {
            val view = checkNotNull(contentView) { "setContentView() was not called" }
            return BaseDialog(context).also {
                it.setContentView(view)
                mDialog = it
            }
        }

        fun show() {
            (mDialog ?: create()).show()
        }

        fun dismiss() {
            mDialog?.dismiss()
        }
    }
}
