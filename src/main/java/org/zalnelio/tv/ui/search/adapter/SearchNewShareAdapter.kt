/*
 * Binds each newly shared game into the same card layout the game search results use, showing
 * icon, name, category plus language, and file size. onBindViewHolder fills the card and installs
 * a focus listener that switches the three texts between the normal and unselected colours and
 * scales the card up on focus.
 */
package org.zalnelio.tv.ui.search.adapter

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

class SearchNewShareAdapter : BaseQuickAdapter<GameListDataBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: GameListDataBean?) {
        item ?: return

        // Stores the game uid on the row view so it can be read back from the view.
        holder.itemView.tag = item.gameUid
        val gameIconView = holder.getView<ImageView>(R.id.iv_game_icon)
        gameIconView.loadRoundRectangle(item.iconImage, context.resources.getDimensionPixelSize(R.dimen.dp_10))

        // Language follows the category after the separator only when it is non-empty; category C
        // with language EN reads C 丨 EN, and an empty language leaves just C.
        val language = item.language.let { if (item.language.isNotEmpty()) " 丨 $it" else null } ?: ""
        holder.setText(R.id.tv_game_name, item.gameName)
            .setText(R.id.tv_game_desc, item.categoryName + language)
            .setText(R.id.tv_game_size, item.fileSize)

        val llContainerView = holder.getViewOrNull<LinearLayout>(R.id.ll_container)
        llContainerView?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                holder.setTextColorRes(R.id.tv_game_name, R.color.text_normal_color)
                    .setTextColorRes(R.id.tv_game_desc, R.color.text_normal_color)
                    .setTextColorRes(R.id.tv_game_size, R.color.text_normal_color)

            } else {
                holder.setTextColorRes(R.id.tv_game_name, R.color.card_text_unselected_color)
                    .setTextColorRes(R.id.tv_game_desc, R.color.card_text_unselected_color)
                    .setTextColorRes(R.id.tv_game_size, R.color.card_text_unselected_color)
            }

            // Focus grows the card to 110% with translationZ 1; losing focus animates back to
            // scale 1 and translationZ 0.
            ViewCompat.animate(view)
                .scaleX(if (hasFocus) 1.1f else 1f)
                .scaleY(if (hasFocus) 1.1f else 1f)
                .translationZ(if (hasFocus) 1f else 0f)
                .start()
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_search_game_result, parent)
    }
}
