package com.gallenex.mormont.hdmobile.extension

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

private const val PRESSED_SCALE = 0.95f
private const val FEEDBACK_DURATION_MS = 100L

/** Removes the view from the layout (GONE); [visibly] shows it again. */
fun View.hide() {
    visibility = View.GONE
}

fun View.visibly() {
    visibility = View.VISIBLE
}

/** Closes the soft keyboard opened for this view's window. */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Shrinks the view a little while it is pressed and restores it on release or cancel. The listener
 * returns false, so the view's own click handling still runs; calling this again on a rebound view
 * replaces the listener instead of adding a second one.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.addFeedbackTouchEvent() = setOnTouchListener { view, event ->
    when (event.actionMasked) {
        // The shrink is not awaited: a quick tap starts the restore on ACTION_UP, which takes over
        // the running animation of the same properties.
        MotionEvent.ACTION_DOWN -> view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE)
            .setDuration(FEEDBACK_DURATION_MS)
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.animate().scaleX(1f).scaleY(1f)
            .setDuration(FEEDBACK_DURATION_MS)
    }
    false
}

/**
 * Null counts as empty; text of only spaces counts as not empty.
 */
fun TextView.isTextNotEmpty(): Boolean = !text.isNullOrEmpty()

/** One text change of [view]; [queryText] is the whole text after the change. */
data class QueryTextEvent(val view: TextView, val queryText: CharSequence)

/**
 * Emits the current text on collection and then the text after every change. The watcher is
 * removed when the collector is cancelled.
 */
fun TextView.queryTextEvents(): Flow<QueryTextEvent> = callbackFlow {
    // Sent before the watcher is added, so a collector gets text already present, e.g. a restored
    // query, without waiting for an edit.
    trySend(QueryTextEvent(this@queryTextEvents, text.toString()))
    // trySend never suspends the text callback; when the channel buffer is full, that change is
    // dropped.
    val watcher = doAfterTextChanged { trySend(QueryTextEvent(this@queryTextEvents, it.toString())) }
    awaitClose { removeTextChangedListener(watcher) }
}
