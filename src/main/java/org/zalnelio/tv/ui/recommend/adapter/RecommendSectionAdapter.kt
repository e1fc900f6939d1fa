/*
 * Binds game-list entries into focusable cards showing icon, name, category with optional
 * language, and file size. Each bind also tags the row with the game uid and installs a focus
 * listener that recolors the three texts and scales the card.
 */
package org.zalnelio.tv.ui.recommend.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.zalnelio.tv.R
import org.zalnelio.tv.entity.GameListDataBean
import org.zalnelio.tv.utils.loadRoundRectangle

class RecommendSectionAdapter : BaseQuickAdapter<GameListDataBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: GameListDataBean?) {
        item ?: return
        // Keeps gameUid on the row view so code holding only the view can tell which game it
        // shows.
        with(holder.itemView) {
            tag = item.gameUid
        }
        holder.getView<ImageView>(R.id.iv_game_icon)
            .loadRoundRectangle(item.iconImage, context.resources.getDimensionPixelSize(R.dimen.dp_10))
        // An empty language leaves just the category; otherwise a space, the escaped character, a
        // space and the language follow it.
        val language = if (item.language.isNotEmpty()) " \u4e28 ${item.language}" else ""
        holder.setText(R.id.tv_game_name, item.gameName)
            .setText(R.id.tv_game_desc, "${item.categoryName}$language")
            .setText(R.id.tv_game_size, item.fileSize)
        // A view holds one focus listener, so each rebind replaces the old one; a layout without
        // ll_container gets no focus effect.
        holder.getViewOrNull<LinearLayout>(R.id.ll_container)
            ?.setOnFocusChangeListener { v, hasFocus ->
                holder.setTextColorRes(R.id.tv_game_name, if (hasFocus) R.color.text_normal_color else R.color.card_text_unselected_color)
                    .setTextColorRes(R.id.tv_game_desc, if (hasFocus) R.color.text_normal_color else R.color.card_text_unselected_color)
                    .setTextColorRes(R.id.tv_game_size, if (hasFocus) R.color.text_normal_color else R.color.card_text_unselected_color)
                // Focus grows the card to 110% and lifts it by 1 on Z; losing focus restores both.
                ViewCompat.animate(v)
                    .scaleX(if (hasFocus) 1.1f else 1.0f)
                    .scaleY(if (hasFocus) 1.1f else 1.0f)
                    .translationZ(if (hasFocus) 1.0f else 0.0f)
                    .start()
            }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_recommend_new_share_and_week_hot, parent)
    }
}
