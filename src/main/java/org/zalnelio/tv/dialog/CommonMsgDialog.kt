/*
 * Builds a two-button message dialog on top of BaseDialog.Builder. The constructor inflates the
 * shared layout and wires both buttons. Each setter writes straight into the bound views and
 * returns the same builder for chaining. Confirm runs the stored callback, if any, then dismisses;
 * cancel only dismisses.
 */
package org.zalnelio.tv.dialog

import android.content.Context
import org.zalnelio.tv.R
import org.zalnelio.tv.base.dialog.BaseDialog
import org.zalnelio.tv.databinding.DialogCommonMsgBinding

class CommonMsgDialog {
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val mViewBinding: DialogCommonMsgBinding
        private var mCallback: (() -> Unit)? = null

        init {
            setContentView(R.layout.dialog_common_msg)

            // The binding needs the view that setContentView just set, so this order must stay;
            // contentView!! throws if no view was set.
            mViewBinding = DialogCommonMsgBinding.bind(contentView!!)
            mViewBinding.tvCancel.setOnClickListener { dismiss() }
            // The callback is read at click time, so setConfirmClick works whether it is called
            // before or after this listener is attached.
            mViewBinding.tvConfirm.setOnClickListener {
                mCallback?.invoke()
                dismiss()
            }
        }

        fun setTitle(title: String): Builder {
            mViewBinding.tvTitle.text = title
            return this;
        }

        fun setContent(content: String): Builder {
            mViewBinding.tvContent.text = content
            return this;
        }

        fun setCancelText(text: String) : Builder {
            mViewBinding.tvCancel.text = text
            return this;
        }

        fun setConfirmText(text: String) : Builder {
            mViewBinding.tvConfirm.text = text
            return this;
        }

        fun setCancelFocus() : Builder {
            mViewBinding.tvCancel.requestFocus()
            return this;
        }

        fun setConfirmFocus() : Builder {
            mViewBinding.tvConfirm.requestFocus()
            return this;
        }

        fun setConfirmClick(callback: () -> Unit) : Builder {
            mCallback = callback
            return this;
        }
    }
}
