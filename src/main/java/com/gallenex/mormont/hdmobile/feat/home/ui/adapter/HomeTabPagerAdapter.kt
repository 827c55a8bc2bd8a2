/*
 * Gives the home ViewPager2 one page per tab in the tab schema, and each page is a
 * HomeContentPageFragment built from that tab's tabId, so page order follows the schema's data
 * list.
 */
package com.gallenex.mormont.hdmobile.feat.home.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.gallenex.mormont.hdmobile.feat.home.model.TabsSchema
import com.gallenex.mormont.hdmobile.feat.home.ui.HomeContentPageFragment

class HomeTabPagerAdapter(fragment: Fragment, private val tabsSchema: TabsSchema) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return tabsSchema.data.size
    }

    override fun createFragment(position: Int): Fragment {
        return HomeContentPageFragment.getInstance(tabsSchema.data[position].tabId)
    }
}
