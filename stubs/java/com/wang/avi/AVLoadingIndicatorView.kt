// Stands in for com.wang.avi:library (not served): a loading indicator, here the platform's
// indeterminate spinner.
package com.wang.avi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * Inflated from layouts; no custom attributes.
 */
class AVLoadingIndicatorView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    /**
     * Hides immediately in this stub, without the library's minimum show time.
     */
    fun hide() {
        visibility = View.GONE
    }
}
