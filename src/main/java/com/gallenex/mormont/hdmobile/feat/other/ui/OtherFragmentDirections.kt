/*
 * Supplies NavDirections for the three actions that leave the other screen: update check, about-us
 * and settings. Each one carries only an action id and no arguments.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gallenex.mormont.hdmobile.R

/**
 * The constructor is private, so only the companion functions are used.
 */
class OtherFragmentDirections private constructor() {
  companion object {
    fun actionCheckUpdate(): NavDirections = ActionOnlyNavDirections(R.id.action_check_update)

    fun actionOtherFragmentToAboutUsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_otherFragment_to_aboutUsFragment)

    fun actionOtherFragmentToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_otherFragment_to_settingsFragment)
  }
}
