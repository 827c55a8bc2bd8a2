/*
 * Shows the user's favorites in an Epoxy-driven list and opens the content detail screen when a
 * row is tapped. onViewCreated sets up the header, then the list and controller, then the
 * observer. Each FavoriteScreenState emitted by the view model goes straight to
 * favoriteController.setData. The fragment itself is the controller's click callback, turning a
 * tapped FavoriteModel into a navigation action.
 */
package com.gallenex.mormont.hdmobile.feat.favorite.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.favorite.model.FavoriteModel
import com.gallenex.mormont.hdmobile.feat.favorite.model.FavoriteScreenState
import com.gallenex.mormont.hdmobile.feat.favorite.ui.adapter.EpoxyFavoriteController
import com.gallenex.mormont.hdmobile.feat.favorite.ui.adapter.FavoriteItemCallback
import com.gallenex.mormont.hdmobile.feat.favorite.viewmodel.FavoriteViewModel
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import kotlinx.android.synthetic.main.fragment_favorite.*
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoriteFragment : Fragment(R.layout.fragment_favorite),
    FavoriteItemCallback {

    private val viewModel: FavoriteViewModel by viewModel()

    private lateinit var favoriteController: EpoxyFavoriteController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAppBar()
        initRecycler()
        // Must come after initRecycler, because the observer callback reads the lateinit
        // favoriteController, which would throw if it were not yet assigned.
        initObserver()
    }

    private fun initObserver() {
        // The fetch result reaches the screen only through favorites. Observing with
        // viewLifecycleOwner ties updates to the view, so they stop when the view is destroyed.
        viewModel.fetchFavorites()
        viewModel.favorites.observe(viewLifecycleOwner, Observer<FavoriteScreenState> {
            favoriteController.setData(it)
        })
    }

    private fun initRecycler() {
        // Passing this makes the fragment the receiver of every row click.
        favoriteController = EpoxyFavoriteController(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = favoriteController.adapter
        recyclerView.setController(favoriteController)

        // Built only to attach bounce over-scroll to the list; no reference to it is kept.
        VerticalOverScrollBounceEffectDecorator(
            RecyclerViewOverScrollDecorAdapter(recyclerView)
        )
    }

    private fun initAppBar() {
        // Pads the header's top by the system window inset so the title is not drawn under the
        // status bar.
        selectHeaderTitle.applySystemWindowInsetsToPadding(top = true)
        selectHeaderTitle.text = getString(R.string.favorites_app_title)
    }

    override fun onFavoriteItemClicked(model: FavoriteModel) {
        // The favorite's id is converted to Long for the itemId argument, and its poster is passed
        // on. run then hands the resulting directions to the NavController's navigate.
        FavoriteFragmentDirections
            .actionFavoriteFragmentToContentDetailFragment(
                model.id.toLong(), model.poster
            )
            .run(findNavController()::navigate)
    }
}
