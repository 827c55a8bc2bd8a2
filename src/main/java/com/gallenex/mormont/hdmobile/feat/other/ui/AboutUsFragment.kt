/*
 * Shows a static About screen as an Epoxy list and opens external links when its buttons are
 * tapped. onViewCreated creates the controller and attaches it to the RecyclerView, then gives it
 * a default AboutUsScreenConfig. The fragment passes itself to the controller as the callback.
 * Each click method reads a link string resource and hands it to openUrl, which prefixes the https
 * scheme and starts a view intent. The back button pops the navigation stack.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.other.model.AboutUsScreenConfig
import com.gallenex.mormont.hdmobile.feat.other.ui.adapter.AboutUsScreenCallback
import com.gallenex.mormont.hdmobile.feat.other.ui.adapter.EpoxyAboutUsScreenController
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import kotlinx.android.synthetic.main.fragment_about_us.*

class AboutUsFragment : Fragment(R.layout.fragment_about_us), AboutUsScreenCallback {

    // Created in initRecycler, so it must not be read before that call.
    private lateinit var aboutController: EpoxyAboutUsScreenController


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        initAppBar()
        // This must run after initRecycler, or reading the lateinit controller throws
        // UninitializedPropertyAccessException.
        aboutController.setData(
            AboutUsScreenConfig()
        )
    }

    private fun initAppBar() {
        backButton.setOnClickListener {
            findNavController().popBackStack()
        }
        appbarTitle.text = getString(R.string.appbar_title_about_us)
        // Adds the top system-window inset as padding, so the header sits below the status bar.
        header.applySystemWindowInsetsToPadding(
            top = true
        )
    }

    private fun initRecycler() {
        // Passing this makes the fragment's click methods the controller's callbacks.
        aboutController = EpoxyAboutUsScreenController(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = aboutController.adapter
        recyclerView.setController(aboutController)
    }

    override fun clickOnTelegramButton() {
        openUrl(getString(R.string.other_subtitle_subscribe_our_tg))
    }

    override fun clickOnSiteButton() {
        openUrl(getString(R.string.other_subtitle_our_site))
    }

    override fun clickOnVkButton() {
        openUrl(getString(R.string.other_subtitle_subscribe_our_vk))
    }

    override fun clickOnFourPdaButton() {
        openUrl(getString(R.string.other_subtitle_subscribe_our_4pda))
    }

    override fun clickOnMovilyTvButton() {
        openUrl(getString(R.string.other_subtitle_mobily_tv))
    }

    // The link strings are stored without a scheme
    private fun openUrl(url: String) {
        val httpUrl = "https://$url"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(httpUrl)
        startActivity(intent)
    }

}
