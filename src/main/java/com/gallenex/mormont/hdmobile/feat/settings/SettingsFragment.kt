/*
 * Hosts the settings screen by wiring an Epoxy list to a SettingController, filling it, and
 * setting up the app bar with a back button, a title and status-bar padding. The controller is
 * created in initRecycler, so that call must run before setData or the lateinit field would throw.
 */
package com.gallenex.mormont.hdmobile.feat.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.other.model.AboutUsScreenConfig
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding

class SettingsFragment : Fragment(R.layout.fragment_settings) {

  private lateinit var settingsController: SettingController

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initRecycler()
    initAppBar()
    // The controller ignores this object; passing it only triggers the first model build.
    settingsController.setData(AboutUsScreenConfig())
  }

  private fun initAppBar() {
    requireView().findViewById<ImageButton>(R.id.backButton).setOnClickListener {
      findNavController().popBackStack()
    }
    requireView().findViewById<TextView>(R.id.appbarTitle).text =
      getString(R.string.appbar_title_settings)
    // Adds the top system window inset as padding so the header is not drawn under the status bar.
    requireView().findViewById<View>(R.id.header).applySystemWindowInsetsToPadding(top = true)
  }

  private fun initRecycler() {
    settingsController = SettingController()
    requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView).layoutManager =
      LinearLayoutManager(context)
    requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView).adapter =
      settingsController.adapter
    requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView).setController(settingsController)
  }
}
