package com.gallenex.mormont.hdmobile.utils

/**
 * Joins the non-blank parts with [divider]; null and blank parts are skipped, so no divider is
 * left doubled or dangling.
 */
fun createStringWithDivider(divider: String, vararg parts: String?): String =
    parts.filterNot { it.isNullOrBlank() }.joinToString(divider)
