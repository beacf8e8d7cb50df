/*
 * Plays one video from the "url" extra in a NiceVideoPlayer whose TxVideoPlayerController is
 * titled from the "title" extra, then shows interstitial and banner ads. Back first leaves full
 * screen when the player is in it, and only otherwise falls through to the base back handling.
 * onDestroy releases the player through NiceVideoPlayerManager before the base teardown runs.
 */
package com.constructor.kaoshi.level.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.ads.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.HashMap;

public final class SimplePlayer extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_player;
    }

    @Override
    protected void initViews() {

        setupPlayer();

        showInterstitialAd();
        FrameLayout mContainer = (FrameLayout) findCachedView(R.id.banner_container);
        showBannerAd(mContainer);
    }

    @Override
    protected void onDestroy() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        NiceVideoPlayer niceVideoPlayer = (NiceVideoPlayer) findCachedView(R.id.videoPlayer);
        // The null check covers a layout without the videoPlayer view.
        if (niceVideoPlayer != null && niceVideoPlayer.isFullScreen()) {
            niceVideoPlayer.exitFullScreen();
        } else {
            super.doOnBackPressed();
        }
    }

    public void setupPlayer() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle(title);
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NiceVideoPlayer videoPlayer = (NiceVideoPlayer) findCachedView(R.id.videoPlayer);
        videoPlayer.setPlayerType(222);
        // The second argument, the header map, is passed as null, so the request carries no extra
        // headers.
        videoPlayer.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(SimplePlayer.this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        // Playback starts at once, before the ads in initViews are requested.
        videoPlayer.start();
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View holder = (View) this.viewCache.get(Integer.valueOf(i));
        if (holder == null) {
            holder = this.findViewById(i);
            this.viewCache.put(i, holder);
        }
        return holder;
    }
}
