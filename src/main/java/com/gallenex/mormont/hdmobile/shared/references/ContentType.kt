/*
 * Maps each content category to the lowercase string held in type.
 */
package com.gallenex.mormont.hdmobile.shared.references

enum class ContentType(val type: String) {
    FILMS("films"),
    SERIES("series"),
    CARTOONS("cartoons"),
    ANIMATION("animation")
}
