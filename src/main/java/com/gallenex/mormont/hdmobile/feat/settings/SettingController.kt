/*
 * Builds three fixed header rows (notification, player and history) with stable string ids, so
 * Epoxy can match rows across rebuilds. The data argument is never read, so every setData call
 * yields the same list.
 */
package com.gallenex.mormont.hdmobile.feat.settings

import com.airbnb.epoxy.TypedEpoxyController
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.epoxy.epoxySettingHeader

class SettingController : TypedEpoxyController<Any>() {

  override fun buildModels(data: Any?) {
    epoxySettingHeader {
      id("notification_header_id")
      headerName(R.string.msg_setting_notification)
    }
    epoxySettingHeader {
      id("player_header_id")
      headerName(R.string.msg_setting_player)
    }
    epoxySettingHeader {
      id("history_header_id")
      headerName(R.string.msg_setting_history)
    }
  }
}
