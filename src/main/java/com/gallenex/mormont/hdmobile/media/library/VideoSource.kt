package com.gallenex.mormont.hdmobile.media.library

/**
 * Source lifecycle states run in increasing order from created through initialized; error is a
 * separate terminal value.
 */
const val STATE_CREATED = 1
const val STATE_INITIALIZING = 2
const val STATE_INITIALIZED = 3
const val STATE_ERROR = 4
