package org.zalnelio.tv.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 *    desc   : ViewPager 的 Fragment 适配器
 *    Only the shown page is resumed; the others stay started.
 */
class FragmentPagerAdapter<F : Fragment>(activity: FragmentActivity) :
    androidx.fragment.app.FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mFragments = ArrayList<F>()

    fun addFragment(fragment: F) {
        mFragments.add(fragment)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size
}
