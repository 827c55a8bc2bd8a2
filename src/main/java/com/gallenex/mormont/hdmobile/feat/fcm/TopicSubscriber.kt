/*
 * Declares the push topic operations, which HdmTopicSubscriber implements with Firebase messaging.
 */
package com.gallenex.mormont.hdmobile.feat.fcm

interface TopicSubscriber {
    fun subscribeToApplicationUpdate()
    fun subscribeToSystemTopic()
    fun unsubscribeFromApplicationUpdate()
}
