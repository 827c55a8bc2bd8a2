// Stands in for com.google.firebase:firebase-messaging-ktx (not served): the Firebase.messaging
// accessor, handing on to firebase-messaging.
package com.google.firebase.messaging.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()
