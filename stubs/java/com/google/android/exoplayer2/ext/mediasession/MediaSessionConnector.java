/*
 * Stand-in for com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector of ExoPlayer's
 * extension-mediasession 2.14.x, which Maven Central does not serve (it has only 2.19.1, built against
 * ExoPlayer 2.19). It has only the members the app uses, with the 2.14 signatures: the constructor,
 * setPlayer, setPlaybackPreparer, setMediaMetadataProvider and the PlaybackPreparer, CommandReceiver and
 * MediaMetadataProvider interfaces. It does the work on androidx.media's MediaSessionCompat: the session's
 * playback state and metadata follow the Player, its transport controls (play, pause, seek, stop) drive
 * the Player, and its prepare/play from search or uri requests and its commands go to the preparer.
 */
package com.google.android.exoplayer2.ext.mediasession;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import androidx.annotation.Nullable;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;

public final class MediaSessionConnector {

  /** Receives custom commands sent to the session. */
  public interface CommandReceiver {
    boolean onCommand(
        Player player,
        ControlDispatcher controlDispatcher,
        String command,
        @Nullable Bundle extras,
        @Nullable ResultReceiver cb);
  }

  /** Prepares the player for the session's prepare and play-from requests. */
  public interface PlaybackPreparer extends CommandReceiver {
    long getSupportedPrepareActions();

    void onPrepare(boolean playWhenReady);

    void onPrepareFromMediaId(String mediaId, boolean playWhenReady, @Nullable Bundle extras);

    void onPrepareFromSearch(String query, boolean playWhenReady, @Nullable Bundle extras);

    void onPrepareFromUri(Uri uri, boolean playWhenReady, @Nullable Bundle extras);
  }

  /** Gives the metadata the session publishes for the player's current item. */
  public interface MediaMetadataProvider {
    MediaMetadataCompat getMetadata(Player player);
  }

  /**
   * Offered whenever a player is connected, whatever the item; ExoPlayer's connector also offers
   * shuffle and repeat modes by default, and offers seeking only when the current item can be
   * seeked.
   */
  private static final long BASE_ACTIONS =
      PlaybackStateCompat.ACTION_PLAY_PAUSE
          | PlaybackStateCompat.ACTION_PLAY
          | PlaybackStateCompat.ACTION_PAUSE
          | PlaybackStateCompat.ACTION_SEEK_TO
          | PlaybackStateCompat.ACTION_STOP;

  public final MediaSessionCompat mediaSession;

  private final ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
  private final ComponentListener componentListener = new ComponentListener();
  @Nullable private Player player;
  @Nullable private PlaybackPreparer playbackPreparer;
  /**
   * Null until setMediaMetadataProvider is called, so the session starts with no metadata;
   * ExoPlayer's connector starts with a DefaultMediaMetadataProvider built on the session's
   * controller.
   */
  @Nullable private MediaMetadataProvider mediaMetadataProvider;

  public MediaSessionConnector(MediaSessionCompat mediaSession) {
    this.mediaSession = mediaSession;
  }

  /** Connects the session to the player, or disconnects it with null. */
  public void setPlayer(@Nullable Player player) {
    if (this.player != null) {
      this.player.removeListener(componentListener);
    }
    this.player = player;
    if (player != null) {
      player.addListener(componentListener);
    }
    mediaSession.setCallback(
        player == null ? null : componentListener, new Handler(Util.getCurrentOrMainLooper()));
    invalidateMediaSessionPlaybackState();
    invalidateMediaSessionMetadata();
  }

  public void setPlaybackPreparer(@Nullable PlaybackPreparer playbackPreparer) {
    this.playbackPreparer = playbackPreparer;
    invalidateMediaSessionPlaybackState();
  }

  /** Without a provider the session publishes no metadata. */
  public void setMediaMetadataProvider(@Nullable MediaMetadataProvider mediaMetadataProvider) {
    this.mediaMetadataProvider = mediaMetadataProvider;
    invalidateMediaSessionMetadata();
  }

