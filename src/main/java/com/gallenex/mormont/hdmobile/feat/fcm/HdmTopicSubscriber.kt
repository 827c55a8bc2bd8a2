/*
 * Maps the app's topic operations onto Firebase Cloud Messaging topic subscriptions, with one
 * fixed topic name per operation.
 */
package com.gallenex.mormont.hdmobile.feat.fcm

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging

class HdmTopicSubscriber : TopicSubscriber {
    override fun subscribeToApplicationUpdate() {
        subscribeToTopic(APP_UPDATE_TOPIC_NAME)
    }

    /**
     * The system topic uses the dev topic name.
     */
    override fun subscribeToSystemTopic() {
        subscribeToTopic(APP_DEV_TOPIC_NAME)
    }

    override fun unsubscribeFromApplicationUpdate() {
        unsubscribeFromTopic(APP_UPDATE_TOPIC_NAME)
    }

    /**
     * The returned Task is discarded. The subscription completes asynchronously, and its outcome
     * is not observed here.
     */
    private fun subscribeToTopic(topicName: String) {
        Firebase.messaging.subscribeToTopic(topicName)
    }

    private fun unsubscribeFromTopic(topicName: String) {
        Firebase.messaging.unsubscribeFromTopic(topicName)
    }

    companion object {
        const val APP_DEV_TOPIC_NAME = "dev_topic"
        const val APP_DEBUG_TOPIC_NAME = "debug_topic"
        const val APP_UPDATE_TOPIC_NAME = "update_topic"
    }
}
