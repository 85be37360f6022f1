package com.xxx.leopardvideo;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.VideoModel;
import com.xxx.leopardvideo.ui.home.activity.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The comment floors of a video: listing, commenting, replying to a floor or a reply, deleting one's own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class VideoCommentsTest {
    private Backend backend;
    private VideoDetailActivity detail;
    private RecyclerView floors;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private void open(String userId) {
        SquareFragmentTest.login(backend, userId);
        VideoModel video = new Gson().fromJson(backend.store().find("videos", "mv_id", "1"), VideoModel.class);
        // Robolectric's media player refuses a data source it has no media info for; this gives
        // the play URL a 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getMv_play_url()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        detail = Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("VIDEO_MODEL", video)).setup().get();
        floors = detail.findViewById(R.id.comment_recyclerview);
    }

    /** The reply line that reads the text, once the floors show it. */
    private View line(String text) {
        // An array lets the waiting lambda hand back the view it finds; when several lines match,
        // the last one scanned wins.
        View[] found = new View[1];
        TestSupport.waitFor(() -> {
            for (int f = 0; f < floors.getChildCount(); f++) {
                // Each floor holds its own reply list, and each reply row its text view.
                ViewGroup replies = floors.getChildAt(f).findViewById(R.id.comment_item_floor_comtent_commentListView);
                for (int i = 0; i < replies.getChildCount(); i++) {
                    View line = replies.getChildAt(i).findViewById(R.id.comment_text_content);
                    if (SquareFragmentTest.shows(line, text)) found[0] = line;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void send(String text) {
        Ui.type(detail, R.id.comment_et, text);
        Ui.tap(detail, R.id.comment_send_tv);
    }

    private JsonObject comment(String text) {
        return backend.store().find("comments", "mc_text", text);
    }

    @Test
    public void listsTheFloorsWithTheirReplies() {
        open("1");
        View floor = FocusFragmentTest.row(floors, "Beautiful sunset!");
        assertTrue(SquareFragmentTest.shows(floor, "Bob"));
        // The seed floor is numbered 1, so a new comment becomes floor 2.
        assertTrue(SquareFragmentTest.shows(floor, "1楼"));
        line("Alice:Thank you!");
    }

    @Test
    public void commentsOnTheVideo() {
        open("1");
        FocusFragmentTest.row(floors, "Beautiful sunset!");
        send("Great shot");
        View floor = FocusFragmentTest.row(floors, "Great shot");
        assertTrue(SquareFragmentTest.shows(floor, "2楼"));
        // A top-level comment is stored with pid "0".
        assertEquals("0", comment("Great shot").get("pid").getAsString());
        // The input is cleared after a sent comment.
        assertEquals("", Ui.text(detail, R.id.comment_et));
    }

    @Test
    public void repliesToAFloorAndToAReply() {
        open("2");
        View floor = FocusFragmentTest.row(floors, "Beautiful sunset!");
        // Tapping the floor's reply icon puts the floor author's name in the hint and focuses the
        // input.
        floor.findViewById(R.id.comment_item_comtent_img).performClick();
        assertEquals("回复Bob:", ((EditText) detail.findViewById(R.id.comment_et)).getHint().toString());
        assertTrue(detail.findViewById(R.id.comment_et).hasFocus());
        send("Thanks all");
        line("Bob:Thanks all");
        // A reply to the floor is stored with pid "1" instead of the "0" of a top-level comment.
        assertEquals("1", comment("Thanks all").get("pid").getAsString());

        line("Alice:Thank you!").performClick();
        assertEquals("回复Alice:", ((EditText) detail.findViewById(R.id.comment_et)).getHint().toString());
        send("You're welcome");
        // A reply to a reply shows both names, and the store keeps the replied-to user as
        // mc_reply_uid "1".
        line("Bob回复Alice:You're welcome");
        assertEquals("1", comment("You're welcome").get("mc_reply_uid").getAsString());
    }

    @Test
    public void deletesOnlyOnesOwnAfterConfirming() {
        open("1");
        View floor = FocusFragmentTest.row(floors, "Beautiful sunset!");
        floor.performLongClick();
        // User 1 long-pressing a floor written by Bob opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        line("Alice:Thank you!").performLongClick();
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The confirm must remove the reply from the store before it leaves the screen, while its
        // floor stays.
        TestSupport.waitFor(() -> comment("Thank you!") == null);
        TestSupport.waitFor(() -> !SquareFragmentTest.shows(floors, "Alice:Thank you!"));
        assertTrue(SquareFragmentTest.shows(floors, "Beautiful sunset!"));
    }

    @Test
    public void emptyOrLoggedOutCommentIsRefused() {
        open("1");
        // A comment of spaces only is refused locally, so the toast is read without a wait.
        send("  ");
        assertEquals("请输入评论内容", Ui.toast());
        // Removing the saved user logs the app out while the screen stays open.
        com.orhanobut.hawk.Hawk.delete("user");
        send("Hello");
        TestSupport.waitFor(() -> "请先登录".equals(Ui.toast()));
        assertNull(comment("Hello"));
    }
}
