/*
 * Plays video silently and in a loop. Volume and looping are set on each player when it is
 * prepared, because the player object is only handed over then; release stops playback and removes
 * that listener.
 */
package prilaren.com.nft.view.VideoView;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.VideoView;

/** VideoView that plays without sound and loops; release() stops playback and frees the player. */
public class MutedVideoView extends VideoView {
    public MutedVideoView(Context context) {
        this(context, null);
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With AUDIOFOCUS_NONE, starting playback does not request audio focus.
        setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        setOnPreparedListener(mp -> {
            mp.setVolume(0f, 0f);
            mp.setLooping(true);
        });
    }

    public void release() {
        stopPlayback();
        setOnPreparedListener(null);
    }
}
