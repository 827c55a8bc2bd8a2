package com.gallenex.mormont.hdmobile.feat.home.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.home.ui.adapter.HomeTabPagerAdapter
import com.gallenex.mormont.hdmobile.feat.home.viewmodel.HomeScreenViewModel
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import kotlinx.android.synthetic.main.fragment_home.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Start destination: one tab and one HomeContentPageFragment page per tab of the server's tab
 * schema. The tabs appear once the schema arrives; when the fetch fails none are shown.
 */
class HomeFragment : Fragment(R.layout.fragment_home) {

    private val viewModel: HomeScreenViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the tab bar by the top inset, so the tabs are not drawn under the status bar.
        tabLayout.applySystemWindowInsetsToPadding(top = true)
        // fetchTabSchema returns a new LiveData on every call, so it is observed once per view.
        // The adapter is set after the view state was restored, so the pager hands the pages it
        // saved to the new adapter instead of creating them again.
        viewModel.fetchTabSchema().observe(viewLifecycleOwner) { schema ->
            viewPager.adapter = HomeTabPagerAdapter(this, schema)
            // position indexes schema.data directly, so the adapter must have exactly one page per
            // entry of the schema.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = schema.data[position].tabTitle
            }.attach()
        }
    }
}
