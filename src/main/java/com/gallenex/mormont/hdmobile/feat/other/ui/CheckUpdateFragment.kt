/*
 * Checks for an app update and shows the result in an Epoxy list, revealing an update button when
 * one is available. onViewCreated registers the observer before initRecycler creates the
 * controller. LiveData delivers to an observer only once its lifecycle has started, which is after
 * onViewCreated returns, so setData runs on an initialised controller. checkUpdate then starts the
 * check, and each updateMeta value is pushed into the controller. The fragment is the controller's
 * callback, and updateAvailable binds the button to open the given url.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.addFeedbackTouchEvent
import com.gallenex.mormont.hdmobile.extension.visibly
import com.gallenex.mormont.hdmobile.feat.other.ui.adapter.EpoxyUpdateScreenController
import com.gallenex.mormont.hdmobile.feat.other.ui.adapter.UpdateScreenCallback
import com.gallenex.mormont.hdmobile.feat.other.viewmodel.OtherScreenViewModel
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import kotlinx.android.synthetic.main.fragment_check_update.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class CheckUpdateFragment : Fragment(R.layout.fragment_check_update), UpdateScreenCallback {

    private lateinit var updateController: EpoxyUpdateScreenController

    /**
     * Koin resolves the view model lazily on first access and scopes it to this fragment.
     */
    private val viewModel: OtherScreenViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        initRecycler()
        initAppBar()
        // This runs on every view creation, so returning to the screen from the back stack checks
        // again.
        viewModel.checkUpdate()
    }

    private fun initAppBar() {
        backButton.setOnClickListener {
            findNavController().popBackStack()
        }
        appbarTitle.text = getString(R.string.appbar_title_check_update)
        header.applySystemWindowInsetsToPadding(
            top = true
        )
    }

    private fun initObserver() {
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so it
        // never touches a dead RecyclerView.
        viewModel.updateMeta.observe(viewLifecycleOwner, Observer {
            updateController.setData(it)
        })
    }

    private fun initRecycler() {
        updateController = EpoxyUpdateScreenController(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = updateController.adapter
        recyclerView.setController(updateController)
    }

    override fun onClickUpdate(url: String) {
        // Unlike the About screen, the url is parsed as given, with no scheme prepended.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    override fun updateAvailable(url: String) {
        // A later call replaces the listener, so the button opens the most recently reported url.
        update_button.setOnClickListener {
            onClickUpdate(url)
        }
        update_button.visibly()
        update_button.addFeedbackTouchEvent()
    }

}
