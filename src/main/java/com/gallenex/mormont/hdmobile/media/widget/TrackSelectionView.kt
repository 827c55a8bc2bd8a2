/*
 * A text view that, when tapped, opens a popup list of the current player's video tracks and
 * applies the chosen one through a DefaultTrackSelector. Setting the player registers a listener
 * and rebuilds the list, and every later tracks-changed event rebuilds it again from the
 * selector's current mapped track info. Only tracks that a video renderer fully handles become
 * rows, and each row keeps its renderer, group and track indices. The adapter puts an "auto" row
 * at position 0 ahead of one row per track. Picking a track overrides its renderer with that
 * single track, while "auto" overrides each listed renderer with the tracks of its first listed
 * group.
 */
package com.gallenex.mormont.hdmobile.media.widget

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.TrackNameProvider
import com.google.android.exoplayer2.util.Assertions
import com.gallenex.mormont.hdmobile.media.R

class TrackSelectionView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0): AppCompatTextView(context, attrs, defStyleAttr){
    /**
     * Read from a dimension resource and subtracted on both sides of this view's width and height
     * when the popup is sized.
     */
    private var settingsWindowMargin:Int = 0
    private lateinit var settingsWindow: PopupWindow

    /**
     * A single instance, so the listener removed from the old player is the same object that was
     * added to it.
     */
    private val componentListener: ComponentListener = ComponentListener()
    private lateinit var settingsView: RecyclerView
    private lateinit var trackNameProvider:TrackNameProvider
    /**
     * The only adapter the popup shows; it is cleared and refilled on every player change and
     * every track change.
     */
    private lateinit var videoTrackSelectionAdapter:VideoTrackSelectionAdapter

    /**
     * Set only by the player setter, and null unless the player is an ExoPlayer whose selector is
     * a DefaultTrackSelector; while it is null the list stays empty and clicks change nothing.
     */
    internal var trackSelector: DefaultTrackSelector? = null

