/*
 * Lists download entries as name-and-icon rows from the item_recommend_download layout. A row
 * takes its name and picture from the entry's local game record when one is attached, and from the
 * entry's own fields otherwise.
 */
package org.zalnelio.tv.ui.recommend.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.zalnelio.tv.R
import org.zalnelio.tv.download.DownloadBean
import org.zalnelio.tv.utils.loadRoundRectangle

class RecommendDownloadAdapter : BaseQuickAdapter<DownloadBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DownloadBean?) {
        if (item == null) return
        // Each field checks localGameEntity separately. A local record with a null coverImage
        // yields an empty image string rather than falling back to the entry's iconImage.
        holder.setText(
            R.id.tv_game_name,
            if (item.localGameEntity == null) item.gameName else item.localGameEntity!!.gameName
        )
            .getView<ImageView>(R.id.iv_game_icon)
            .loadRoundRectangle(
                if (item.localGameEntity == null) item.iconImage else item.localGameEntity!!.coverImage.orEmpty(),
                context.resources.getDimensionPixelSize(R.dimen.dp_10)
            )
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_recommend_download, parent)
    }
}
