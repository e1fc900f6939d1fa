/*
 * Shows a single header item for the topic detail list. It fills the name, the description and the
 * background image from one TopicDetailHeaderDataBean.
 */
package org.zalnelio.tv.ui.topic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseSingleItemAdapter
import org.zalnelio.tv.databinding.ViewTopicDetailHeaderBinding
import org.zalnelio.tv.entity.TopicDetailHeaderDataBean
import org.zalnelio.tv.utils.load

class TopicDetailHeaderAdapter :
    BaseSingleItemAdapter<TopicDetailHeaderDataBean, TopicDetailHeaderAdapter.VH>() {
    override fun onBindViewHolder(holder: VH, item: TopicDetailHeaderDataBean?) {
        // A null item returns before the views are touched, so the item!! below cannot throw.
        val binding = holder.binding.takeIf { item != null } ?: return
        binding.tvTopicDetailName.text = item!!.name
        binding.tvTopicDetailDesc.text = item.desc
        binding.ivTopicDetailBg.load(item.imageUrl)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * The binding is inflated without attaching to the parent because RecyclerView adds the item
     * view itself.
     */
    class VH(parent: ViewGroup, val binding: ViewTopicDetailHeaderBinding = ViewTopicDetailHeaderBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )) : RecyclerView.ViewHolder(binding.root)
}
