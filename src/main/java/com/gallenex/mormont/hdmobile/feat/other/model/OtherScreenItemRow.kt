/*
 * One row of a section, whose title and subtitle come from a resource id when one is set, and
 * otherwise from the raw string.
 */
package com.gallenex.mormont.hdmobile.feat.other.model

import android.content.Context

data class OtherScreenItemRow(
    val rowId: String,
    var title: String? = null,
    var subtitle: String? = null,
    var titleRes: Int? = null,
    var subtitleRes: Int? = null,
    val drawableRes: Int? = null,
    var clickAction: OtherScreenItemAction
) {
    /**
     * Only the first element is used, and that same value formats both the title and the subtitle
     * resource.
     */
    var formatSubArgs: List<String> = emptyList()

    /**
     * With titleRes set and formatSubArgs = ["2.1"], "2.1" becomes the first format argument. If
     * titleRes and title are both null, title.toString() yields the text "null".
     */
    fun getTitleString(context: Context) : String {
        return if (titleRes != null) {
            if (formatSubArgs.isNotEmpty())
                context.getString(titleRes!!, formatSubArgs[0])
            else
                context.getString(titleRes!!)
        } else { title.toString() }

    }

    fun getSubtitleString(context: Context) : String {
        return if (subtitleRes != null) {
            if (formatSubArgs.isNotEmpty())
                context.getString(subtitleRes!!, formatSubArgs[0])
            else
                context.getString(subtitleRes!!)
        } else { subtitle.toString() }
    }
}
