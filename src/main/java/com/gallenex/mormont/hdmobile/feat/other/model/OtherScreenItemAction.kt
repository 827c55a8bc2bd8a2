/*
 * Row click actions, each paired with a distinct integer code.
 */
package com.gallenex.mormont.hdmobile.feat.other.model

enum class OtherScreenItemAction(val action: Int) {
    STUB_ACTION(0),
    CHECK_UPDATE(1),
    OPEN_ABOUT_US(2),
    SETTINGS(3),
    CLEAR_HISTORY(4),
    DEBUG_ACTION(999)
}