    init{
        // Inflated without a parent, so the popup's size comes from updateSettingsWindowSize
        // rather than from the layout's root parameters.
        settingsView = LayoutInflater.from(context).inflate(R.layout.media_settting_list_view, null) as RecyclerView
        settingsWindowMargin = resources.getDimensionPixelSize(R.dimen.media_settings_offset)
        settingsView.layoutManager = LinearLayoutManager(context)
        settingsWindow = PopupWindow(settingsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        trackNameProvider = ResolutionTrackNameProvider
        videoTrackSelectionAdapter = VideoTrackSelectionAdapter()

        // Every tap shows the video adapter, even one with no rows, which gives an empty popup.
        setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                displaySettingWindow(videoTrackSelectionAdapter)
            }
        })
    }

    var player: Player? = null
        /**
         * Sets the [Player] to control.
         *
         *
         * Only players which are accessed on the main thread are supported ( `player.getApplicationLooper() == Looper.getMainLooper()`).
         *
         * @param player The [Player] to control.
         */
        set(player){
            // Both the calling thread and the new player's application looper must be the main
            // looper.
            Assertions.checkState(Looper.myLooper() == Looper.getMainLooper())
            Assertions.checkArgument(player == null || player.applicationLooper == Looper.getMainLooper())
            // Setting the same player again returns here, so its listener is not added a second
            // time and the list is not rebuilt.
            if(field === player){
                return
            }
            // The old player is detached before the swap, so its events stop rebuilding this list.
            field?.removeListener(componentListener)
            field = player
            field?.addListener(componentListener)
            trackSelector = (field as? ExoPlayer)?.trackSelector as? DefaultTrackSelector
            // Rebuilt right away, so the list shows the new player's current tracks without
            // waiting for a tracks-changed event.
            initTrackSelectionAdapter()
        }

    private fun initTrackSelectionAdapter(){
        // Clearing first means every early return below leaves an empty list and no auto row.
        videoTrackSelectionAdapter.clear()
        if(player == null || trackSelector == null){
            return
        }

        val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo?:return
        val tracks = ArrayList<TrackInfo>()
        val rendererIndices = ArrayList<Int>()
        // Tracks from all video renderers are appended in renderer order; rendererIndices records
        // which renderers were listed, and the click handlers loop over only those.
        for( i in 0 until mappedTrackInfo.rendererCount){
            if(isSupportedTrackType(mappedTrackInfo.getRendererType(i)).not()){
                continue
            }
            gatherTrackInfoForAdapter(mappedTrackInfo, i, tracks)
            rendererIndices.add(i)
        }
        videoTrackSelectionAdapter.init(rendererIndices, tracks, mappedTrackInfo)
    }

    private fun isSupportedTrackType(trackType: Int): Boolean {
        return when (trackType) {
            C.TRACK_TYPE_VIDEO -> true
            else -> false
        }
    }
    private  fun gatherTrackInfoForAdapter(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo, rendererIndex:Int, tracks:MutableList<TrackInfo> ) {
        val trackGroup = mappedTrackInfo.getTrackGroups(rendererIndex)
        // The selection for this renderer may be null, in which case none of its tracks is marked
        // selected.
        val selection = Assertions.checkNotNull(player).currentTrackSelections.get(rendererIndex)
        for (groupIndex in 0..(trackGroup.length-1)){
            val group = trackGroup.get(groupIndex)
            for (trackIndex in 0 .. (group.length -1)){
                val format = group.getFormat(trackIndex)
                // Tracks the renderer cannot fully handle are skipped, but each row keeps its
                // original group and track indices, so an override still names the right track
                // despite the gaps.
                if(mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == RendererCapabilities.FORMAT_HANDLED){
                    // A track counts as selected when its format is found in the renderer's
                    // current selection.
                    val isTrackSelected = selection != null && selection.indexOf(format) != -1
                    val trackName = trackNameProvider.getTrackName(format)
                    tracks.add(TrackInfo(rendererIndex, groupIndex, trackIndex, trackName, isTrackSelected))

                }
            }
        }
    }

    private fun updateSettingsWindowSize() {
        settingsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The popup is this view's size minus the margin on each side, but never smaller than the
        // list's measured content; a width of 400 with a margin of 16 gives 368, unless the list
        // measures 420, which then wins.
        settingsWindow.width = (width - 2 * settingsWindowMargin).coerceAtLeast(settingsView.measuredWidth)
        settingsWindow.height = (height - 2 * settingsWindowMargin).coerceAtLeast(settingsView.measuredHeight)
    }

    private fun displaySettingWindow(adapter:RecyclerView.Adapter<*>){
        settingsView.adapter = adapter
        updateSettingsWindowSize()
        // Dismissed first, so a popup that is still open is shown afresh below this view with the
        // new adapter and size.
        settingsWindow.dismiss()
        settingsWindow.showAsDropDown(this, 0, 0 )
    }

    private inner class ComponentListener: Player.EventListener {
        override fun onTracksChanged(
            trackGroups: TrackGroupArray,
            trackSelections: TrackSelectionArray
        ) {
            initTrackSelectionAdapter()
        }


    }

    internal class TrackSelectionViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val textView: TextView = itemView.findViewById(R.id.media_text)
        val checkView: View = itemView.findViewById(R.id.media_check)
    }

    internal abstract inner class TrackSelectionAdapter : RecyclerView.Adapter<TrackSelectionViewHolder>() {
        protected var rendererIndices: List<Int> = ArrayList() // Indices of the renderers whose tracks are listed.
        /**
         * Holds tracks from every listed renderer in one flat list; row n (n ≥ 1) shows
         * tracks[n-1] because row 0 belongs to the auto entry.
         */
        protected var tracks: List<TrackInfo> = ArrayList()
        protected var mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackSelectionViewHolder {
            val layout = LayoutInflater.from(context).inflate(R.layout.item_sub_setting_list, null)
            return TrackSelectionViewHolder(layout)

        }

        override fun onBindViewHolder(holder: TrackSelectionViewHolder, position: Int) {
            // After clear() the mapped info is null, so a bind that still arrives leaves the row
            // untouched.
            if (trackSelector == null || mappedTrackInfo == null) {
                return
            }
            if (position == 0) {
                onBindViewHolderAtZeroPosition(holder)
            } else {
                val trackInfo = tracks[position - 1]
                val trackGroups = mappedTrackInfo!!.getTrackGroups(trackInfo.rendererIndex)
                val hasSelectionOverride = Assertions.checkNotNull(trackSelector).parameters.hasSelectionOverride(trackInfo.rendererIndex, trackGroups)
                val trackInfoIsOverridden = hasSelectionOverride && trackInfo.selected
                holder.textView.text = trackInfo.trackName
                holder.itemView.setOnClickListener( object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (mappedTrackInfo != null && trackSelector != null) {
                            var parametersBuilder = trackSelector!!.parameters.buildUpon()
                            // The clicked track's renderer gets a one-track override and is
                            // enabled, while every other listed renderer loses its overrides and
                            // is disabled; with renderers [0, 2] and a click on a track of
                            // renderer 0, renderer 2 ends up disabled.
                            for (i in rendererIndices.indices) {
                                val rendererIndex = rendererIndices[i]
                                parametersBuilder = if (rendererIndex == trackInfo.rendererIndex) {
                                    parametersBuilder
                                            .setSelectionOverride(
                                                    rendererIndex,
                                                    Assertions.checkNotNull(mappedTrackInfo).getTrackGroups(rendererIndex),
                                                    SelectionOverride(trackInfo.groupIndex, trackInfo.trackIndex))
                                            .setRendererDisabled(rendererIndex, false)
                                } else {
                                    parametersBuilder.clearSelectionOverrides(rendererIndex).setRendererDisabled(rendererIndex, true)
                                }
                            }
                            // All of the renderers' changes go to the selector in this single
                            // setParameters call.
                            Assertions.checkNotNull(trackSelector).setParameters(parametersBuilder)
                            onTrackSelection(trackInfo.trackName)
                            settingsWindow.dismiss()
                        }

                    }
                })
            }
        }

        override fun getItemCount(): Int {
            // One auto row plus one row per track, but zero when there are no tracks, so an auto
            // row never appears alone.
            return if (tracks.isEmpty()) 0 else tracks.size + 1
        }

        /**
         * Keeps rendererIndices; they go unused until the next init replaces them, because the
         * empty list has no rows to click.
         */
        fun clear() {
            tracks = emptyList()
            mappedTrackInfo = null
            notifyDataSetChanged()
        }

        abstract fun init(rendererIndices: List<Int>, trackInfo: List<TrackInfo>, mappedTrackInfo: MappingTrackSelector.MappedTrackInfo?)
        abstract fun onBindViewHolderAtZeroPosition(holder: TrackSelectionViewHolder)
        abstract fun onTrackSelection(subtext: String)

    }
    /**
     * Locates a track by renderer, group and track index, with its label and whether it was
     * selected when the list was gathered; a click does not change it until the list is rebuilt.
     */
    data class TrackInfo(
            val rendererIndex:Int,
            val groupIndex: Int,
            val trackIndex: Int,
            val trackName: String,
            val selected: Boolean
    )

    internal inner class VideoTrackSelectionAdapter : TrackSelectionAdapter(){

        var isAutoSelectedEnabled:Boolean = false

        override fun init(rendererIndices: List<Int>, trackInfo: List<TrackInfo>, mappedTrackInfo: MappingTrackSelector.MappedTrackInfo?) {
            this.rendererIndices = rendererIndices
            this.tracks = trackInfo
            this.mappedTrackInfo = mappedTrackInfo
            // Worked out after tracks are replaced, because the check reads the new list.
            this.isAutoSelectedEnabled = checkIsAutoSelectionEnabled()
            notifyDataSetChanged()
        }

        /**
         * True only when the list is non-empty and every track in it is selected; an empty list
         * gives false, and any unselected track stops the loop with false.
         */
        private fun checkIsAutoSelectionEnabled(): Boolean {
            var auto = false
            for (currentTrackInfo in tracks) {
                if (!currentTrackInfo.selected) {
                    return auto
                }
                auto = true
            }
            return auto
        }

        override fun onBindViewHolderAtZeroPosition(holder: TrackSelectionViewHolder) {
            holder.textView.setText(R.string.exo_track_selection_auto)
            // The auto row's check mark follows isAutoSelectedEnabled alone.
            holder.checkView.visibility = if (isAutoSelectedEnabled) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    if (trackSelector != null) {
                        // Each renderer gets one override of its own listed tracks in the group of
                        // its first listed track, as an override holds a single group.
                        var parametersBuilder = Assertions.checkNotNull(trackSelector).parameters.buildUpon()
                        for (i in rendererIndices.indices) {
                            val rendererIndex = rendererIndices[i]
                            parametersBuilder = parametersBuilder.setRendererDisabled(rendererIndex, false)
                            // A renderer with no listed tracks is still enabled but is left
                            // without an override.
                            val first = tracks.firstOrNull { it.rendererIndex == rendererIndex } ?: continue
                            // For example, if renderer 0 lists group 0 tracks 0, 1 and 3 and group
                            // 1 track 0, its override is group 0 with tracks [0, 1, 3], and the
                            // group 1 track is left out.
                            val trackIndices = tracks.filter { it.rendererIndex == rendererIndex && it.groupIndex == first.groupIndex }
                                    .map { it.trackIndex }
                            parametersBuilder = parametersBuilder
                                    .setSelectionOverride(
                                            rendererIndex,
                                            Assertions.checkNotNull(mappedTrackInfo).getTrackGroups(rendererIndex),
                                            SelectionOverride(first.groupIndex, *trackIndices.toIntArray()))
                        }
                        Assertions.checkNotNull(trackSelector).setParameters(parametersBuilder)
                        settingsWindow.dismiss()
                    }
                }
            })
        }

        override fun onBindViewHolder(holder: TrackSelectionViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (position > 0) {
                val trackInfo = tracks[position - 1]
                // When auto is on, no track row is checked even though every track is selected;
                // otherwise each row's check follows its own selected flag.
                holder.checkView.visibility = if (isAutoSelectedEnabled) View.INVISIBLE else if (trackInfo.selected) View.VISIBLE else View.INVISIBLE
            }
        }

        /**
         * Does nothing here, so picking a track only updates the selector and closes the popup.
         */
        override fun onTrackSelection(subtext: String) {
        }

    }
}
