/*
 * Maps a MediaContent into the forms other layers use: a StreamRequest to fetch a stream,
 * StreamMetadata and an ExoPlayer MediaItem for playback, and a HistoryEntity for watch history.
 * Most fields are copied directly. The only values derived are the series checks on seasonId and
 * the fallbacks to empty strings or 0. toMediaItem builds on toStreamMetadata and attaches its
 * result as the item's tag.
 */
package com.gallenex.mormont.hdmobile.feat.player.model

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.util.MimeTypes
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.history.db.HistoryEntity
import com.gallenex.mormont.hdmobile.feat.network.model.request.StreamRequest
import com.gallenex.mormont.hdmobile.media.library.StreamMetadata

/**
 * Provides additional functions to map [MediaContent] to another type
 */

fun MediaContent.mapToStreamRequest(): StreamRequest {
    return StreamRequest(
        contentId = id,
        dubberId = dubberId,
        seasonId = seasonId,
        episodeId = episodeId,
        isDirectorsCut = isDirectorsCut
    )
}

fun MediaContent.toStreamMetadata(context: Context) = StreamMetadata(
    id = id,
    title = title,
    subtitle = seasonId?.let {
        // A subtitle is formatted only when seasonId is set, and a missing episodeId is passed as
        // 0. For example, season "2" with no episode formats the string with 2 and 0. With no
        // season, the subtitle is "".
        context.getString(
            R.string.serial_current_season_episode,
            seasonId, episodeId ?: 0
        )
    } ?: "",
    videoArtUri = mediaArt,
    streamUri = stream ?: ""
)

/**
 * A record counts as a serial only when seasonId is non-null. createdAt and updatedAt both take
 * the current time, so every call gives a newly stamped record.
 */
fun MediaContent.toHistoryEntity(): HistoryEntity = HistoryEntity(
    id = id,
    title = title,
    poster = mediaArt,
    duration = duration,
    currentPosition = currentPosition,
    isSerial = seasonId != null,
    isDirectorsCut = isDirectorsCut,
    dubber = dubberId,
    season = seasonId,
    episode = episodeId,
    createdAt = System.currentTimeMillis(),
    updatedAt = System.currentTimeMillis()
)

fun MediaContent.toMediaItem(context: Context): MediaItem {
    val metadata = MediaMetadata.Builder()
        .setTitle(title)
        .build()

    val streamMetadata = toStreamMetadata(context)

    // The MIME type is fixed to HLS (m3u8), so the player does not infer the format from the
    // stream URI.
    return MediaItem.Builder()
        .setMediaId(id)
        .setUri(stream)
        .setMimeType(MimeTypes.APPLICATION_M3U8)
        .setTag(streamMetadata)
        .setMediaMetadata(metadata)
        .build()
}
