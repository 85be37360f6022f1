package com.xxx.leopardvideo.ui.home.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtevia.utils.ImageLoadUtil;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.model.VideoModel;
import com.xxx.leopardvideo.utils.ApiUtils;
import com.xxx.leopardvideo.utils.UserUtils;
import com.xxx.leopardvideo.widget.SurfaceVideoView.SurfaceVideoView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video ("VIDEO_MODEL" extra): its title and cover, then the video itself once the backend has
 * counted the play against the user's plays of the day. A refused play shows the reason.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private VideoModel videoModel;
    private SurfaceVideoView videoView;
    private ImageView coverImg;
    private TextView numTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        videoModel = (VideoModel) getIntent().getSerializableExtra("VIDEO_MODEL");
        btn_pre = (TextView) findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(this);
        title = (TextView) findViewById(R.id.head_title);
        title.setText(videoModel.getMv_title());
        coverImg = (ImageView) findViewById(R.id.detail_cover_img);
        ImageLoadUtil.loadImageView(videoModel.getMv_img_url(), coverImg, R.drawable.user_info_image_bg);
        numTv = (TextView) findViewById(R.id.detail_num_tv);
        numTv.setText(videoModel.getMv_play_num() + "次播放");
        videoView = (SurfaceVideoView) findViewById(R.id.videoview);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        play();
    }

    private void play() {
        JSONObject json = new JSONObject();
        try {
            json.put("uId", UserUtils.getUserId());
            json.put("mvId", videoModel.getMv_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiUtils.post(this, "/api/videos/play", json, new ApiUtils.OnReply() {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                JSONObject data = reply.getJSONObject("data");
                UserModel user = UserUtils.getUserInfo();
                user.setPlay_count(data.getString("play_count"));
                user.setPlay_count_total(data.getString("play_count_total"));
                Hawk.put("user", user);
                videoModel.setMv_play_num(data.getString("mv_play_num"));
                numTv.setText(videoModel.getMv_play_num() + "次播放");
                videoView.setVideoPath(videoModel.getMv_play_url());
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        coverImg.setVisibility(View.GONE);
        videoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        videoView.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onClick(View v) {
        closeActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        videoView.release();
        super.onDestroy();
    }
}
