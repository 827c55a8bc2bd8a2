/*
 * Maps each filter state to the lowercase string held in filterType.
 */
package com.gallenex.mormont.hdmobile.shared.references

enum class FilterStateType(val filterType: String) {
    LAST("last"),
    POPULAR("popular"),
    SOON("soon"),
    WATCHING("watching")
}
