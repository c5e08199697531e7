package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.jalangolf.activity.friend.FriendListActivity;
import jp.co.solnevan.jalangolf.activity.friend.HowToUseForFriendActivity;
import jp.co.solnevan.jalangolf.activity.party.HowToUseForPartyActivity;
import jp.co.solnevan.jalangolf.activity.party.PartyCompleteActivity;
import jp.co.solnevan.jalangolf.activity.party.PartyConfirmActivity;
import jp.co.solnevan.jalangolf.activity.party.PartyRegisterActivity;
import jp.co.solnevan.jalangolf.activity.playmember.FriendSaveActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import stubserver.api.MemberSeeds;

/**
 * Friends, groups and the parties of a booking, reached from the launcher as a member reaches
 * them (My page > friends; Reservations > register the companions), against the API stand-in.
 * The member starts with three friends (山田 一郎 linked, 佐藤 花子 asked, 鈴木 次郎 new), the
 * first two in the group 会社の仲間. These screens ignore taps for a moment after each tap, so
 * the steps wait between taps as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FriendPartyJobsTest {

    private StandIns standIns;
    private AppDriver app;

    @Before
    public void setUp() {
        standIns = StandIns.start();
        app = new AppDriver();
        standIns.logIn();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    // ---------------------------------------------------------------- friends and groups

    @Test
    public void friendListShowsTheFriendsSortedAndFilteredByGroup() {
        app.toTop();
        app.click("my_page_bottom_navigation").click("all_play_member_view");
        app.current(FriendListActivity.class);
        assertTrue(app.find("first_visit").isShown());
        app.click("trans_background");
        tick(1000);

        assertFalse(app.find("first_visit").isShown());
        assertEquals(3, friendRows());
        assertTrue(app.shows("友だちリスト 3名"));
        app.click("text_list_sort");
        tick(1000);
        app.click("追加の古い順");
        tick(1000);
        assertEquals("山田 一郎", friendNameAt(0));
        app.click("会社の仲間(2)");
        tick(1000);
        assertEquals(2, friendRows());
        assertFalse(app.shows("鈴木 次郎"));
    }

    @Test
    public void registeringFriendsListsThemAndOffersToLinkThem() {
        toFriendList();
        app.click("btn_add_new_friend");
        tick(1000);
        app.type("name_edit_text", "高橋 三郎");
        app.click("friend_register_button");
        pass(1000);

        assertTrue(app.shows("友だちと連携する"));
        assertTrue(app.find("party_player_alignment_list").isShown());
        app.click("close_friend_alignment");
        pass(1000);
        assertTrue(app.shows("友だちリスト 4名"));
        assertEquals("高橋 三郎", friendNameAt(0));
    }

    /** A friend saved from the play member screen with an "&" in the name is listed under the whole name. */
    @Test
    public void aFriendSavedWithAnAmpersandKeepsTheWholeName() {
        FriendListActivity list = toFriendList();
        app.launch(new Intent(app.context(), FriendSaveActivity.class));
        app.type("friend_name_edittext", "高橋 三郎&花子");
        app.click("save_button_textview");
        pass(1000);
        app.current(FriendListActivity.class);
        list.onRefresh();
        pass(1000);

        assertTrue(app.shows("友だちリスト 4名"));
        assertEquals("高橋 三郎&花子", friendNameAt(0));
    }

    @Test
    public void editingAFriendRenamesItAndSetsItsGroups() {
        toFriendList();
        app.click("鈴木 次郎");
        tick(1000);
        app.type("name_edit_text", "鈴木 二郎");
        app.click("会社の仲間");
        tick(500);
        app.click("friend_edit_button");
        // The update's answer and the list read again come from the server stand-in, in real time.
        app.waitUntil(() -> app.shows("友だち情報を更新しました") && app.shows("鈴木 二郎"));

        assertTrue(app.shows("友だち情報を更新しました"));
        assertTrue(app.shows("鈴木 二郎"));
        assertTrue(app.shows("会社の仲間(3)"));
    }

    @Test
    public void anInvitationIsIssuedAsAMailToTheFriend() {
        toFriendList();
        app.click("佐藤 花子");
        tick(1000);
        app.click("send_other_tool_button");
        pass(1000);

        Intent mail = sentInside(Intent.ACTION_SEND);
        assertEquals("hanako@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("ゴルフ仲間登録のお願い", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("/my/friend/accept/?code="));
    }

    @Test
    public void checkedFriendsAreDeleted() {
        toFriendList();
        app.click("img_delete");
        tick(1000);
        app.click("鈴木 次郎");
        tick(1000);
        app.click("佐藤 花子");
        tick(1000);
        app.click("delete_button");
        pass(1000);

        assertTrue(app.shows("友だちリスト 1名"));
        assertEquals(1, friendRows());
        assertEquals("山田 一郎", friendNameAt(0));
    }

    @Test
    public void groupsAreReorderedAndEditedInTheManageSheet() {
        MemberSeeds.addGroup(standIns.api, StandIns.MEMBER_ID, "ゴルフ部");
        FriendListActivity list = toFriendList();
        app.click("btn_manage_group");
        tick(1000);
        rowChild("会社の仲間", "btn_group_down").performClick();
        app.click("manage_group_button");
        pass(1000);
        assertTrue(app.shows(app.context().getString(R.string.success_manage_group_message)));
        assertEquals(List.of("すべて(3)", "ゴルフ部(0)", "会社の仲間(2)"), groupTags(list));

        app.click("btn_manage_group");
        tick(1000);
        app.click("会社の仲間");
        tick(1000);
        app.type("group_name_edit_text", "週末の仲間");
        app.click("鈴木 次郎");
        tick(1000);
        app.click("edit_group_button");
        pass(1000);
        assertTrue(app.shows("グループを保存しました"));
        assertEquals(List.of("すべて(3)", "ゴルフ部(0)", "週末の仲間(3)"), groupTags(list));
    }

    @Test
    public void howToForFriendsOpensItsSectionsAndCloses() {
        toFriendList();
        app.click("btn_help");
        tick(500);
        app.current(HowToUseForFriendActivity.class);
        assertFalse(app.shows("同伴者をリストから選ぶだけ"));
        app.click("whats_friend_title_layout");
        tick(500);
        assertTrue(app.shows("同伴者をリストから選ぶだけ"));

        app.click("ic_close");
        app.current(FriendListActivity.class);
    }

    /** The group tab kept from a session with more groups than the member has now. */
    @Test
    public void aGroupTabKeptBeyondTheGroupsOpensTheListOnAll() {
        PreferenceManager.getDefaultSharedPreferences(app.context()).edit()
                .putInt("selectGroupPositionIndex", 5).apply();
        toFriendList();

        assertEquals(3, friendRows());
    }

    /** Turned (the screen made anew from its saved state), the list shows its friends and groups again. */
    @Test
    public void aRecreatedListShowsTheFriendsAndGroupsAgain() {
        Bundle saved = new Bundle();
        toFriendList().onSaveInstanceState(saved);
        FriendListActivity turned = Robolectric.buildActivity(FriendListActivity.class).setup(saved).get();
        RecyclerView list = turned.findViewById(R.id.friend_list);
        app.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && !groupTags(turned).isEmpty());

        assertEquals(List.of("すべて(3)", "会社の仲間(2)"), groupTags(turned));
    }

    // ---------------------------------------------------------------- parties of a booking

    /** One companion picked from the friends, one named anew (who becomes a friend). */
    @Test
    public void aPartyIsRegisteredThroughConfirmAndCompleteAsksTheCompanionToLink() {
        toPartyRegister();
        app.click("追加");
        tick(600);
        app.click("佐藤 花子");
        tick(600);
        app.click("party_member_edit_button_friend");
        tick(600);
        assertTrue(app.shows("組の設定を保存しました"));
        app.click("追加");
        tick(600);
        app.click("tab_new");
        tick(600);
        app.type("name_edit_text", "田中 四郎");
        app.click("party_member_edit_button_add");
        pass(600);
        assertTrue(app.shows("田中 四郎"));
        pass(3000); // the note of the saved party, over the register button, goes after its time
        app.click("party_register_button");
        tick(600);

        app.current(PartyConfirmActivity.class);
        assertTrue(app.shows("佐藤 花子") && app.shows("田中 四郎"));
        app.click("party_confirm_button");
        pass(600);

        app.current(PartyCompleteActivity.class);
        View name = app.find("佐藤 花子"); // starts at its row's start, not against 連携を依頼
        assertEquals(((View) name.getParent()).getPaddingStart(), name.getLeft());
        app.click("player_party_alignment_button");
        pass(600);
        Intent invitation = sentInside(Intent.ACTION_SEND);
        assertEquals("hanako@example.com", invitation.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        app.click("share_mail_button");
        pass(600);
        Intent share = last(app.outsideIntents());
        assertEquals(Intent.ACTION_SENDTO, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("武蔵野台カントリー倶楽部"));

        app.click("goto_top_button");
        app.current(TopActivity.class);
        app.click("reservation_bottom_navigation");
        app.click("同伴者を登録する");
        pass(600);
        assertTrue(app.shows("佐藤 花子") && app.shows("田中 四郎"));
    }

    @Test
    public void aFriendRenamedInTheMemberSheetIsRenamedForTheParty() {
        toPartyRegister();
        app.click("追加");
        tick(600);
        app.click("山田 一郎");
        tick(600);
        app.click("名前を変更");
        tick(600);
        app.type("friend_name_edit_text", "山田 一朗");
        app.click("friend_edit_button_add");
        pass(2000);

        assertTrue(app.find("party_member_edit_button_friend").isShown());
        assertTrue(app.shows("山田 一朗"));
        app.click("party_member_edit_button_friend");
        tick(600);
        assertTrue(app.shows("山田 一朗"));
    }

    /** The group tab kept from a session with more groups than the member has now. */
    @Test
    public void aGroupTabKeptBeyondTheGroupsOpensTheMemberSheetOnAll() {
        PreferenceManager.getDefaultSharedPreferences(app.context()).edit()
                .putInt("selectGroupPositionIndex", 5).apply();
        toPartyRegister();
        app.click("追加");
        tick(600);

        assertTrue(app.shows("佐藤 花子") && app.shows("鈴木 次郎"));
    }

    /** Two friends of one name are two rows: picking one selects that row only. */
    @Test
    public void pickingOneOfTwoFriendsOfOneNameSelectsThatRowOnly() {
        MemberSeeds.addFriend(standIns.api, StandIns.MEMBER_ID, "佐藤 花子");
        toPartyRegister();
        app.click("追加");
        tick(600);
        app.click("佐藤 花子");
        tick(600);

        RecyclerView rows = (RecyclerView) app.find("party_edit");
        int named = 0;
        int selected = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("佐藤 花子".equals(((TextView) row.findViewById(R.id.friend_name)).getText().toString())) {
                named++;
                ImageView radio = row.findViewById(R.id.select_friend_radio_image);
                if (shadowOf(radio.getDrawable()).getCreatedFromResId() == R.drawable.bt_radio_on) {
                    selected++;
                }
            }
        }
        assertEquals(2, named);
        assertEquals(1, selected);
    }

    @Test
    public void howToForPartiesOpensItsSectionsAndLeadsToTheFriendList() {
        toPartyRegister();
        app.click("btn_help");
        tick(600);
        app.current(HowToUseForPartyActivity.class);
        assertFalse(app.shows("友だちリストを見る"));
        app.click("title_layout_3");
        tick(600);
        app.click("友だちリストを見る");
        pass(600);

        app.current(FriendListActivity.class);
        app.back(); // closes the first visit's guide
        assertFalse(app.find("first_visit").isShown());
        app.back();
        app.current(PartyRegisterActivity.class);
    }

    // ---------------------------------------------------------------- rules

    /**
     * Friend and group limits: the register sheet holds four entries at most and sends nothing
     * without a first name; a friend's name is 50 characters at most; a group name 30 at most,
     * counted as typed, and never empty.
     */
    @Test
    public void friendAndGroupLimits() {
        toFriendList();
        app.click("btn_add_new_friend");
        tick(1000);
        app.click("friend_register_button");
        pass(1000);
        assertTrue(app.shows(app.context().getString(R.string.warning_no_name_first_friend_message)));
        // A name of spaces only passes the sheet's check; the server refuses it, in Japanese.
        app.type("name_edit_text", "\u3000");
        app.click("friend_register_button");
        pass(1000);
        assertTrue(app.texts().toString(), app.texts().contains("名前を入力してください"));
        for (int form = 2; form <= 4; form++) {
            assertTrue(app.find("add_friend_register_button").isShown());
            app.click("add_friend_register_button");
            tick(1000);
            assertTrue(app.find("register_form_" + form).isShown());
        }
        assertFalse(app.find("add_friend_register_button").isShown());
        EditText name = (EditText) app.find("name_edit_text");
        name.setText("あ".repeat(60));
        assertEquals(50, name.getText().length());
        app.click("close_friend_register");
        tick(1000);
        assertTrue(app.shows("友だちリスト 3名"));

        app.click("btn_manage_group");
        tick(1000);
        app.click("会社の仲間");
        tick(1000);
        app.type("group_name_edit_text", "い".repeat(40));
        assertEquals("30/30", text("group_name_counter"));
        app.type("group_name_edit_text", "");
        app.click("edit_group_button");
        pass(1000);
        assertTrue(app.shows(app.context().getString(R.string.warning_no_group_name_message)));
    }

    /**
     * Party rules: a party without its delegate goes no further than the register screen; a
     * registration the server refuses keeps the member on the confirm screen with its message.
     */
    @Test
    public void partyRules() {
        toPartyRegister();
        app.click("変更");
        tick(600);
        app.click("clear_btn");
        tick(600);
        app.click("party_member_edit_button_friend");
        pass(3000); // the note of the saved party, over the register button, goes after its time
        app.click("party_register_button");
        tick(600);
        app.current(PartyRegisterActivity.class);
        assertTrue(app.shows(app.context().getString(R.string.warning_no_delegate_title_label)));

        app.back();
        app.click("同伴者を登録する");
        pass(600);
        app.click("party_register_button");
        tick(600);
        app.current(PartyConfirmActivity.class);
        standIns.api.failNext("/party/register/", 500);
        app.click("party_confirm_button");
        pass(600);
        app.current(PartyConfirmActivity.class);
        assertTrue(app.shows("failure injected for /party/register/"));
    }

    // ---------------------------------------------------------------- steps

    /** My page > friends, past the first-visit guide. */
    private FriendListActivity toFriendList() {
        app.toTop();
        app.click("my_page_bottom_navigation").click("all_play_member_view");
        FriendListActivity list = app.current(FriendListActivity.class);
        app.click("trans_background");
        tick(1000);
        return list;
    }

    /** Reservations > the first booking's companions, past the first-visit guide. */
    private void toPartyRegister() {
        app.toTop();
        app.click("reservation_bottom_navigation");
        pass(500);
        app.click("同伴者を登録する");
        pass(1000);
        app.current(PartyRegisterActivity.class);
        app.click("trans_background");
        tick(600);
    }

    /**
     * Lets time pass on the app's clock, as the screens' tap locks ask before the next tap, and
     * lets what the last tap started (requests one after another) finish.
     */
    private void pass(long millis) {
        tick(millis);
        app.settle();
    }

    /** Lets time pass on the app's clock only, after a tap that started no request. */
    private void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int friendRows() {
        RecyclerView list = (RecyclerView) app.find("friend_list");
        return list.getAdapter().getItemCount();
    }

    private String friendNameAt(int position) {
        RecyclerView list = (RecyclerView) app.find("friend_list");
        return ((TextView) list.getChildAt(position).findViewById(R.id.text_friend_name)).getText().toString();
    }

    private List<String> groupTags(FriendListActivity list) {
        List<String> out = new ArrayList<>();
        RecyclerView recycler = findRecycler((View) list.findViewById(R.id.group_layout));
        for (int i = 0; i < recycler.getChildCount(); i++) {
            out.add(((TextView) recycler.getChildAt(i).findViewById(R.id.checkbox_group_select)).getText().toString());
        }
        return out;
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view of the list row that shows the given text. */
    private View rowChild(String rowText, String idName) {
        View view = app.find(rowText);
        ViewParent parent = view.getParent();
        while (!(parent instanceof RecyclerView)) {
            view = (View) parent;
            parent = view.getParent();
        }
        return view.findViewById(app.context().getResources().getIdentifier(idName, "id", app.context().getPackageName()));
    }

    private String text(String idName) {
        return ((TextView) app.find(idName)).getText().toString();
    }

    /** The intent the app offered to other apps through the chooser, last of those with this action. */
    private Intent sentInside(String action) {
        for (int i = app.outsideIntents().size() - 1; i >= 0; i--) {
            Intent outside = app.outsideIntents().get(i);
            Intent inner = Intent.ACTION_CHOOSER.equals(outside.getAction())
                    ? outside.getParcelableExtra(Intent.EXTRA_INTENT) : outside;
            if (inner != null && action.equals(inner.getAction())) {
                return inner;
            }
        }
        throw new AssertionError("no " + action + " in " + app.outsideIntents());
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
