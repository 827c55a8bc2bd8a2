/*
 * List row whose var fields mean equals and hashCode change after mutation.
 */
package com.gallenex.mormont.hdmobile.shared.model

data class VideoListItem(
    var id: Long,
    var title: String,
    var rating: String,
    var description: String,
    var posterImage: String
)
