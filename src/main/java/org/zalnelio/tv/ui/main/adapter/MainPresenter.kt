package org.zalnelio.tv.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import org.zalnelio.tv.R
import org.zalnelio.tv.databinding.ItemMainBinding

/**
 * One presenter serves every tab, so mFocusTitleMap and mLastFocusView are shared by all its view
 * holders.
 */
class MainPresenter : Presenter() {

    // Title of the last item that gained (true) and lost (false) focus
    private val mFocusTitleMap = mutableMapOf<Boolean, String>()

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val rootView = LayoutInflater.from(parent?.context).inflate(R.layout.item_main, parent, false)
        return MainViewHolder(rootView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        if (item is String && viewHolder is MainViewHolder) {
            viewHolder.mViewBinding.apply {
                tvItemTitle.text = item
                // The tag holds the title so the focus listener can tell items apart by it.
                tvItemTitle.tag = item
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}

    private var mLastFocusView: View? = null

    private inner class MainViewHolder(rootView: View) : ViewHolder(rootView) {

        val mViewBinding: ItemMainBinding

        init {
            mViewBinding = ItemMainBinding.bind(rootView).apply {
                // Example: tab A gains focus (true=A), then focus moves down to the pager
                // (false=A), so A stays selected. If tab B gains focus instead, true=B differs and
                // A is cleared.
                tvItemTitle.setOnFocusChangeListener { view, hasFocus ->
                    mFocusTitleMap[hasFocus] = view.tag as String
                    // Same item lost and regained focus: keep it marked as selected
                    if (mFocusTitleMap[true] == mFocusTitleMap[false]) {
                        view.isSelected = true
                        mLastFocusView = view
                    } else {
                        mLastFocusView?.isSelected = false
                    }
                }
                // DPAD down from a tab goes into the pager content.
                tvItemTitle.setNextFocusDownId(R.id.vp_content)
            }
        }
    }
}
