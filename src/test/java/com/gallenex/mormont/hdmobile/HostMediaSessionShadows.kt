package com.gallenex.mormont.hdmobile

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import java.util.IdentityHashMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * Stands in for the host's media session service: on a device a MediaController reads the metadata its
 * session last published (the player's notification shows it), while Robolectric's controller keeps its own
 * (none). Robolectric's sessions share one binder, so their tokens are equal: each is told apart by identity.
 */
@Implements(MediaSession::class)
class HostMediaSessionShadow : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        // Keyed by the token object itself, so sessions whose tokens are equal still keep their
        // own metadata.
        published[session.sessionToken] = metadata
    }

    companion object {
        /**
         * Shared by all sessions and controllers; nothing here removes an entry.
         */
        val published = IdentityHashMap<MediaSession.Token, MediaMetadata?>()
    }
}

@Implements(MediaController::class)
class HostMediaControllerShadow : ShadowMediaController() {
    @RealObject
    private lateinit var controller: MediaController

    @Implementation
    override fun getMetadata(): MediaMetadata? = HostMediaSessionShadow.published[controller.sessionToken]
}
