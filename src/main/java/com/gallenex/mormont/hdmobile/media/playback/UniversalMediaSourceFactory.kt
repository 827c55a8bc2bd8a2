package com.gallenex.mormont.hdmobile.media.playback

import android.content.Context
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

/**
 * The [MediaSourceFactory] of every player: HLS items (by MIME type or .m3u8 URI) become HLS
 * sources and anything else a progressive or other matching source, all reading through
 * [dataSourceFactory] (http(s), file, asset and content URIs).
 */
class UniversalMediaSourceFactory private constructor(val dataSourceFactory: DataSource.Factory) :
    MediaSourceFactory by DefaultMediaSourceFactory(dataSourceFactory) {

    /**
     * dataSourceFactory is kept public so the playback preparer reads through the same factory as
     * the players.
     */
    constructor(context: Context) : this(DefaultDataSourceFactory(context))
}
