/*
 * Shows one home tab's content in a RecyclerView driven by an Epoxy controller, with a skeleton
 * placeholder until data arrives. The tab id goes from getInstance through the arguments to
 * onViewCreated, which sets up the list, observes the view model's LiveData and then requests
 * content for that tab. Each emitted list replaces the controller data and hides the skeleton. As
 * the controller's callback target, the fragment turns category and item clicks into navigation
 * actions.
 */
package com.gallenex.mormont.hdmobile.feat.home.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.home.model.HomeScreenModel
import com.gallenex.mormont.hdmobile.feat.home.ui.adapter.EpoxyHomeController
import com.gallenex.mormont.hdmobile.feat.home.ui.adapter.EpoxyHomeScreenCallbacks
import com.gallenex.mormont.hdmobile.feat.home.viewmodel.HomeScreenViewModel
import com.gallenex.mormont.hdmobile.shared.model.CategoryItem
import com.gallenex.mormont.hdmobile.shared.model.VideoListItem
import com.gallenex.mormont.hdmobile.shared.model.navigation.LoadMoreItem
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import kotlinx.android.synthetic.main.fragment_home_content.view.*
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeContentPageFragment : Fragment(R.layout.fragment_home_content), EpoxyHomeScreenCallbacks {
    private val viewModel: HomeScreenViewModel by viewModel()

    companion object {
        // Stores the tab id in the arguments bundle under "tabId", the key onViewCreated reads
        // back; arguments survive fragment re-creation, unlike constructor parameters.
        fun getInstance(tabId: String): HomeContentPageFragment {
            return HomeContentPageFragment().apply {
                arguments = bundleOf(
                    "tabId" to tabId
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initAdapter must run before the observer can fire, because the observer uses the
        // lateinit homeController and skeletonScreen, and reading either before assignment throws.
        initAdapter()
        initObserver()
        // With no arguments or no "tabId" entry the cast yields null, and the tab falls back to
        // "films".
        val tab = arguments?.get("tabId") as String?
        viewModel.generateHomeScreenContent(tab ?: "films")
    }

    private fun initObserver() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and a fresh
        // observer is registered when the view is re-created.
        viewModel.contentHomeModels.observe(viewLifecycleOwner, Observer<ArrayList<HomeScreenModel>> {
            homeController.setData(it)
            skeletonScreen.hide()
        })
    }

    private lateinit var homeController: EpoxyHomeController

    @SuppressLint("CheckResult")
    private fun initAdapter() {
        homeController = EpoxyHomeController(this)
        homeController.setDebugLoggingEnabled(true)
        requireView().recyclerView.layoutManager =
            LinearLayoutManager(context)
        requireView().recyclerView.adapter = homeController.adapter
        requireView().recyclerView.setController(homeController)

        // Only the right edge receives the system window inset as extra padding.
        requireView().recyclerView.applySystemWindowInsetsToPadding(right = true)

        val overScrollDecorAdapter =
            RecyclerViewOverScrollDecorAdapter(requireView().recyclerView)
        VerticalOverScrollBounceEffectDecorator(overScrollDecorAdapter)
        // Shows placeholder rows from item_skeleton_home in place of the real adapter until the
        // observer calls hide, which restores homeController's adapter.
        skeletonScreen = Skeleton.bind(requireView().recyclerView)
            .adapter(requireView().recyclerView.adapter)
            .load(R.layout.item_skeleton_home)
            .show()
    }

    override fun categorySeeAllClick(categoryItem: CategoryItem) {
        // Copies the category's title, type, filter state and genre into the LoadMoreItem the
        // content list destination receives.
        this.findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToContentListFragment(
                LoadMoreItem(
                    loadMoreItemTitle = categoryItem.title,
                    itemType = categoryItem.categoryType,
                    filterState = categoryItem.categoryFilterState,
                    genre = categoryItem.categoryGenre
                )
            )
        )
    }

    override fun contentItemClick(videoListItem: VideoListItem) {
        this.findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToContentDetailFragment(
                videoListItem.id,
                videoListItem.posterImage
            )
        )
    }

    private lateinit var skeletonScreen: RecyclerViewSkeletonScreen

}
