/*
 * Binds a topic's game entries to item_topic_detail rows. Each row shows a rounded icon, the name,
 * a description built from category and language, and the file size. On TV focus, the container
 * recolors all three texts together, scales to 1.1 and gets a small Z lift. Losing focus restores
 * all of these.
 */
package org.zalnelio.tv.ui.topic.adapter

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

class TopicDetailAdapter : BaseQuickAdapter<GameListDataBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: GameListDataBean?) {
        item?:return
        // 设置 Item 的 tag
        holder.itemView.tag = item.gameUid

        // 加载圆角游戏图标
        holder.getView<ImageView>(R.id.iv_game_icon).loadRoundRectangle(
            item.iconImage,
            context.resources.getDimensionPixelSize(R.dimen.dp_10)
        )

        // 设置标签文本
        val tagText = when {
            // An empty language yields an empty suffix, so the description is just the category.
            // For example, category RPG with language EN gives "RPG 丨 EN".
            item.language.isNotEmpty() -> " 丨 ${item.language}"
            else -> null
        } ?: ""
        // 设置游戏名称、描述和大小
        holder.setText(R.id.tv_game_name, item.gameName)
            .setText(R.id.tv_game_desc, item.categoryName + tagText)
            .setText(R.id.tv_game_size, item.fileSize)

        // 获取 LinearLayout 容器并设置焦点变化监听器
        holder.getViewOrNull<LinearLayout>(R.id.ll_container)?.setOnFocusChangeListener { v, hasFocus ->
            // 设置文字颜色
            if (hasFocus) {
                // Each setter returns the holder, so the three color calls chain for the focused
                // and unfocused cases alike.
                holder.setTextColorRes(R.id.tv_game_name, R.color.text_normal_color)
                    .setTextColorRes(R.id.tv_game_desc, R.color.text_normal_color)
                    .setTextColorRes(R.id.tv_game_size, R.color.text_normal_color)
            } else {
                holder.setTextColorRes(R.id.tv_game_name, R.color.card_text_unselected_color)
                    .setTextColorRes(R.id.tv_game_desc, R.color.card_text_unselected_color)
                    .setTextColorRes(R.id.tv_game_size, R.color.card_text_unselected_color)
            }

            // 动画效果：有焦点时放大，无焦点时恢复原始大小
            ViewCompat.animate(v)
                .scaleX(if (hasFocus) 1.1f else 1f)
                .scaleY(if (hasFocus) 1.1f else 1f)
                .translationZ(if (hasFocus) 1f else 0f)
                .start()
        }

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_topic_detail, parent)
    }
}
