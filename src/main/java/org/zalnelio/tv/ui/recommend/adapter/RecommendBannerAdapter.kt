/*
 * Binds home banner entries into rows built from the item_home_banner layout, loading each item's
 * image into iv_home_banner with rounded corners.
 */
package org.zalnelio.tv.ui.recommend.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.zalnelio.tv.R
import org.zalnelio.tv.entity.HomeBannerDataBean
import org.zalnelio.tv.utils.loadRoundRectangle

class RecommendBannerAdapter : BaseQuickAdapter<HomeBannerDataBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HomeBannerDataBean?) {
        if (item == null) return
        // The corner radius is the dp_16 dimension converted to whole pixels for the current
        // screen density.
        holder.getView<ImageView>(R.id.iv_home_banner)
            .loadRoundRectangle(item.image, holder.itemView.resources.getDimensionPixelSize(R.dimen.dp_16))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_home_banner, parent)
    }
}
