/*
 * Builds the about-us list from an AboutUsScreenConfig. Each of its three flags turns on one
 * section: the logo header, a contacts title, and a contact block whose five buttons forward to
 * AboutUsScreenCallback. Null data builds no models, so the list stays empty until setData
 * receives a config.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.epoxy.AboutUsContactsEpoxyModel_
import com.gallenex.mormont.hdmobile.epoxy.AboutUsHeaderEpoxyModel_
import com.gallenex.mormont.hdmobile.epoxy.HeaderWithLineEpoxyModel_
import com.gallenex.mormont.hdmobile.epoxy.HeaderWithLineView
import com.gallenex.mormont.hdmobile.feat.other.model.AboutUsScreenConfig

class EpoxyAboutUsScreenController(
    private val callback: AboutUsScreenCallback
) : TypedEpoxyController<AboutUsScreenConfig>() {

    /**
     * Sections are added in a fixed order: logo, title, block. Each section has a constant id, so
     * rebuilding with the same flags yields the same models for Epoxy to diff.
     */
    override fun buildModels(data: AboutUsScreenConfig?) {
        data?.let { config ->
            if (config.headerLogo) {
                AboutUsHeaderEpoxyModel_()
                    .id("about_header")
                    .addTo(this)
            }

            if (config.contactHeader) {
                HeaderWithLineEpoxyModel_()
                    .id("about_contact_header")
                    .model(HeaderWithLineView(R.string.contacts))
                    .addTo(this)
            }

            if (config.contactBlock) {
                AboutUsContactsEpoxyModel_()
                    .id("about_contact_block")
                    .tgClickListener { _, _, _, _ -> callback.clickOnTelegramButton() }
                    .siteClickListener { _, _, _, _ -> callback.clickOnSiteButton() }
                    .vkClickListener { _, _, _, _ -> callback.clickOnVkButton() }
                    .fourPdaClickListener { _, _, _, _ -> callback.clickOnFourPdaButton() }
                    .movilyClickListener { _, _, _, _ -> callback.clickOnMovilyTvButton() }
                    .addTo(this)
            }
        }
    }
}
