/*
 * Shows the watch history as an Epoxy-driven list and routes user actions on its items.
 * onViewCreated sets up the header, then the recycler with its controller, then the LiveData
 * observer that pushes each HistoryScreenState into the controller. Taps open the player with the
 * item converted to media content; long presses open a dialog offering the detail screen or
 * deletion through the view model.
 */
package com.gallenex.mormont.hdmobile.feat.history.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.history.model.HistoryItemModel
import com.gallenex.mormont.hdmobile.feat.history.model.HistoryScreenState
import com.gallenex.mormont.hdmobile.feat.history.model.toMediaContent
import com.gallenex.mormont.hdmobile.feat.history.ui.adapter.EpoxyHistoryController
import com.gallenex.mormont.hdmobile.feat.history.ui.adapter.HistoryContentCallback
import com.gallenex.mormont.hdmobile.feat.history.viewmodel.HistoryViewModel

import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding

import kotlinx.android.synthetic.main.fragment_history.*

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter

import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryFragment : Fragment(R.layout.fragment_history), HistoryContentCallback {

    private lateinit var historyController: EpoxyHistoryController
    private val viewModel: HistoryViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAppBar()
        initRecycler()
        // initRecycler must run before initObserver: the observer calls setData on the lateinit
        // controller, which would throw if it were not yet assigned.
        initObserver()
    }

    private fun initObserver() {
        // Asks the view model to start loading before observing, so the history LiveData gets
        // filled.
        viewModel.getAllHistory()

        // Bound to viewLifecycleOwner so updates stop when the view is destroyed, even if the
        // fragment itself lives on.
        viewModel.history.observe(viewLifecycleOwner, Observer<HistoryScreenState> {
            historyController.setData(it)
        })
    }

    private fun initRecycler() {
        historyController = EpoxyHistoryController(this)
        historyController.setDebugLoggingEnabled(true)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = historyController.adapter
        recyclerView.setController(historyController)

        // The decorator is built only for its effect on the recycler; the instance is not kept.
        VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter(recyclerView))
    }

    private fun initAppBar() {
        (requireView().findViewById<TextView>(R.id.selectHeaderTitle)).apply {
            applySystemWindowInsetsToPadding(top = true)
            text = getString(R.string.history_app_title)
        }
    }

    override fun onHistoryItemClicked(model: HistoryItemModel) {
        HistoryFragmentDirections.actionHistoryFragmentToOnePlayerFragment(model.toMediaContent())
            .let {
                findNavController().navigate(it)
            }
    }

    override fun onHistoryLongClicked(model: HistoryItemModel) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(model.title)
            .setItems(
                arrayOf(
                    getString(R.string.msg_open_detail),
                    getString(R.string.msg_delete)
                )
            ) { dialog, i ->
                when (i) {
                    // Indices follow the order of the array above: 0 is the detail entry, 1 is
                    // delete.
                    0 -> {
                        findNavController().navigate(
                            HistoryFragmentDirections.actionHistoryFragmentToContentDetailFragment(
                                model.id.toLong(), model.poster
                            )
                        )
                    }
                    1 -> {
                        viewModel.deleteHistoryItem(model)
                    }
                }
            }
            .show()
    }

}
