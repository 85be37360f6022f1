/*
 * Shows one video with its comment thread. onCreate reads the VideoModel extra, fills the title,
 * cover and play count, then fires two independent requests: play() has the backend count the play
 * and, on reply, saves the user's new counts, rewrites the URL onto the chosen line and hands it
 * to the video view; loadComments() fetches the floors. FloorAdapter calls back through EditTextDo
 * to start a reply or a deletion, and replyPid and replyUid carry the reply target until the next
 * sendComment(). onPrepared hides the cover and starts playback.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtevia.utils.ImageLoadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.FloorReplyModel;
import com.xxx.leopardvideo.model.ShareModel;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.model.VideoModel;
import com.xxx.leopardvideo.myinterface.EditTextDo;
import com.xxx.leopardvideo.ui.home.adapter.FloorAdapter;
import com.xxx.leopardvideo.utils.ApiUtils;
import com.xxx.leopardvideo.utils.UserUtils;
import com.xxx.leopardvideo.widget.SurfaceVideoView.SurfaceVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A video ("VIDEO_MODEL" extra): its title and cover, then the video itself once the backend has
 * counted the play against the user's plays of the day. A refused play shows the reason. Below
 * it, the comment floors with their replies, and the input that comments or replies.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, EditTextDo {
    /**
     * Must arrive in the intent; without it the title lookup below throws.
     */
    private VideoModel videoModel;
    private SurfaceVideoView videoView;
    private ImageView coverImg;
    private TextView numTv;
    /**
     * Shared with FloorAdapter; loadComments refills this same list rather than replacing it, so
     * the adapter keeps seeing it.
     */
    private final List<FloorReplyModel> floors = new ArrayList<>();
    private FloorAdapter floorAdapter;
    private EditText commentEt;
    /** The floor and the user the next comment answers; "0" and "0" comment on the video. */
    private String replyPid = "0";
    /**
     * Both return to "0" after a comment is sent, so the next one goes to the video again.
     */
    private String replyUid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        videoModel = (VideoModel) getIntent().getSerializableExtra("VIDEO_MODEL");
        initTitleBar(videoModel.getMv_title());
        coverImg = (ImageView) findViewById(R.id.detail_cover_img);
        ImageLoadUtil.loadImageView(videoModel.getMv_img_url(), coverImg, R.drawable.user_info_image_bg);
        numTv = (TextView) findViewById(R.id.detail_num_tv);
        numTv.setText(videoModel.getMv_play_num() + "次播放");
        videoView = (SurfaceVideoView) findViewById(R.id.videoview);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        RecyclerView comments = (RecyclerView) findViewById(R.id.comment_recyclerview);
        comments.setLayoutManager(new LinearLayoutManager(this));
        floorAdapter = new FloorAdapter(floors, this);
        comments.setAdapter(floorAdapter);
        commentEt = (EditText) findViewById(R.id.comment_et);
        findViewById(R.id.comment_send_tv).setOnClickListener(this);
        // The two requests are independent; their replies can arrive in either order.
        play();
        loadComments();
    }

    /**
     * Each request body carries uId and mvId; pairs alternate key and value. Example:
     * videoJson("mcId", "7") gives uId, mvId and mcId "7". An odd number of pairs reads past the
     * array end and throws.
     */
    private JSONObject videoJson(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            json.put("uId", UserUtils.getUserId());
            json.put("mvId", videoModel.getMv_id());
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void loadComments() {
        ApiUtils.post(this, "/api/comments/list", videoJson(), new ApiUtils.OnReply() {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                // Clear then addAll keeps the list object the adapter holds.
                floors.clear();
                floors.addAll(new Gson().<List<FloorReplyModel>>fromJson(reply.getJSONObject("data").getJSONArray("list").toString(),
                        new TypeToken<List<FloorReplyModel>>() {
                        }.getType()));
                floorAdapter.notifyDataSetChanged();
            }
        });
    }

    private void sendComment() {
        // Trimmed, so a comment of only spaces counts as empty.
        String text = commentEt.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // With replyPid and replyUid still "0", this posts a top-level comment on the video.
        ApiUtils.post(this, "/api/comments/add", videoJson("pid", replyPid, "replyUid", replyUid, "text", text), new ApiUtils.OnReply() {
            @Override
            public void onReply(JSONObject reply) {
                // The input and reply target are reset in the reply callback, so they stay until
                // the server has answered.
                commentEt.setText("");
                commentEt.setHint("说点什么...");
                replyPid = "0";
                replyUid = "0";
                // The whole list is fetched again instead of inserting the new comment locally.
                loadComments();
            }
        });
    }

    @Override
    public void getFocus() {
        // The soft keyboard attaches to the focused view, so focus is requested first.
        commentEt.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(commentEt, 0);
    }

    /**
     * As FloorAdapter calls it: pid is the floor's mc_id; for type "3" targetId and targetName
     * are the id and name of the reply's author, for "2" the floor itself is answered.
     */
    @Override
    public void replyFloor(String pid, String targetId, String targetName, int pos, String type) {
        // Any type other than "3" is taken as answering the floor: replyUid stays "0" and the hint
        // uses the floor author's name at pos, which must be a valid index into floors.
        boolean toReply = "3".equals(type);
        replyPid = pid;
        replyUid = toReply ? targetId : "0";
        commentEt.setHint("回复" + (toReply ? targetName : floors.get(pos).getMu_name()) + ":");
    }

    /**
     * As FloorAdapter calls it: pid is the comment's mc_id and id its author; only one's own is
     * deleted, after a confirmation.
     */
    @Override
    public void deltetFloor(final String pid, String id, int pos, String subId) {
        // A tap on someone else's comment does nothing, with no message.
        if (!UserUtils.getUserId().equals(id)) {
            return;
        }
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除这条评论？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the comment's mc_id, then reloads the list to show the
                        // removal.
                        ApiUtils.post(VideoDetailActivity.this, "/api/comments/delete", videoJson("mcId", pid), new ApiUtils.OnReply() {
                            @Override
                            public void onReply(JSONObject reply) {
                                loadComments();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void play() {
        ApiUtils.post(this, "/api/videos/play", videoJson(), new ApiUtils.OnReply() {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                // The reply must carry data with play_count, play_count_total and mv_play_num; a
                // missing key throws before the video path is set.
                JSONObject data = reply.getJSONObject("data");
                UserModel user = UserUtils.getUserInfo();
                user.setPlay_count(data.getString("play_count"));
                user.setPlay_count_total(data.getString("play_count_total"));
                // The updated user is written back under the Hawk key "user".
                Hawk.put("user", user);
                videoModel.setMv_play_num(data.getString("mv_play_num"));
                numTv.setText(videoModel.getMv_play_num() + "次播放");
                // The path is set only after the backend accepts the play; preparation then leads
                // to onPrepared.
                videoView.setVideoPath(onChosenLine(videoModel.getMv_play_url()));
            }
        });
    }

    /**
     * The play URL on the host of the line chosen in PlayLineActivity (Hawk "line": "1" the general
     * line, system entry 5's ms_forum_url, "2" the VIP line, its ms_share_url), path and port kept.
     */
    private String onChosenLine(String url) {
        SystemInfoModel systemInfo = Hawk.get("systemInfo");
        String line = Hawk.get("line");
        // Falls back to the untouched URL when no line was chosen, system info is absent, or the
        // system list has fewer than six entries, since entry 5 is read.
        if (line == null || systemInfo == null || systemInfo.getSystem().size() <= 5) {
            return url;
        }
        ShareModel lines = systemInfo.getSystem().get(5);
        // Only "2" picks the VIP URL; any other stored value picks the general one.
        String lineUrl = "2".equals(line) ? lines.getMs_share_url() : lines.getMs_forum_url();
        if (TextUtils.isEmpty(lineUrl)) {
            return url;
        }
        Uri play = Uri.parse(url);
        String port = play.getPort() == -1 ? "" : ":" + play.getPort();
        // Only the line URL's host is taken; its scheme, port and path are ignored, and url's
        // scheme, path and query stay.
        return play.buildUpon().encodedAuthority(Uri.parse(lineUrl).getHost() + port).build().toString();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The cover stays over the video area until the player is prepared.
        coverImg.setVisibility(View.GONE);
        videoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        videoView.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
        // Returning true reports the error as handled, so under MediaPlayer's contract the
        // completion listener is not called.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only comment_send_tv is registered with this listener, so any click here sends.
        sendComment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause() is called only while playing, so a player that is not yet prepared or already
        // stopped is left as it is.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity finishes tearing down.
        videoView.release();
        super.onDestroy();
    }
}
