/*
 * Screen that shows one video by the id passed in the "vid" extra, with a title and a back button
 * that closes the screen.
 */
package com.prinetra.kindergarten.parents.album;

import android.view.View;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.xtl.htjy.videolibrary.video2.player.PolyvPlayerPreviewView;

/**
 * Plays one album video full screen: the "vid" extra names it.
 */
public class AlbumListVideoPlayActivity extends MyActivity {

    private PolyvPlayerPreviewView playerView;

    @Override
    public int getLayoutResID() {
        return R.layout.album_video_play;
    }

    @Override
    public void myInit() {
        // The id is read from the starting Intent; when the extra is missing it is null and is
        // still passed to show.
        String vid = getIntent().getStringExtra("vid");
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.album_video);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Looked up by id in the layout that the base onCreate has already set.
        playerView = (PolyvPlayerPreviewView) findViewById(R.id.polyv_player_auxiliary_view);
        playerView.setIsList(false);
        playerView.show(vid);
    }
}
