/*
 * Single activity that hosts the navigation graph in R.id.container and ties the bottom navigation
 * bar to its NavController. On every destination change it switches between two modes. The player
 * destination gets landscape orientation, a hidden bottom bar and hidden system bars. Every other
 * destination gets sensor-driven orientation, a visible bottom bar and visible system bars. At
 * creation it also stores a Cast context in CastContextSingleton. When the window regains focus,
 * it reapplies the edge-to-edge flags and the bottom-bar insets.
 */
package com.gallenex.mormont.hdmobile

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gallenex.mormont.hdmobile.extension.hide
import com.gallenex.mormont.hdmobile.extension.visibly
import com.gallenex.mormont.hdmobile.media.utils.CastContextSingleton
import dev.chrisbanes.insetter.applySystemWindowInsetsToMargin
import dev.chrisbanes.insetter.setEdgeToEdgeSystemUiFlags
import android.view.WindowInsets

class MainActivity : FragmentActivity() {

    /**
     * Assigned in onCreate. The destination listener, the reselect listener and
     * onWindowFocusChanged all read it, so none of them may run before onCreate has set it.
     */
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before the layout is inflated, or the views would not pick up
        // AppTheme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The Boolean result is ignored. Only the side effect of storing the Cast context matters
        // here.
        isCastApiAvailableAndInstall()

        // This only works after setContentView, because R.id.container must already be inflated.
        navController = this.findNavController(R.id.container)
        setupBottomNav(navController)
    }

    /**
     * Returns true only when Play Services reports SUCCESS and no exception is thrown. If Play
     * Services is unavailable but getSharedInstance succeeds, the result is false, yet the
     * singleton is still assigned. If initListener throws, castContext stays assigned and the
     * result is false.
     */
    private fun isCastApiAvailableAndInstall(): Boolean {
        val isAvailable =
            (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(applicationContext)
                    == ConnectionResult.SUCCESS)
        try {
            CastContextSingleton.castContext = CastContext.getSharedInstance(applicationContext)
            CastContextSingleton.initListener()
        } catch (e: Exception) {
            return false
        }
        return isAvailable
    }

    private fun setupBottomNav(navController: NavController) {
        // Runs on every destination change, including the first destination the graph shows.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id != R.id.onePlayerFragment) {
                // Any destination other than the player lets the sensor pick the orientation.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                findViewById<BottomNavigationView>(R.id.bottomNav).visibly()
                showSystemUI()
            } else {
                findViewById<BottomNavigationView>(R.id.bottomNav).hide()
                // The player is forced to landscape with the bottom bar hidden.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                hideSystemUI()
            }
        }

        // The insets are applied as margins, so the bottom bar sits above the system navigation
        // bar instead of under it.
        findViewById<BottomNavigationView>(R.id.bottomNav).applySystemWindowInsetsToMargin(
            left = true,
            right = true,
            bottom = true
        )

        // After this call, tapping an item that is not already selected navigates to that item's
        // destination.
        findViewById<BottomNavigationView>(R.id.bottomNav).setupWithNavController(navController)
        enableDoubleSearchMenuFeature()
    }

    private fun enableDoubleSearchMenuFeature() {
        // Fires only when the already-selected item is tapped again. For the search item, it
        // toggles between the two screens: from searchMainFragment it opens searchFragment, and
        // from any other destination it returns to searchMainFragment.
        findViewById<BottomNavigationView>(R.id.bottomNav).setOnNavigationItemReselectedListener {
            if (it.itemId == R.id.searchMainFragment) {
                if (navController.currentDestination?.id == R.id.searchMainFragment) {
                    navController.navigate(R.id.searchFragment)
                } else {
                    navController.navigate(R.id.searchMainFragment)
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // let runs even when there is no current destination. A null id never equals
            // onePlayerFragment, so the bars are left alone in that case.
            navController.currentDestination?.id.let {
                if (it == R.id.onePlayerFragment) {
                    hideSystemUI()
                }
            }
            // Reapplied each time the window regains focus, on every destination, not only the
            // player.
            findViewById<ConstraintLayout>(R.id.rootContainer).setEdgeToEdgeSystemUiFlags()
            findViewById<BottomNavigationView>(R.id.bottomNav).applySystemWindowInsetsToMargin(
                left = true,
                right = true,
                bottom = true
            )
        }
    }

    /**
     * On API 24 and later, when the device supports picture-in-picture, the task is also removed
     * from recents. super.finish still runs afterwards in both cases.
     */
    override fun finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            && packageManager.hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE
            )
        ) {
            finishAndRemoveTask()
        }
        super.finish()
    }

    /** Hides the system bars. It hides the Status Bar and the Navigation Bar. */
    private fun hideSystemUI() {
        // API 30 and later use WindowInsetsController. A swipe shows the hidden bars temporarily,
        // and they hide again on their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let {
                it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Older versions fall back to the deprecated visibility flags. IMMERSIVE_STICKY keeps
            // the bars hidden again after a swipe reveals them.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        // Set the content to appear under the system bars so that the content
                        // doesn't resize when the system bars hide and show.
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Hide the nav bar and status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    /**
     * Reverses hideSystemUI for non-player destinations. The decor fits the system windows again
     * and both bar types are shown, through the compat controller on every API level.
     */
    private fun showSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(
            window,
            findViewById<ConstraintLayout>(R.id.rootContainer)
        ).show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
    }
}
