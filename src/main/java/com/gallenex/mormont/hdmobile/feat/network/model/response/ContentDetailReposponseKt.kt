@file:JvmName("ContentDetailReposponseKt")

package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.gallenex.mormont.hdmobile.feat.detail.model.AgeLimit
import com.gallenex.mormont.hdmobile.feat.detail.model.DetailScreenModel
import com.gallenex.mormont.hdmobile.feat.detail.model.Poster
import com.gallenex.mormont.hdmobile.feat.detail.model.Rating
import com.gallenex.mormont.hdmobile.feat.detail.model.ReleaseDate
import com.gallenex.mormont.hdmobile.feat.detail.model.Title

fun RatingResponse.mapToRating() = Rating(
    title = this.title,
    value = this.value
)

/**
 * Receiver is nullable so callers can chain it directly; null maps to null.
 */
fun ReleaseDateResponse?.mapToReleaseDate(): ReleaseDate? {
    return this?.let {
        ReleaseDate(
            year = it.year,
            month = it.month,
            date = it.date
        )
    }
}

fun AgeLimitResponse.mapToAgeLimit() = AgeLimit(
    age = this.age,
    description = this.description
)

/**
 * Nullable details fields stay null rather than becoming empty values: a missing rating list or
 * age limit gives null, and releaseDate goes through the null-aware mapper. Title and poster are
 * read without null checks, so both must be present. Dubbers always start as an empty list.
 */
fun ContentDetailResponse.mapToDetailScreenModel() = DetailScreenModel(
    title = Title(this.title.translated, this.title.original),
    posters = Poster(this.poster.big, this.poster.medium),
    description = this.description,
    hasDubbers = this.hasDubbers,
    defaultDubberId = this.defaultDubberId,
    isSerial = this.hasSeasons,
    hasStream = this.hasStream,
    hasTrailer = this.hasTrailer,
    ratings = this.details.rating?.map { it.mapToRating() },
    country = this.details.country,
    releaseDate = this.details.releaseDate.mapToReleaseDate(),
    genres = this.details.genre,
    ageLimit = this.details.ageLimit?.mapToAgeLimit(),
    duration = this.details.duration,
    dubbers = emptyList()
)
