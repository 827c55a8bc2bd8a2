/*
 * Shows the detail screen for one content item. It loads a poster, asks the view model for the
 * item's details using the id from the navigation arguments, and fills in the text, ratings,
 * trailer and buttons when the observed model arrives. onViewCreated wires up the observer and the
 * buttons before it requests any data. It reuses a model or poster kept in fields from an earlier
 * view of the same fragment instance, so a return to this screen skips a new request. The share,
 * favorite and watch actions all read the stored model, and watch leads to a dubber picker, a
 * season picker or the player.
 */
package com.gallenex.mormont.hdmobile.feat.detail.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.flaviofaria.kenburnsview.KenBurnsView
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.extension.addFeedbackTouchEvent
import com.gallenex.mormont.hdmobile.extension.hide
import com.gallenex.mormont.hdmobile.extension.hideKeyboard
import com.gallenex.mormont.hdmobile.extension.visibly
import com.gallenex.mormont.hdmobile.feat.detail.model.DetailScreenModel
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectItemModel
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectListType
import com.gallenex.mormont.hdmobile.feat.detail.model.toMediaContent
import com.gallenex.mormont.hdmobile.feat.detail.viewmodel.ContentDetailViewModel
import com.wang.avi.AVLoadingIndicatorView
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import java.util.regex.Pattern
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContentDetailFragment : Fragment(R.layout.fragment_detail_redesign) {
    /**
     * Koin supplies this view model. Its detailScreenModel LiveData is the only source that feeds
     * updateUI from outside the fragment.
     */
    private val viewModel: ContentDetailViewModel by viewModel()

    private val navArg: ContentDetailFragmentArgs by navArgs()
    /**
     * Stays null until the first model reaches updateUI. The field outlives the view, so a
     * recreated view can redraw from it. While it is null, the share and favorite taps do nothing.
     */
    private var detailModel: DetailScreenModel? = null

    /**
     * Ensures at most one Glide request per view, even though both onViewCreated and updateUI may
     * try to load a poster.
     */
    private var isPosterLoading: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is reset because a recreated view has a fresh, empty KenBurnsView that still needs
        // its image.
        isPosterLoading = false
        // The observer is bound to viewLifecycleOwner, so it is removed when this view is
        // destroyed and added again with the next view.
        initObserver()
        initButton()
        view.hideKeyboard()

        // A poster kept from a previous view of the same fragment instance wins; on a fresh
        // fragment the argument's poster is loaded and kept, so updateUI does not load another.
        navArg.poster
            .also {
                val poster = posterUrl ?: it
                if (poster != null) {
                    posterUrl = poster
                    prepareScreen(poster)
                }
            }

        // A null model means this instance has never received details, so they are fetched by id.
        // Otherwise the screen is redrawn from the kept model without a new request.
        detailModel.also {
            if (it == null) {
                viewModel.getContentDetailById(navArg.itemId.toString())
            } else {
                updateUI(it)
            }
        }

    }

    /**
     * Holds the first poster found, in this order: the one kept from an earlier view, then the
     * navigation argument, then the model's medium poster. Once this is set, updateUI no longer
     * replaces the image.
     */
    private var posterUrl: String? = null

    private fun prepareScreen(poster: String) {
        // For example, onViewCreated loads the argument's poster and sets the flag. A later call
        // in the same view returns without starting a second load.
        if (!isPosterLoading) {
            isPosterLoading = true
            Glide.with(requireContext())
                .load(poster)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(requireView().findViewById<KenBurnsView>(R.id.posterImage))
        }

    }

    private fun initButton() {
        // Adds the top system window inset to the back button as padding.
        requireView().findViewById<ImageButton>(R.id.backButton).apply {
            applySystemWindowInsetsToPadding(top = true)
        }
        //back button
        requireView().findViewById<ImageButton>(R.id.backButton).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<ImageButton>(R.id.shareButton).setOnClickListener {
            // The share text joins the model's title with a link made from SHARE_HOST_URL and the
            // item id.
            detailModel?.let { model ->
                val url = SHARE_HOST_URL + navArg.itemId

                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject_text))
                    putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.share_body_text, model.title.title, url)
                    )
                    // Here `this` is the ACTION_SEND intent built above. It is wrapped in a
                    // chooser so the user picks the target app.
                    startActivity(
                        Intent.createChooser(
                            this,
                            getString(R.string.share_via_text)
                        )
                    )
                }
            }
        }

        requireView().findViewById<ImageButton>(R.id.favoriteButton).setOnClickListener {
            // The stored model's isFavorite flag is flipped and the icon restyled right away,
            // without waiting for the view model's add or delete. When adding, that same model
            // object is handed to the view model.
            detailModel?.let { model ->
                if (model.isFavorite) {
                    model.isFavorite = false
                    viewModel.deleteFromFavorite(navArg.itemId.toString())
                    updateFavoriteButtonStyle(model.isFavorite)
                } else {
                    model.isFavorite = true
                    viewModel.addToFavorite(navArg.itemId.toString(), model)
                    updateFavoriteButtonStyle(model.isFavorite)
                }
            }
        }
    }

    private fun initObserver() {
        viewModel.detailScreenModel.observe(viewLifecycleOwner) { model ->
            updateUI(model)
        }
    }

    /**
     * Called from the observer and from onViewCreated when a model is kept. It hides the spinner
     * and reveals the scrolling content before filling it.
     */
    private fun updateUI(model: DetailScreenModel) {
        requireView().findViewById<AVLoadingIndicatorView>(R.id.progress_circular).hide()
        requireView().findViewById<NestedScrollView>(R.id.scroll_content).visibly()
        if (posterUrl == null) {
            posterUrl = model.posters.medium
            prepareScreen((model.posters.medium))
        }
        updateFavoriteButtonStyle(model.isFavorite)

        // The model is stored here so the share, favorite and later view recreation all use the
        // latest one.
        detailModel = model
        requireView().findViewById<TextView>(R.id.detailsTitle).text = model.title.title
        //genres
        requireView().findViewById<TextView>(R.id.detailsGenres).text =
            model.genres.joinToString()

        // The number of ratings decides what goes into the two rating slots. If ratings is null,
        // the size is null and falls to the else branch, which shows "-" and the duration. A count
        // of 4 or more also lands in else.
        when (model.ratings?.size) {
            //two ratings, the third one goes to the year slot
            3 -> {
                requireView().findViewById<TextView>(R.id.ratingValue).text =
                    model.ratings!![0].value
                requireView().findViewById<TextView>(R.id.ratingSource).text =
                    model.ratings!![0].title
                requireView().findViewById<TextView>(R.id.ratingValue2).text =
                    model.ratings!![1].value
                requireView().findViewById<TextView>(R.id.ratingSource2).text =
                    model.ratings!![1].title
                requireView().findViewById<TextView>(R.id.yearTitle).text =
                    model.ratings!![2].title
                requireView().findViewById<TextView>(R.id.yearValue).text =
                    model.ratings!![2].value
            }
            //two ratings
            2 -> {
                requireView().findViewById<TextView>(R.id.ratingValue).text =
                    model.ratings!![0].value
                requireView().findViewById<TextView>(R.id.ratingSource).text =
                    model.ratings!![0].title

                requireView().findViewById<TextView>(R.id.ratingValue2).text =
                    model.ratings!![1].value
                requireView().findViewById<TextView>(R.id.ratingSource2).text =
                    model.ratings!![1].title
            }
            //one rating and the age limit
            1 -> {
                requireView().findViewById<TextView>(R.id.ratingValue).text =
                    model.ratings!![0].value
                requireView().findViewById<TextView>(R.id.ratingSource).text =
                    model.ratings!![0].title

                requireView().findViewById<TextView>(R.id.ratingValue2).text =
                    model.ageLimit?.age ?: "-"
                requireView().findViewById<TextView>(R.id.ratingSource2).text =
                    getString(R.string.age_limit_detail)
            }
            //no rating, show video duration instead
            else -> {
                requireView().findViewById<TextView>(R.id.ratingValue).text =
                    "-"
                requireView().findViewById<TextView>(R.id.ratingSource).text =
                    getString(R.string.rating_detail)

                requireView().findViewById<TextView>(R.id.ratingValue2).text =
                    model.duration
                requireView().findViewById<TextView>(R.id.ratingSource2).text =
                    getString(R.string.duration_detail)
            }
        }

        // set year release
        if (model.ratings?.size != 3) {
            // The year slot takes the release year only when the three-rating branch has not
            // already used it for the third rating. A missing release date shows "-".
            requireView().findViewById<TextView>(R.id.yearValue).text =
                model.releaseDate?.year ?: "-"
        }

        // link to trailer
        model.trailerUrl?.let { trailerUrl ->
            requireView().findViewById<ConstraintLayout>(R.id.trailerContainer).visibly()
            // The click listener captures this non-null trailerUrl. When the model has no trailer,
            // the whole container is hidden instead.
            requireView().findViewById<ImageButton>(R.id.playTrailer).setOnClickListener {
                val context = requireContext()

                watchVideoTrailer(context, trailerUrl)
            }
        } ?: requireView().findViewById<ConstraintLayout>(R.id.trailerContainer).hide()

        //set description
        requireView().findViewById<TextView>(R.id.description).text = model.description

        // These feedback touch events are attached again on every updateUI call.
        requireView().findViewById<Button>(R.id.watchButton).addFeedbackTouchEvent()
        requireView().findViewById<ImageButton>(R.id.favoriteButton).addFeedbackTouchEvent()
        requireView().findViewById<ImageButton>(R.id.shareButton).addFeedbackTouchEvent()

        // Without a stream, the watch button is disabled and relabelled. The listener below is
        // still set, but a disabled button does not receive clicks.
        if (!model.hasStream) {
            requireView().findViewById<Button>(R.id.watchButton).apply {
                setEnabled(false)
                setText(R.string.stream_coming_soon)
            }
        }

        requireView().findViewById<Button>(R.id.watchButton).setOnClickListener {
            // Dubbers are checked first, so a serial that has dubbers goes to the dubber picker. A
            // serial without dubbers goes to season selection. Anything else plays directly.
            if (model.hasDubbers) {
                navigateToSelectDubbers(model)
            } else if (model.isSerial && !model.hasDubbers) {
                navigateToSelectSeasons(model)
            } else {
                navigateToVideoPlayer(model)
            }
        }
    }

    private fun navigateToVideoPlayer(model: DetailScreenModel) {
        // The model is converted, together with the item id, into the media content the player
        // destination takes as its argument.
        val navigate =
            ContentDetailFragmentDirections.actionContentDetailFragmentToOnePlayerFragment(
                model.toMediaContent(navArg.itemId.toString())
            )
        findNavController().navigate(navigate)
    }

    private fun navigateToSelectSeasons(model: DetailScreenModel) {
        // Season selection starts with no season chosen and an empty season list, and carries the
        // model's default dubber id.
        navigateToSelect(
            SelectItemModel(
                title = model.title.title,
                selectType = SelectListType.SELECT_SEASONS,
                poster = model.posters.medium,
                isMovie = !model.isSerial,
                contentId = navArg.itemId.toString(),
                dubberId = model.defaultDubberId,
                seasonId = null,
                dubbers = model.dubbers,
                seasons = emptyList()
            )
        )
    }

    private fun navigateToSelectDubbers(model: DetailScreenModel) {
        // Built with the same fields as the season picker, except that selectType asks for dubber
        // selection.
        navigateToSelect(
            SelectItemModel(
                title = model.title.title,
                selectType = SelectListType.SELECT_DUBBERS,
                poster = model.posters.medium,
                isMovie = !model.isSerial,
                contentId = navArg.itemId.toString(),
                dubberId = model.defaultDubberId,
                seasonId = null,
                dubbers = model.dubbers,
                seasons = emptyList()
            )
        )
    }

    private fun navigateToSelect(selectModel: SelectItemModel) {
        val navigate = ContentDetailFragmentDirections
            .actionContentDetailFragmentToVideoItemSelect(selectModel)
        findNavController().navigate(navigate)
    }

    /**
     * Swaps the heart between its filled and outline drawables. The white tint is applied
     * afterwards to whichever drawable is now set.
     */
    private fun updateFavoriteButtonStyle(isFavorite: Boolean) {
        if (isFavorite) {
            requireView().findViewById<ImageButton>(R.id.favoriteButton)
                .setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_fluent_heart_24_filled,
                        null
                    )
                )
        } else {
            requireView().findViewById<ImageButton>(R.id.favoriteButton)
                .setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_fluent_heart_24_regular,
                        null
                    )
                )
        }
        requireView().findViewById<ImageButton>(R.id.favoriteButton)
            .drawable.setTint(Color.WHITE)
    }

    fun watchVideoTrailer(context: Context, url: String) {

        // If the regex finds no id, getYouTubeVideoId returns null and the plain URL is opened
        // straight away.
        val videoId = getYouTubeVideoId(url)
        // Targets the YouTube app scheme with the extracted id.
        val intentApp = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("vnd.youtube:" + videoId)
        )
        val intentBrowser = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
        )
        // If no activity can handle the chosen intent, the ActivityNotFoundException is caught and
        // the same URL is opened with the browser intent.
        try {
            context.startActivity(if (videoId != null) intentApp else intentBrowser)
        } catch (ex: ActivityNotFoundException) {
            context.startActivity(intentBrowser)
        }
    }

    private fun getYouTubeVideoId(url: String): String? {
        // find() searches anywhere in the URL, not only from its start. Group 1 is the
        // 11-character id, so a youtu.be/ link returns the 11 id characters that follow the slash.
        val matcher = youtubeIdRegex.matcher(url)
        return if (matcher.find()) {
            matcher.group(1)
        } else null
    }

    companion object {
        /**
         * Compiled once for every instance. It matches youtube.com and youtube-nocookie.com paths
         * (/v/, /e/, /embed/, a v= query parameter, or a two-segment path) as well as youtu.be/.
         * It captures 11 characters drawn from letters, digits, underscore and hyphen.
         */
        private val youtubeIdRegex: Pattern = Pattern
            .compile("(?:youtube(?:-nocookie)?\\.com/(?:[^/\\n\\s]+/\\S+/|(?:v|e(?:mbed)?)/|\\S*?[?&]v=)|youtu\\.be/)([a-zA-Z0-9_-]{11})")
        /**
         * The share link is this prefix with the item id appended directly.
         */
        private const val SHARE_HOST_URL = "https://share.example/w/"
    }
}
