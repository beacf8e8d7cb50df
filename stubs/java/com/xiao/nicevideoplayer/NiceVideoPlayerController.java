// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer), which Maven Central does not serve: only what this
// app calls, playing through android.media.MediaPlayer. The controls laid over a player.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer player;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }
}
