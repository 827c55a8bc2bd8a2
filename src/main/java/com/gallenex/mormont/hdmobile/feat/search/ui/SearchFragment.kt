/*
 * Drives a search screen: each query text event updates the clear button and shows a loading state
 * at once, then, after 750 ms without new input, asks the view model to search. The view model's
 * result comes back through LiveData into the same SearchScreenController that renders the list.
 * Clicks and history actions from that controller either navigate to a detail screen or are
 * forwarded to the view model.
 */
package com.gallenex.mormont.hdmobile.feat.search.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.hide
import com.gallenex.mormont.hdmobile.extension.hideKeyboard
import com.gallenex.mormont.hdmobile.extension.isTextNotEmpty
import com.gallenex.mormont.hdmobile.extension.queryTextEvents
import com.gallenex.mormont.hdmobile.extension.visibly
import com.gallenex.mormont.hdmobile.feat.search.model.SearchModel
import com.gallenex.mormont.hdmobile.feat.search.model.SearchScreenState
import com.gallenex.mormont.hdmobile.feat.search.ui.adapter.SearchItemCallback
import com.gallenex.mormont.hdmobile.feat.search.ui.adapter.SearchScreenController
import com.gallenex.mormont.hdmobile.feat.search.viewmodel.SearchViewModel
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import kotlinx.android.synthetic.main.fragment_search.*
import kotlinx.android.synthetic.main.fragment_search.view.*
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchFragment : Fragment(R.layout.fragment_search), SearchItemCallback {
    private val viewModel: SearchViewModel by viewModel()
    /**
     * Assigned in initRecycler; reading it earlier throws, so every setData caller must run after
     * that.
     */
    private lateinit var searchController: SearchScreenController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because initSearch and initObserver both call setData on searchController.
        initRecycler()
        initSearch()
        initObserver()
    }

    private fun initRecycler() {
        searchController = SearchScreenController(this).apply {
            // Starts in the empty-query state so the list has content before any search result
            // arrives.
            setData(SearchScreenState.EmptyQueryField)
            setDebugLoggingEnabled(true)
        }

        val layoutManager = LinearLayoutManager(context)
        requireView().recyclerView.run {
            this.layoutManager = layoutManager
            adapter = searchController.adapter
            setController(searchController)
            applySystemWindowInsetsToPadding(
                left = true, right = true
            )
        }

        // Adds a bounce effect when the list is dragged past its top or bottom; the decorator
        // instance is not stored.
        VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter(requireView().recyclerView))
    }

    private fun initObserver() {
        // Bound to the view lifecycle so results stop arriving once the view is destroyed.
        viewModel.searchResult.observe(viewLifecycleOwner) { state ->
            searchController.setData(state)
        }
    }

    private fun initSearch() {
        requireView().search_bar.applySystemWindowInsetsToPadding(top = true)

        clear_button.setOnClickListener {
            query.text = null
            clear_button.hide()
        }

        query.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Opens the soft keyboard whenever the field gains focus, including the focus
                // requested in onResume.
                imm.showSoftInput(query, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        query.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // Only drops focus and the keyboard, because the text flow below already runs
                    // the search; true consumes the action, while other actions return false and
                    // keep default handling.
                    query.clearFocus()
                    query.hideKeyboard()
                    true
                }
                else -> false
            }
        }

        requireView().query.queryTextEvents()
            .onEach {
                // Runs for every event before the debounce, so the loading state and clear button
                // react at once while the query itself waits.
                if (it.view.isTextNotEmpty()) {
                    searchController.setData(SearchScreenState.Loading)
                    clear_button.visibly()
                } else clear_button.hide()
            }
            .debounce(750)
            .onEach {
                viewModel.searchByTextQuery(it.queryText.toString())
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onSearchItemClicked(searchModel: SearchModel) {
        val action =
            SearchFragmentDirections.actionSearchFragmentToContentDetailFragment(searchModel.id.toLong(), searchModel.poster)
        findNavController().navigate(action)
    }

    override fun saveInSearchHistory(searchModel: SearchModel) {
        viewModel.saveInSearchHistory(searchModel)
    }

    override fun deleteHistoryItem(searchModel: SearchModel) {
        viewModel.deleteHistoryItem(searchModel)
    }

    override fun onResume() {
        // Focus is requested before super.onResume, so the focus listener shows the keyboard each
        // time the screen resumes.
        requireView().query.requestFocus()
        super.onResume()
    }

    override fun deleteAllHistory() {
        viewModel.deleteHistory()
    }
}
