/*
 * Receives the update url on tap, and also when a new-update item binds.
 */
package com.gallenex.mormont.hdmobile.feat.other.ui.adapter

interface UpdateScreenCallback {
    fun onClickUpdate(url: String)
    fun updateAvailable(url: String)
}
