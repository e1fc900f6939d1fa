/*
 * Binds topic search results into cards showing the topic banner and name, reusing the game card's
 * view ids. A focus listener set on each bind recolours only the name and scales the card, so
 * focus alone drives the highlighted look.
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
import org.zalnelio.tv.entity.TopicsListBean
import org.zalnelio.tv.utils.loadRoundRectangle

class SearchTopicResultAdapter : BaseQuickAdapter<TopicsListBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TopicsListBean?) {
        item ?: return
        val gameIconView = holder.getView<ImageView>(R.id.iv_game_icon)
        // The banner goes into the icon view, with corners rounded by the dp_10 dimension.
        gameIconView.loadRoundRectangle(item.banner, context.resources.getDimensionPixelSize(R.dimen.dp_10))

        holder.setText(R.id.tv_game_name, item.topicsName)

        val llContainerView = holder.getViewOrNull<LinearLayout>(R.id.ll_container)
        // A layout without ll_container gets no focus handling, since the lookup is nullable.
        llContainerView?.setOnFocusChangeListener { view, hasFocus ->

            holder.setTextColorRes(
                R.id.tv_game_name,
                if (hasFocus) R.color.text_normal_color else R.color.card_text_unselected_color
            )

            // Focused: scale 1.1 with translationZ 1; unfocused: back to 1 and 0.
            ViewCompat.animate(view)
                .scaleX(if (hasFocus) 1.1f else 1f)
                .scaleY(if (hasFocus) 1.1f else 1f)
                .translationZ(if (hasFocus) 1f else 0f)
                .start()
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_search_topic_result, parent)
    }
}
