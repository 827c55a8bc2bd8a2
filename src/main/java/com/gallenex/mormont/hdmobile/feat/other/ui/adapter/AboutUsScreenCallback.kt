/*
 * Receives taps from the about-us contact buttons, one method each.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui.adapter

interface AboutUsScreenCallback {
    fun clickOnSiteButton()
    fun clickOnTelegramButton()
    fun clickOnFourPdaButton()
    fun clickOnMovilyTvButton()
    fun clickOnVkButton()
}
