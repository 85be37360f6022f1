/*
 * Covers MessageActivity, reached from the mine tab's 消息 entry with user 1 logged in. The tests
 * open a notice's detail, open a conversation and send a message that the backend keeps, and leave
 * before both lists reply. They also check that a failed second page loads on the next try. Each
 * test walks the screens in the order a user would, turning each started intent into the next
 * activity.
 */
package com.xxx.leopardvideo;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtevia.okhttputils.OkHttpUtils;
import com.google.gson.JsonObject;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.home.activity.ChatActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.MessageActivity;
import com.xxx.leopardvideo.ui.home.activity.MessageDetailActivity;
import com.xxx.leopardvideo.ui.home.activity.UserInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The messages: notices with their detail, conversations, and chatting. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Started, and logged in as user 1, before each test.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        SquareFragmentTest.login(backend, "1");
    }

    private MessageActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "消息");
        return TestSupport.open(main, MessageActivity.class);
    }

    @Test
    public void noticeOpensItsDetail() {
        MessageActivity messages = open();
        RecyclerView notices = messages.findViewById(R.id.recyclerview);
        // Tapping the notice row opens its detail, and the title and body come from that notice.
        TestSupport.tap(notices, FocusFragmentTest.row(notices, "系统维护通知"));
        MessageDetailActivity detail = TestSupport.open(messages, MessageDetailActivity.class);
        assertEquals("系统维护通知", Ui.text(detail, R.id.message_detail_title));
        assertEquals("今晚 2:00-4:00 系统维护，期间暂停上传。", Ui.text(detail, R.id.message_detail_content).trim());
    }

    private ChatActivity chatWithBob() {
        MessageActivity messages = open();
        Ui.tap(messages, R.id.tab_direct_messages);
        // Both tabs' lists share the recyclerview id, so the search is scoped to the
        // direct-message refresh layout.
        RecyclerView conversations = messages.findViewById(R.id.direct_message_smartRefreshLayout).findViewById(R.id.recyclerview);
        TestSupport.tap(conversations, FocusFragmentTest.row(conversations, "Bob"));
        ChatActivity chat = TestSupport.open(messages, ChatActivity.class);
        assertEquals("Bob", Ui.text(chat, R.id.head_title));
        return chat;
    }

    @Test
    public void conversationOpensTheChatWhereASentMessageIsKept() {
        ChatActivity chat = chatWithBob();
        ListView list = chat.findViewById(R.id.chat_list);
        // The conversation starts with two messages.
        TestSupport.waitFor(() -> list.getCount() == 2);
        assertTrue(SquareFragmentTest.shows(list, "Hi Alice!"));
        // A message of only spaces is refused with a toast and not sent.
        Ui.type(chat, R.id.chat_input_et, "   ");
        Ui.tap(chat, R.id.chat_send_tv);
        assertEquals("消息不能为空", Ui.toast());
        Ui.type(chat, R.id.chat_input_et, "See you tomorrow");
        Ui.tap(chat, R.id.chat_send_tv);
        // After a send the list grows to three and the input is cleared.
        TestSupport.waitFor(() -> list.getCount() == 3 && Ui.text(chat, R.id.chat_input_et).isEmpty());
        TestSupport.waitFor(() -> SquareFragmentTest.shows(list, "See you tomorrow"));
        // The backend kept the message with user 1 as sender and user 2 as receiver.
        JsonObject kept = backend.store().find("chats", "mc_message", "See you tomorrow");
        assertEquals("1", kept.get("mc_send_uid").getAsString());
        assertEquals("2", kept.get("mc_receive_uid").getAsString());

        // The first message's avatar opens that sender's profile, user 2.
        list.getChildAt(0).findViewById(R.id.avatar_img).performClick();
        assertEquals("2", TestSupport.nextStarted(chat, UserInformationActivity.class).getStringExtra("u_id"));

        // A fresh MessageActivity and chat also show three messages, so the sent one is loaded
        // back from the backend.
        ChatActivity again = chatWithBob();
        TestSupport.waitFor(() -> ((ListView) again.findViewById(R.id.chat_list)).getCount() == 3);
    }

    @Test
    public void leavingBeforeTheListsAnswerKeepsTheAppRunning() {
        // Both answers wait: the first one asked is held, the other waits behind it at the stand-in.
        TestSupport.Held notices = TestSupport.hold(backend, "/api/notice/listCenter");
        TestSupport.Held chats = TestSupport.hold(backend, "/api/chats/getChatUsers");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "消息");
        ActivityController<MessageActivity> messages = Robolectric.buildActivity(MessageActivity.class,
                TestSupport.nextStarted(main, MessageActivity.class)).setup();
        // OkHttp's dispatcher shows the calls in flight; waiting until both paths are running
        // makes sure both requests started before the activity is destroyed.
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        TestSupport.waitFor(() -> calls.runningCalls().stream().filter(c -> c.request().url().encodedPath()
                .matches(".*/(listCenter|getChatUsers)")).count() == 2);
        messages.pause().stop().destroy();
        notices.release();
        chats.release();
        // Waits until no call is running, so both replies have reached the destroyed activity; the
        // short pause after leaves time for their handling to throw if it would.
        TestSupport.waitFor(() -> calls.runningCallsCount() == 0);
        TestSupport.later(100);
    }

    /** The list loads its second page after a first try at it failed. */
    private void loadMoreAfterAFailure(RecyclerView list, String path, int all) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 20 items, and the retry is tried only once it has loaded.
        TestSupport.waitFor(() -> adapter.getData().size() == 20);
        TestSupport.loadMoreAfterAFailure(backend, list, path, 1000, all);
    }

    @Test
    public void aFailedLoadMoreIsLoadedByTheNextPull() {
        // The 21 added items make each list longer than one page of 20.
        for (int i = 0; i < 21; i++) {
            JsonObject notice = new JsonObject(), user = new JsonObject(), chat = new JsonObject();
            notice.addProperty("mm_title", "Notice " + i);
            notice.addProperty("mm_content", "Text " + i);
            backend.store().list("notices").add(notice);
            user.addProperty("mu_id", "u" + i);
            user.addProperty("mu_name", "User " + i);
            backend.store().list("users").add(user);
            chat.addProperty("mc_send_uid", "u" + i);
            chat.addProperty("mc_receive_uid", "1");
            backend.store().list("chats").add(chat);
        }
        MessageActivity messages = open();
        // The total of 23 is the 21 added notices plus the 2 already in the store; the 22 for
        // conversations is the 21 added plus 1.
        loadMoreAfterAFailure(messages.findViewById(R.id.recyclerview), "/api/notice/listCenter", 23);
        Ui.tap(messages, R.id.tab_direct_messages);
        loadMoreAfterAFailure(messages.findViewById(R.id.direct_message_smartRefreshLayout).findViewById(R.id.recyclerview),
                "/api/chats/getChatUsers", 22);
    }
}
