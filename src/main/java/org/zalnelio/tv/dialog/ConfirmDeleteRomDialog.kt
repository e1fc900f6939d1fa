/*
 * Builds a fixed-text delete confirmation on the shared message layout and hands one DownloadBean
 * to the confirm callback. setData must be called before confirm is pressed: otherwise the
 * listener throws before the callback runs or the dialog dismisses. Cancel only dismisses, and it
 * takes focus when the builder is created.
 */
package org.zalnelio.tv.dialog

import android.content.Context
import org.zalnelio.tv.R
import org.zalnelio.tv.base.dialog.BaseDialog
import org.zalnelio.tv.databinding.DialogCommonMsgBinding
import org.zalnelio.tv.download.DownloadBean

class ConfirmDeleteRomDialog {
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        private val mViewBinding: DialogCommonMsgBinding
        private var mCallback: ((DownloadBean) -> Unit)? = null
        // 默认值为空可空类型DownloadBean
        private var mDownBean: DownloadBean? = null;

        init {
            setContentView(R.layout.dialog_common_msg)
            mViewBinding = DialogCommonMsgBinding.bind(contentView!!)
            mViewBinding.tvTitle.text = this.context.getString(R.string.text_search_delete)
            mViewBinding.tvContent.text =
                this.context.getString(R.string.text_download_manager_confirm_delete_rom_title)
            mViewBinding.tvConfirm.text = this.context.getString(R.string.text_search_delete)
            mViewBinding.tvConfirm.setOnClickListener {
                // Throwing here means the callback never receives a null bean.
                val bean = mDownBean ?: throw NullPointerException("DownBean is null! Please call setData() first")
                mCallback?.invoke(bean)
                dismiss()
            }
            mViewBinding.tvCancel.setOnClickListener { dismiss() }
            mViewBinding.tvCancel.requestFocus()
        }

        /**
         * Unlike the other setters this returns Unit, so it cannot be chained; a later call
         * replaces the earlier bean.
         */
        fun setData(bean: DownloadBean) {
            mDownBean = bean
        }

        fun setCancelFocus(): Builder {
            mViewBinding.tvCancel.requestFocus()
            return this
        }

        fun setCallback(callback: (DownloadBean) -> Unit): Builder {
            mCallback = callback
            return this
        }
    }
}
