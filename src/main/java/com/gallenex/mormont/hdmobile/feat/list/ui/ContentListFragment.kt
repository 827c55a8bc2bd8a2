/*
 * Shows a grid of items for the load-more request passed in through navigation arguments, under an
 * app bar with a back button and a title. In onViewCreated the list is wired to its adapter and
 * grid layout first, the app bar is set up next, and only then does collection of the view model's
 * stream for that request start. Each emitted value is handed to the adapter's submitData. The
 * collection is tied to the view's lifecycle, so it stops when the view is destroyed and starts
 * again if the view is recreated.
 */
package com.gallenex.mormont.hdmobile.feat.list.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.list.ui.adapter.ContentListAdapter
import com.gallenex.mormont.hdmobile.feat.list.viewmodel.ContentListViewModel
import com.gallenex.mormont.hdmobile.widget.GridAutoLayoutManager
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContentListFragment : Fragment(R.layout.fragment_content_list) {

    private val viewModel by viewModel<ContentListViewModel>()

    private val navArgs by navArgs<ContentListFragmentArgs>()

    /**
     * Created once for each fragment instance, so the same adapter is attached again when the view
     * is recreated on returning from the back stack.
     */
    private val adapter = ContentListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both init methods call requireView, so they must run from onViewCreated or later, never
        // before the view exists.
        initRecyclerView()
        initView()

        // Uses the view lifecycle scope rather than the fragment's, so the collection does not
        // keep running against a destroyed RecyclerView.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the still-running submitData for an older value as soon as a
            // newer one is emitted.
            viewModel.loadMoreItems(navArgs.loadMoreRequest).collectLatest { adapter.submitData(it) }
        }
    }

    private fun initView() {
        requireView().findViewById<ImageButton>(R.id.backButton).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<TextView>(R.id.appbarTitle).apply {
            text = navArgs.loadMoreRequest.loadMoreItemTitle
        }
        requireView().findViewById<ConstraintLayout>(R.id.appBarContainer).apply {
            // Pads the app bar by the top system inset so the title and back button sit below the
            // status bar.
            applySystemWindowInsetsToPadding(top = true)
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The list is also padded by the top system inset, and the insets are marked consumed.
            applySystemWindowInsetsToPadding(top = true, consume = true)
            adapter = this@ContentListFragment.adapter
            // Declares that adapter changes never resize the RecyclerView itself, which spares it
            // a layout pass on each update.
            setHasFixedSize(true)

            // The width of one grid cell: the poster width in pixels plus 10 px of spacing, used
            // to derive the column count.
            val columnWidth =
                context.resources.getDimension(R.dimen.image_poster_width).toInt() + 10
            layoutManager = GridAutoLayoutManager(context, columnWidth)
        }
    }

}
