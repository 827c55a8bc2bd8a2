/*
 * Shows the "other" screen as an Epoxy list and routes its row taps. When the view is created, the
 * header title gets top system-inset padding and its text, the recycler is bound to an
 * EpoxyOtherScreenController that reports taps back through OtherScreenCallback, and then the view
 * model is asked to build the screen structure, whose LiveData updates go to the controller. Taps
 * open settings, about-us or the update check. Clear history opens a confirmation dialog whose
 * positive button clears history through the view model and shows a toast.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.showToast
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenItemAction
import com.gallenex.mormont.hdmobile.feat.other.ui.adapter.EpoxyOtherScreenController
import com.gallenex.mormont.hdmobile.feat.other.ui.adapter.OtherScreenCallback
import com.gallenex.mormont.hdmobile.feat.other.viewmodel.OtherScreenViewModel
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import kotlin.LazyThreadSafetyMode
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class OtherFragment : Fragment(R.layout.fragment_other), OtherScreenCallback {

    /**
     * The view model is created on first read and is not synchronized, so that read must happen on
     * one thread. It is scoped to this fragment, so it survives view recreation but not the
     * fragment itself.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<OtherScreenViewModel>(owner = { ViewModelOwner.from(this) })
    }

    /**
     * This is set in initRecycler and used by the observer in initObserver, so initRecycler must
     * run first.
     */
    private lateinit var controller: EpoxyOtherScreenController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here, because LiveData can deliver a value as soon as observe is called,
        // and controller must already exist by then.
        initAppBar()
        initRecycler()
        initObserver()
    }

    private fun initObserver() {
        // The structure is requested before observing. Observing with viewLifecycleOwner stops
        // delivery once the view is destroyed.
        viewModel.generateScreenStructure()
        viewModel.screenState.observe(viewLifecycleOwner, Observer { state ->
            controller.setData(state)
        })
    }

    private fun initRecycler() {
        // A new controller is made for each view, so after the view is recreated the old one goes
        // away with its recycler.
        controller = EpoxyOtherScreenController(this)
        val epoxyRecyclerView: EpoxyRecyclerView = requireView().findViewById(R.id.recyclerView)
        epoxyRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@OtherFragment.context)
            adapter = controller.adapter
            setController(controller)
        }
        // The bounce decorator is built only for its effect on the recycler, and no reference to
        // it is kept.
        VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter(epoxyRecyclerView))
    }

    private fun initAppBar() {
        // Top inset padding keeps the title below the status bar.
        requireView().findViewById<TextView>(R.id.selectHeaderTitle).applySystemWindowInsetsToPadding(top = true)
        requireView().findViewById<TextView>(R.id.selectHeaderTitle).text = getString(R.string.other_app_title)
    }

    /**
     * Settings, about-us and update check navigate by id. CLEAR_HISTORY asks for confirmation
     * first. Any other action does nothing.
     */
    override fun onItemClick(action: OtherScreenItemAction) {
        when (action) {
            OtherScreenItemAction.SETTINGS -> findNavController().navigate(
                R.id.settingsFragment
            )
            OtherScreenItemAction.CLEAR_HISTORY -> showDeleteHistoryAlertDialog()
            OtherScreenItemAction.OPEN_ABOUT_US -> findNavController().navigate(
                R.id.aboutUsFragment
            )
            OtherScreenItemAction.CHECK_UPDATE -> findNavController().navigate(
                R.id.action_check_update
            )
            else -> Unit
        }
    }

    /**
     * Cancel only dismisses the dialog. Yes clears history through the view model and shows the
     * success toast right away, without waiting for a result.
     */
    private fun showDeleteHistoryAlertDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(resources.getString(R.string.msg_clear_history))
            .setNegativeButton(resources.getString(R.string.msg_cancel)) { di, _ ->
                di.dismiss()
            }
            .setPositiveButton(resources.getString(R.string.msg_yes)) { _, _ ->
                viewModel.clearAllHistory()
                showToast(R.string.msg_clear_history_success)
            }
            .show()
    }
}
