/*
 * Gson-mapped paging block; hasNextPage tells callers whether another page exists.
 */
package com.gallenex.mormont.hdmobile.feat.network.model.response

import com.google.gson.annotations.SerializedName

data class Paging(
    @SerializedName("hasNextPage")
    val hasNextPage: Boolean
)
