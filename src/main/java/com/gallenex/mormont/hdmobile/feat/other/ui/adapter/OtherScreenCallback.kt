/*
 * Lets the other-screen list report which row action was tapped.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui.adapter

import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenItemAction

interface OtherScreenCallback {
    fun onItemClick(action: OtherScreenItemAction)
}
