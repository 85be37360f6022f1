package com.xxx.leopardvideo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.bigphoto.BigPhotoActivity;
import com.xxx.leopardvideo.model.VideoModel;
import com.xxx.leopardvideo.ui.home.activity.ChatActivity;
import com.xxx.leopardvideo.ui.home.activity.EditActivity;
import com.xxx.leopardvideo.ui.home.activity.EditInformationActivity;
import com.xxx.leopardvideo.ui.home.activity.LoginActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.ShareNewActivity;
import com.xxx.leopardvideo.ui.home.activity.UserInformationActivity;
import com.xxx.leopardvideo.ui.home.activity.UserListActivity;
import com.xxx.leopardvideo.ui.home.activity.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A profile, one's own or another's: info, videos, follow, chat, lists, photo, share card, editing. */
@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityTest {
    private Backend backend;
    /**
     * Set by open() so each test and the helpers read the profile last opened.
     */
    private UserInformationActivity profile;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private UserInformationActivity open(String uId) {
        profile = Robolectric.buildActivity(UserInformationActivity.class, new Intent().putExtra("u_id", uId)).setup().get();
        // The finishing case covers a profile that closes before showing a name, as when the token
        // check sends the user back to login.
        TestSupport.waitFor(() -> !Ui.text(profile, R.id.information_view_name).isEmpty() || profile.isFinishing());
        return profile;
    }

    @Test
    public void showsInfoAndVideos() {
        SquareFragmentTest.login(backend, "1");
        open("2");
        assertEquals("Bob", Ui.text(profile, R.id.information_view_name));
        assertEquals("7", Ui.text(profile, R.id.vedio_numb_tv));
        assertEquals("总共获得7个赞", Ui.text(profile, R.id.information_view_praise));
        assertEquals("已关注", Ui.text(profile, R.id.information_view_bt1));
        RecyclerView grid = profile.findViewById(R.id.userinfo_recyclerview);
        // The adapter counts eight items, one more than the seven shown as the video number.
        assertEquals(8, grid.getAdapter().getItemCount());
        grid.scrollToPosition(1);
        // scrollToPosition only takes effect on a layout pass, so the view holder is awaited while
        // the looper runs.
        TestSupport.waitFor(() -> grid.findViewHolderForLayoutPosition(1) != null);
        // The tap goes as touch events to the centre of the image inside the grid; the row at
        // position 1 opens the video with mv_id "2".
        TestSupport.tap(grid, grid.findViewHolderForLayoutPosition(1).itemView.findViewById(R.id.item_img));
        assertEquals("2", ((VideoModel) TestSupport.nextStarted(profile, VideoDetailActivity.class)
                .getSerializableExtra("VIDEO_MODEL")).getMv_id());
    }

    @Test
    public void followsAndUnfollows() {
        SquareFragmentTest.login(backend, "1");
        open("4");
        // User 1 does not follow user 4 in the seed data, so the button starts on the follow
        // label.
        assertEquals("+关注", Ui.text(profile, R.id.information_view_bt1));
        Ui.tap(profile, R.id.information_view_bt1);
        TestSupport.waitFor(() -> "已关注".equals(Ui.text(profile, R.id.information_view_bt1)));
        assertNotNull(backend.store().find("follows", "attention_id", "4"));
        // A second of main-looper time runs, with whatever falls due in it, before the unfollow
        // tap.
        TestSupport.later(1000);
        Ui.tap(profile, R.id.information_view_bt1);
        TestSupport.waitFor(() -> "+关注".equals(Ui.text(profile, R.id.information_view_bt1)));
        assertNull(backend.store().find("follows", "attention_id", "4"));
    }

    @Test
    public void opensChatListsPhotoAndShareCard() {
        SquareFragmentTest.login(backend, "1");
        open("2");
        Ui.tap(profile, R.id.information_view_bt2);
        assertEquals("2", TestSupport.nextStarted(profile, ChatActivity.class).getStringExtra("uId"));
        Ui.tap(profile, R.id.information_view_fans_ll);
        // The followers entry starts the list with type "3" and the followed entry, next, with
        // type "1".
        assertEquals("3", TestSupport.nextStarted(profile, UserListActivity.class).getStringExtra("type"));
        Ui.tap(profile, R.id.information_view_attention_ll);
        assertEquals("1", TestSupport.nextStarted(profile, UserListActivity.class).getStringExtra("type"));
        Ui.tap(profile, R.id.information_view_head);
        BigPhotoActivity photo = TestSupport.open(profile, BigPhotoActivity.class);
        assertEquals(Collections.singletonList(backend.store().host() + "/img/avatar2.png"),
                photo.getIntent().getStringArrayListExtra("image_urls"));
        Ui.tap(photo, R.id.big_photo_img);
        assertTrue(photo.isFinishing());
        Ui.tap(profile, R.id.btn_next);
        TestSupport.nextStarted(profile, ShareNewActivity.class);
    }

    /** Opens EditActivity for the field at that row, types the value and saves it. */
    private void edit(EditInformationActivity info, int row, String value) {
        // Row 0 is the nickname and row 1 the signature, as the later assertions on the list text
        // show.
        ListView list = info.findViewById(R.id.edit_information_list);
        list.performItemClick(null, row, row);
        EditActivity edit = TestSupport.open(info, EditActivity.class);
        Ui.type(edit, R.id.mine_et, value);
        // Clearing the last toast lets the wait below tell a toast from this save apart from an
        // older one.
        ShadowToast.reset();
        Ui.tap(edit, R.id.btn_next);
        TestSupport.waitFor(() -> edit.isFinishing() || Ui.toast() != null);
        if (edit.isFinishing()) {
            // The result goes back by hand with receiveResult, matched to the intent info started
            // for result, so info's result handler runs and refreshes its rows.
            shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                    shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        }
    }

    @Test
    public void editsNameAndSignatureWithinTheLengthRules() {
        SquareFragmentTest.login(backend, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "我的主页");
        profile = TestSupport.open(main, UserInformationActivity.class);
        TestSupport.waitFor(() -> "Alice".equals(Ui.text(profile, R.id.information_view_name)));
        assertEquals("编辑资料", Ui.text(profile, R.id.information_view_bt1));
        Ui.tap(profile, R.id.information_view_bt1);
        EditInformationActivity info = TestSupport.open(profile, EditInformationActivity.class);
        // Pops info's queue of activities started for result once before any edit, so that queue
        // lines up with the pops in edit().
        shadowOf(info).getNextStartedActivityForResult();
        ListView list = info.findViewById(R.id.edit_information_list);
        assertEquals("昵称：Alice", list.getItemAtPosition(0));

        edit(info, 0, "A");
        // A one-character nickname is refused with the 2-to-5 rule, and the stored name stays
        // "Alice".
        assertEquals("昵称必须为2-5位数！", Ui.toast());
        assertEquals("Alice", backend.store().find("users", "mu_id", "1").get("mu_name").getAsString());
        edit(info, 0, "Alia");
        assertEquals("Alia", backend.store().find("users", "mu_id", "1").get("mu_name").getAsString());
        assertEquals("昵称：Alia", list.getItemAtPosition(0));

        edit(info, 1, "0123456789012345678901234567890123456789");
        // The 40-character signature comes back cut to its first 30 characters, both in the store
        // and in the list row.
        assertEquals("012345678901234567890123456789", backend.store().find("users", "mu_id", "1").get("mu_sig").getAsString());
        assertEquals("签名：012345678901234567890123456789", list.getItemAtPosition(1));

        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Profile receives info's OK result by hand, after which it shows the new name.
        shadowOf(profile).receiveResult(new Intent(profile, EditInformationActivity.class), Activity.RESULT_OK, null);
        assertEquals("Alia", Ui.text(profile, R.id.information_view_name));
    }

    @Test
    public void aFailedSaveClosesTheProgressAndSaysSo() {
        SquareFragmentTest.login(backend, "1");
        TestSupport.failing(backend, "/api/users/updateUserInfo");
        // EditActivity is built directly with a name to save, so the tap goes straight to the
        // failing route.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("type", "name").putExtra("name", "Alice")).setup().get();
        Ui.tap(edit, R.id.btn_next);
        TestSupport.waitFor(() -> "网络连接失败".equals(Ui.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changedPasswordLogsOutAndLoggedOutViewerCannotFollow() {
        SquareFragmentTest.login(backend, "1");
        // The password was changed on another phone: the backend holds a new token.
        backend.store().find("users", "mu_id", "1").addProperty("mu_token", "token-user-1-changed");
        open("1");
        TestSupport.nextStarted(profile, LoginActivity.class);
        assertEquals("密码已被修改，请重新登录!", Ui.toast());
        assertTrue(profile.isFinishing());
        // Leaving for the login screen also removes the saved user.
        assertNull(Hawk.get("user"));

        // The same test, now logged out, checks that following needs a login and that
        // btn_next_right is visible to a logged-out viewer.
        open("2");
        assertEquals("+关注", Ui.text(profile, R.id.information_view_bt1));
        Ui.tap(profile, R.id.information_view_bt1);
        TestSupport.waitFor(() -> "请先登录".equals(Ui.toast()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_next_right).getVisibility());
    }
}
