/*
 * Binds topic entries to item_topic rows in a RecyclerView. Each row shows the banner as a rounded
 * image and the topic name, and its container reacts to TV focus. On focus the container scales to
 * 1.1 and lifts, and the name switches color. Losing focus reverses both.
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
import org.zalnelio.tv.entity.TopicsListBean
import org.zalnelio.tv.utils.loadRoundRectangle

class TopicAdapter : BaseQuickAdapter<TopicsListBean,QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TopicsListBean?) {
        // A null item returns before any view is touched, so the recycled row keeps whatever it
        // showed before.
        item?:return
        // 加载圆角的游戏图标
        holder.getView<ImageView>(R.id.iv_game_icon).loadRoundRectangle(
            item.banner,
            context.resources.getDimensionPixelSize(R.dimen.dp_10)
        )

        // 设置游戏名称
        holder.setText(R.id.tv_game_name, item.topicsName)

        // 获取 LinearLayout 容器并设置焦点变化监听器
        holder.getViewOrNull<LinearLayout>(R.id.ll_container)?.setOnFocusChangeListener { v, hasFocus ->
            // 设置文字颜色
            holder.setTextColorRes(R.id.tv_game_name, if (hasFocus) R.color.text_normal_color else R.color.card_text_unselected_color)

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
        return QuickViewHolder(R.layout.item_topic, parent)
    }
}