  private void invalidateMediaSessionMetadata() {
    mediaSession.setMetadata(
        player == null || mediaMetadataProvider == null
            ? null
            : mediaMetadataProvider.getMetadata(player));
  }

  private void invalidateMediaSessionPlaybackState() {
    long actions = playbackPreparer == null ? 0 : playbackPreparer.getSupportedPrepareActions();
    PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
    if (player == null) {
      builder.setActions(actions).setState(PlaybackStateCompat.STATE_NONE, 0, 0, 0);
    } else {
      int state;
      switch (player.getPlaybackState()) {
        case Player.STATE_BUFFERING:
          state =
              player.getPlayWhenReady()
                  ? PlaybackStateCompat.STATE_BUFFERING
                  : PlaybackStateCompat.STATE_PAUSED;
          break;
        case Player.STATE_READY:
          state =
              player.getPlayWhenReady()
                  ? PlaybackStateCompat.STATE_PLAYING
                  : PlaybackStateCompat.STATE_PAUSED;
          break;
        case Player.STATE_ENDED:
          state = PlaybackStateCompat.STATE_STOPPED;
          break;
        default:
          state = PlaybackStateCompat.STATE_NONE;
      }
      if (player.getPlayerError() != null) {
        state = PlaybackStateCompat.STATE_ERROR;
        builder.setErrorMessage(
            PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR,
            String.valueOf(player.getPlayerError().getMessage()));
      }
      builder
          .setActions(actions | BASE_ACTIONS)
          .setBufferedPosition(player.getBufferedPosition())
          .setState(
              state,
              player.getCurrentPosition(),
              player.isPlaying() ? player.getPlaybackParameters().speed : 0,
              SystemClock.elapsedRealtime());
    }
    mediaSession.setPlaybackState(builder.build());
  }

  private final class ComponentListener extends MediaSessionCompat.Callback
      implements Player.Listener {

    @Override
    public void onEvents(Player player, Player.Events events) {
      invalidateMediaSessionPlaybackState();
      invalidateMediaSessionMetadata();
    }

    /** At once, not with the later onEvents, so a notification update queued before it reads the new item. */
    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
      invalidateMediaSessionMetadata();
    }

    @Override
    public void onPlay() {
      if (player.getPlaybackState() == Player.STATE_IDLE) {
        if (playbackPreparer != null) {
          playbackPreparer.onPrepare(/* playWhenReady= */ true);
        } else {
          controlDispatcher.dispatchPrepare(player);
        }
      } else if (player.getPlaybackState() == Player.STATE_ENDED) {
        controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), 0);
      }
      controlDispatcher.dispatchSetPlayWhenReady(player, true);
    }

    @Override
    public void onPause() {
      controlDispatcher.dispatchSetPlayWhenReady(player, false);
    }

    @Override
    public void onSeekTo(long positionMs) {
      controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), positionMs);
    }

    @Override
    public void onStop() {
      controlDispatcher.dispatchStop(player, /* reset= */ false);
    }



    @Override
    public void onPrepareFromSearch(String query, Bundle extras) {
      // This and the other prepare and play-from callbacks forward whenever a preparer is set,
      // without checking its getSupportedPrepareActions; ExoPlayer's connector checks those
      // actions before it dispatches.
      if (playbackPreparer != null) {
        playbackPreparer.onPrepareFromSearch(query, false, extras);
      }
    }

    @Override
    public void onPrepareFromUri(Uri uri, Bundle extras) {
      if (playbackPreparer != null) {
        playbackPreparer.onPrepareFromUri(uri, false, extras);
      }
    }


    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
      if (playbackPreparer != null) {
        playbackPreparer.onPrepareFromSearch(query, true, extras);
      }
    }

    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
      if (playbackPreparer != null) {
        playbackPreparer.onPrepareFromUri(uri, true, extras);
      }
    }

    @Override
    public void onCommand(String command, @Nullable Bundle extras, @Nullable ResultReceiver cb) {
      if (playbackPreparer != null) {
        playbackPreparer.onCommand(player, controlDispatcher, command, extras, cb);
      }
    }
  }
}
