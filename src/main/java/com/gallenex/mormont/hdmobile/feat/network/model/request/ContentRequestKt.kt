/*
 * Copies a RequestSchemaResponse's type, genre, filter and page into a ContentRequest, in that
 * order.
 */
@file:JvmName("ContentRequestKt")

package com.gallenex.mormont.hdmobile.feat.network.model.request

import com.gallenex.mormont.hdmobile.feat.network.model.response.RequestSchemaResponse

fun RequestSchemaResponse.mapToContentRequest(): ContentRequest =
        ContentRequest(type, genre, filter, page)
