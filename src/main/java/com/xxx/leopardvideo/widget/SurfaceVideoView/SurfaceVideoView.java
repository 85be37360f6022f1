/*
 * Keeps at most one MediaPlayer at a time. reOpen releases the old player before building a new
 * one and copies the stored listeners onto it, so a setter called after an open takes effect only
 * at the next reOpen. The surface callbacks attach the player when the surface appears and detach
 * it when the surface goes, because a player can exist before its surface does. start, pause and
 * release report the resulting playing state to the OnPlayStateListener. With no player, all three
 * do nothing.
 */
package com.xxx.leopardvideo.widget.SurfaceVideoView;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The app's video player: a SurfaceView that shows a MediaPlayer. setVideoPath opens and prepares
 * the video asynchronously, and the MediaPlayer's prepared, completion, error and info events go
 * to the listeners set. After release() it can be opened again from the same path with reOpen().
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    /**
     * Null before the first open and after release(); each method that uses it checks for null
     * first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The path from the last setVideoPath, reused by reOpen.
     */
    private String path;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private OnPlayStateListener onPlayStateListener;

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for this view's own surface events, so the player can be attached once the
        // surface exists.
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        onPlayStateListener = l;
    }

    public void setVideoPath(String path) {
        this.path = path;
        reOpen();
    }

    /** Opens the last path again, as a new player. */
    public void reOpen() {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        // If the surface is not ready yet, surfaceCreated attaches the display later.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            mediaPlayer.setDisplay(getHolder());
        }
        try {
            mediaPlayer.setDataSource(path);
            // Playback does not begin here. onPreparedListener hears when the player is ready.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (onErrorListener != null) {
                // A failure in setDataSource or prepareAsync reaches the error listener as
                // MEDIA_ERROR_UNKNOWN with extra 0. The failed player is kept, so isRelease()
                // still returns false.
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public boolean isRelease() {
        return mediaPlayer == null;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            stateChanged();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            stateChanged();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Reports false, since isPlaying() now sees a null player.
            stateChanged();
        }
    }

    private void stateChanged() {
        if (onPlayStateListener != null) {
            onPlayStateListener.onStateChanged(isPlaying());
        }
    }

    /**
     * Sets the same scale for the left and right channels. This is the 0 to 1 range that
     * getSystemVolumn returns.
     */
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** The system's media volume, from 0 to 1. */
    public static float getSystemVolumn(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Example: a stream volume of 5 out of a maximum of 15 gives 5 / 15 = 0.333. The float
        // cast keeps the division from truncating to 0.
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** The volume keys change the system's media volume, and the player follows it. */
    public boolean dispatchKeyEvent(Context context, KeyEvent event) {
        int code = event.getKeyCode();
        // Because && binds tighter than ||, this reads as "not a key-down, or neither volume key".
        // Key-up events and every other key return false, so the caller can pass them on.
        if (event.getAction() != KeyEvent.ACTION_DOWN || code != KeyEvent.KEYCODE_VOLUME_UP && code != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 changes the stream volume without asking for the system volume panel.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, code == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        // The player's own volume then follows the new system ratio.
        setVolume(getSystemVolumn(context));
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Detached so the player stops using the destroyed surface; surfaceCreated attaches it
            // again.
            mediaPlayer.setDisplay(null);
        }
    }
}
