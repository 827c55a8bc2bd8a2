/*
 * Shows a grid of searchable collections and sends the user either to the search screen or to a
 * content list for a chosen collection. onViewCreated first builds the Epoxy controller and grid,
 * which also asks the view model to load the categories. It then observes collectionResult, whose
 * values go into the controller. Last, it wires the search field to navigate to search. Taps on
 * grid items come back through onAction, which turns the tapped item's id and title into a
 * LoadMoreItem navigation argument.
 */
package com.gallenex.mormont.hdmobile.feat.search.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.addFeedbackTouchEvent
import com.gallenex.mormont.hdmobile.feat.search.model.CollectionScreenState
import com.gallenex.mormont.hdmobile.feat.search.ui.adapter.CollectionScreenAction
import com.gallenex.mormont.hdmobile.feat.search.ui.adapter.CollectionScreenController
import com.gallenex.mormont.hdmobile.feat.search.viewmodel.SearchViewModel
import com.gallenex.mormont.hdmobile.shared.model.navigation.LoadMoreItem
import com.gallenex.mormont.hdmobile.widget.GridAutoLayoutManager
import dev.chrisbanes.insetter.applySystemGestureInsetsToPadding
import dev.chrisbanes.insetter.applySystemWindowInsetsToMargin
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SearchMainFragment : Fragment(R.layout.fragment_search_main) {

    private val viewModel: SearchViewModel by viewModel()
    private lateinit var controller: CollectionScreenController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initObserver, because the observer calls controller.setData and
        // controller is a lateinit assigned only inside initRecycler.
        initRecycler()
        initObserver()
        initOtherViews()
    }

    private fun initOtherViews() {
        // The same searchField view is looked up three times; this first lookup pads its left and
        // right margins by the system window insets.
        requireView().findViewById<View>(R.id.searchField)
            .applySystemWindowInsetsToMargin(left = true, right = true)

        requireView().findViewById<AppCompatTextView>(R.id.searchField)
            .addFeedbackTouchEvent()

        requireView().findViewById<AppCompatTextView>(R.id.searchField)
            .setOnClickListener {
                findNavController().navigate(
                    SearchMainFragmentDirections.actionSearchMainFragmentToSearchFragment()
                )
            }
    }

    private fun initObserver() {
        viewModel.collectionResult.observe(viewLifecycleOwner) {
            controller.setData(it)
        }
    }

    private fun initRecycler() {
        // The controller is handed onAction as its callback, so every tap on a rendered model
        // arrives back in this fragment.
        controller = CollectionScreenController(::onAction)
        requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView)
            .apply {
                adapter = controller.adapter
                setController(controller)
                setHasFixedSize(true)

                // getDimension returns pixels, so the width passed on is card pixels plus 30 raw
                // pixels, not dp; e.g. a 150 px card gives 180.
                val maxItemWidth =
                    context.resources.getDimension(R.dimen.collection_card_width).toInt()
                val spacing = 30
                layoutManager = GridAutoLayoutManager(context, maxItemWidth + spacing)
                applySystemGestureInsetsToPadding(bottom = true)
            }

        // The load is requested only after the adapter and layout manager exist; its result
        // reaches the grid through the collectionResult observer set up next.
        viewModel.loadSearchableCategories()
    }

    private fun onAction(action: CollectionScreenAction) {
        // Every action is logged before it is handled, including any action type the when below
        // does not match.
        Timber.d("$action")
        when (action) {
            is CollectionScreenAction.ClickOnCollectionItem ->
                findNavController().navigate(
                    SearchMainFragmentDirections.actionSearchMainFragmentToContentListFragment(
                        loadMoreRequest = LoadMoreItem(
                            collectionId = action.data.id,
                            loadMoreItemTitle = action.data.title
                        )
                    )
                )
        }
    }
}
