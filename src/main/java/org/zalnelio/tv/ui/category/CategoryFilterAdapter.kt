/*
 * Binds each filter option to a row that shows its name and colours the text by selection and
 * focus. While the row is unfocused, a selected option uses main_text_focus_bg and any other
 * option uses text_normal_color.
 */
package org.zalnelio.tv.ui.category

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.zalnelio.tv.R
import org.zalnelio.tv.entity.GameFilterOptionBean

class CategoryFilterAdapter : BaseQuickAdapter<GameFilterOptionBean, QuickViewHolder>() {

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: GameFilterOptionBean?
    ) {
        // A null item is left unbound, so a recycled row keeps its previous text and colour.
        if (item == null) {
            return
        }
        // The colour is chosen from the focus state at bind time. The listener below keeps it in
        // step as focus moves afterwards.
        val view = holder.setText(R.id.tv_category_header_text, item.gameName)
            .setTextColorRes(R.id.tv_category_header_text, if (holder.itemView.isFocused) {
                if (item.isSelected) R.color.text_normal_color else R.color.text_normal_color
            } else {
                if (item.isSelected) R.color.main_text_focus_bg else R.color.text_normal_color
            })
            .getView<TextView>(R.id.tv_category_header_text)

        // This is set on every bind and replaces the previous item's listener, so the captured
        // item always matches the row.
        view.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                holder.setTextColorRes(R.id.tv_category_header_text, if (item.isSelected) R.color.text_normal_color else R.color.text_normal_color)
            } else {
                holder.setTextColorRes(R.id.tv_category_header_text, if (item.isSelected) R.color.main_text_focus_bg else R.color.text_normal_color)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_category_header, parent)
    }
}
