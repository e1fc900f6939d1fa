/*
 * Maps ViewPager2 positions to the four home-screen fragments, creating a new instance whenever
 * FragmentStateAdapter asks for one. getItemCount fixes the range at 0 to 3, so the plain Fragment
 * fallback is reached only if a position outside that range is requested.
 */
package org.zalnelio.tv.ui.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.zalnelio.tv.ui.category.CategoryFragment
import org.zalnelio.tv.ui.management.ManagementFragment
import org.zalnelio.tv.ui.recommend.RecommendFragment
import org.zalnelio.tv.ui.topic.TopicFragment

class MainPageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private var RECOMMEND = 0
    private val TOPICS = 1
    private val CATEGORY = 2
    private val MANAGEMENT = 3

    override fun getItemCount() = 4

    override fun createFragment(position: Int): Fragment {
        return if (position == RECOMMEND) {
            RecommendFragment()
        } else if (position == TOPICS) {
            TopicFragment()
        } else if (position == CATEGORY) {
            CategoryFragment()
        } else if (position == MANAGEMENT) {
            ManagementFragment()
        } else {
            Fragment()
        }
    }
}
