/*
 * Bundles what is shown for one title: posters, description, flags, ratings, release date, genres,
 * age limit, duration and dubbers.
 */
package com.gallenex.mormont.hdmobile.feat.detail.model

/**
 * isFavorite is the only var, so it can change after construction; trailerUrl and isFavorite have
 * defaults, so callers may omit them.
 */
data class DetailScreenModel(
    val title: Title,
    val posters: Poster,
    val description: String,
    val hasDubbers: Boolean,
    val defaultDubberId: String?,
    val isSerial: Boolean,
    val hasStream: Boolean,
    val hasTrailer: Boolean,
    val ratings: List<Rating>?,
    val country: String,
    val releaseDate: ReleaseDate?,
    val genres: List<String>,
    val ageLimit: AgeLimit?,
    val duration: String?,
    val dubbers: List<Dubber>,
    val trailerUrl: String? = null,
    var isFavorite: Boolean = false
)
