/*
 * Shows a list for choosing a dubber, a season or an episode, with the kind of list taken from the
 * navigation argument's select type. Each click either opens this same screen again with a
 * narrowed selection or opens the player. The usual chain for a series is dubbers, then seasons,
 * then episodes, then player; a movie goes from dubbers straight to the player. The
 * selectController and contentSelectModel fields are filled during onViewCreated: dubber and
 * episode data come from the arguments, while seasons are fetched through the view model and
 * arrive through its seasonModel observer.
 */
package com.gallenex.mormont.hdmobile.feat.detail.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.detail.model.ContentSelectModel
import com.gallenex.mormont.hdmobile.feat.detail.model.Dubber
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectListType
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectScreenState
import com.gallenex.mormont.hdmobile.feat.detail.model.toMediaContent
import com.gallenex.mormont.hdmobile.feat.detail.ui.adapter.EpoxySelectController
import com.gallenex.mormont.hdmobile.feat.detail.ui.adapter.SelectContentItemCallback
import com.gallenex.mormont.hdmobile.feat.detail.viewmodel.ContentDetailViewModel
import com.gallenex.mormont.hdmobile.feat.network.model.response.Season
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import kotlinx.android.synthetic.main.fragment_video_item_select.view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment passes itself to the Epoxy controller as the click callback, so list clicks land in
 * the three overrides at the end of the class.
 */
class ContentItemSelectFragment : Fragment(R.layout.fragment_video_item_select),
    SelectContentItemCallback {

    private val viewModel: ContentDetailViewModel by viewModel()

    private val navArg by navArgs<ContentItemSelectFragmentArgs>()

    private lateinit var selectController: EpoxySelectController
    /**
     * Assigned either in initData, for dubbers and episodes, or in the seasonModel observer;
     * reading it before either has run throws.
     */
    private lateinit var contentSelectModel: ContentSelectModel

    /**
     * Order matters: initAdapter must run before initData, because initData calls setData on the
     * lateinit selectController.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAppBar()
        initAdapter()
        initData()
        initObserver()
    }

    private fun initAppBar() {
        requireView().selectHeaderTitle.applySystemWindowInsetsToPadding(top = true)
        // The when covers every SelectListType value, so adding a value to the enum requires a new
        // branch here and in initData.
        requireView().selectHeaderTitle.text = when (navArg.select.selectType) {
            SelectListType.SELECT_SEASONS -> getString(R.string.select_season_title)
            SelectListType.SELECT_SERIES -> getString(R.string.select_series_title)
            SelectListType.SELECT_DUBBERS -> getString(R.string.select_dubbers_title)
        }

    }

    private fun initObserver() {
        // Bound to the view lifecycle; each emission rebuilds the model with the loaded seasons in
        // place of those from the arguments.
        viewModel.seasonModel.observe(viewLifecycleOwner) {
            contentSelectModel = ContentSelectModel(
                navArg.select.selectType,
                navArg.select.dubbers,
                it,
                navArg.select.seasonId
            )
            selectController.setData(SelectScreenState.ItemLoaded(contentSelectModel))
        }
    }

    private fun initData() {
        // Dubber and episode lists already travel in the arguments, so they are shown without a
        // request; the season list must be fetched.
        when (navArg.select.selectType) {
            SelectListType.SELECT_DUBBERS -> {
                contentSelectModel = ContentSelectModel(
                    navArg.select.selectType,
                    navArg.select.dubbers,
                    navArg.select.seasons,
                    navArg.select.seasonId
                )

                insertDataToController()
            }
            SelectListType.SELECT_SERIES -> {
                contentSelectModel = ContentSelectModel(
                    navArg.select.selectType,
                    navArg.select.dubbers,
                    navArg.select.seasons,
                    navArg.select.seasonId
                )

                insertDataToController()
            }
            SelectListType.SELECT_SEASONS -> {
                selectController.setData(SelectScreenState.Loading)
                // The dubberId used here is the one that dubberItemClick copied into the arguments
                // before reopening this screen.
                viewModel.getContentSeasons(navArg.select.contentId, navArg.select.dubberId)
            }
        }
    }

    private fun insertDataToController() {
        // The Loading state set in initAdapter stays visible for 500 ms before the list appears;
        // the coroutine is cancelled if the fragment's lifecycle is destroyed first.
        lifecycleScope.launch {
            delay(500)
            selectController.setData(SelectScreenState.ItemLoaded(contentSelectModel))
        }
    }

    private fun initAdapter() {
        selectController = EpoxySelectController(this)
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().recyclerView.adapter = selectController.adapter
        requireView().recyclerView.setController(selectController)
        // The decorator attaches the bounce effect to the RecyclerView itself, so the instance
        // does not need to be kept.
        VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter(requireView().recyclerView))
        selectController.setData(SelectScreenState.Loading)
    }

    override fun dubberItemClick(dubber: Dubber) {
        // A movie has no seasons, so choosing a dubber opens the player directly; otherwise this
        // screen reopens as a season list for that dubber.
        if (navArg.select.isMovie) {
            findNavController().navigate(
                ContentItemSelectFragmentDirections.actionVideoItemSelectToOnePlayerFragment(
                    navArg.select.toMediaContent().copy(
                        dubberId = dubber.id,
                        isDirectorsCut = dubber.isDirectorsCut
                    )
                )
            )
        } else {
            // Navigates to a new instance of this fragment, with the current arguments copied and
            // the select type switched to SELECT_SEASONS.
            findNavController().navigate(
                ContentItemSelectFragmentDirections.actionVideoItemSelectSelf(
                    navArg.select.copy(
                        selectType = SelectListType.SELECT_SEASONS,
                        dubberId = dubber.id,
                        isDirectorsCut = dubber.isDirectorsCut
                    )
                )
            )
        }
    }

    override fun seasonItemClick(seasonId: String, seasons: List<Season>) {
        // The season list is passed along so that the next instance, of type SELECT_SERIES, can
        // build its model from the arguments without fetching.
        findNavController().navigate(
            ContentItemSelectFragmentDirections.actionVideoItemSelectSelf(
                navArg.select.copy(
                    selectType = SelectListType.SELECT_SERIES,
                    seasonId = seasonId,
                    seasons = seasons
                )
            )
        )
    }

    override fun episodeItemClick(seasonId: String, episodeId: String) {
        // The media content keeps the dubberId and isDirectorsCut values stored in the arguments
        // by earlier clicks, and adds the chosen season and episode.
        findNavController().navigate(ContentItemSelectFragmentDirections.actionVideoItemSelectToOnePlayerFragment(
                navArg.select.toMediaContent().copy(seasonId = seasonId, episodeId = episodeId)
            )
        )
    }
}
