// Stands in for com.google.firebase:firebase-common-ktx's Firebase (the served 20.3.3 needs
// firebase-common 20.3.3 and firebase-components 17.1.0; 21.0.0 no longer has it): the receiver of
// the ktx accessors.
package com.google.firebase.ktx

object Firebase
