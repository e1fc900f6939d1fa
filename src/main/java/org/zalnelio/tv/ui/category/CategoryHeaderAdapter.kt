/*
 * Shows a header of five filter rows, each a labelled horizontal list of options. For each row it
 * builds a CategoryFilterAdapter that keeps a single selection. A click clears the selected
 * option, marks the clicked one, and passes the row's options and that option to the registered
 * OnCategoryHeaderAdapterItemClickListener.
 */
package org.zalnelio.tv.ui.category

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseSingleItemAdapter
import org.zalnelio.tv.databinding.ViewCategoryHeaderBinding
import org.zalnelio.tv.entity.GameFilterOptionBean
import org.zalnelio.tv.entity.GameFilterOptionEntity

class CategoryHeaderAdapter : BaseSingleItemAdapter<List<GameFilterOptionEntity>, CategoryHeaderAdapter.VH>() {

    class VH(parent: ViewGroup, val binding: ViewCategoryHeaderBinding = ViewCategoryHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)

    /**
     * This stays null until the setter is called. Clicks still update the selection without it.
     */
    private var mListener: OnCategoryHeaderAdapterItemClickListener? = null

    override fun onBindViewHolder(holder: VH, item: List<GameFilterOptionEntity>?) {
        // Any count other than exactly five groups binds nothing, so the rows keep whatever an
        // earlier bind left.
        val binding = if (item == null || item.size != 5) {
            // 只显示5个筛选分类
            null
        } else {
            holder.binding
        }
        binding?.apply {
            // Rows follow list order, so group 0 goes to row 1 and so on. item is non-null here
            // because binding is only non-null when item is.
            setupHeaderViewList(rvClassifyList1, item!![0].filterList)
            setupHeaderViewList(rvClassifyList2, item[1].filterList)
            setupHeaderViewList(rvClassifyList3, item[2].filterList)
            setupHeaderViewList(rvClassifyList4, item[3].filterList)
            setupHeaderViewList(rvClassifyList5, item[4].filterList)

            // Known filter keys get English labels, and any other key is shown as it comes.
            tvClassifyText1.text =
                if (item[0].filterName == "emulator_type") "Platform" else item[0].filterName
            tvClassifyText2.text =
                if (item[1].filterName == "game_category") "Genres" else item[1].filterName
            tvClassifyText3.text = if (item[2].filterName == "sort") "Sort" else item[2].filterName
            tvClassifyText4.text =
                if (item[3].filterName == "language") "Language" else item[3].filterName
            tvClassifyText5.text =
                if (item[4].filterName == "player") "Player" else item[4].filterName
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    private fun setupHeaderViewList(rvList: RecyclerView, listData: List<GameFilterOptionBean>?) {
        // An empty or null list leaves the row's current adapter and layout manager in place.
        if (listData == null || listData.isEmpty()) {
            return
        }

        val categoryFilterAdapter = CategoryFilterAdapter()
        rvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvList.itemAnimator = null
        rvList.adapter = categoryFilterAdapter
        categoryFilterAdapter.submitList(listData)
        // For example, with option 2 selected and option 4 clicked, option 2 is cleared and
        // refreshed, then option 4 is selected and refreshed.
        categoryFilterAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = categoryFilterAdapter.getItem(position) ?: return@setOnItemClickListener
            categoryFilterAdapter.items.forEachIndexed { index, filterBean ->
                if (filterBean.isSelected) {
                    filterBean.isSelected = false
                    categoryFilterAdapter.set(index, filterBean)
                }
            }
            bean.isSelected = true
            categoryFilterAdapter.set(position, bean)
            // The listener gets a new list holding the same beans, so adding or removing entries
            // does not touch the adapter's list.
            mListener?.onClick(adapter.items.toMutableList(), bean)
        }
    }

    fun setOnCategoryHeaderAdapterItemClickListener(listener: OnCategoryHeaderAdapterItemClickListener) {
        mListener = listener
    }
}
