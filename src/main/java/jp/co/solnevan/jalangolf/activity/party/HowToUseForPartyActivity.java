/*
 * Help screen with six collapsible sections plus links to the friend list and to web pages for the
 * current reservation. onCreate takes the reservation id from the saved state or the launching
 * intent, then howToUseForPartyInit looks up every view and registers this activity as their click
 * listener. onClick dispatches on which view was tapped. A title toggles its section and arrow
 * through a per-section flag, and a link either starts the friend list or builds a web URL from
 * the reservation id. The id and the six flags are saved across recreation, and the close button
 * returns RESULT_OK.
 */
package jp.co.solnevan.jalangolf.activity.party;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.adobe.marketing.mobile.Analytics;

import java.text.MessageFormat;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractFragmentActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.friend.FriendListActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;

import net.cachapa.expandablelayout.ExpandableLayout;

public class HowToUseForPartyActivity extends AbstractFragmentActivity implements View.OnClickListener {

    /**
     * Title rows: tapping row N toggles section N. Fields with the same number in the title,
     * expandable, arrow and flag groups belong to one section and must stay aligned.
     */
    private LinearLayout mTitleLayout1;
    private LinearLayout mTitleLayout2;
    private LinearLayout mTitleLayout3;
    private LinearLayout mTitleLayout4;
    private LinearLayout mTitleLayout5;
    private LinearLayout mTitleLayout6;

    private ExpandableLayout mExpandableLayout1;
    private ExpandableLayout mExpandableLayout2;
    private ExpandableLayout mExpandableLayout3;
    private ExpandableLayout mExpandableLayout4;
    private ExpandableLayout mExpandableLayout5;
    private ExpandableLayout mExpandableLayout6;

    /**
     * Arrow shows up while its section is expanded and down while it is collapsed.
     */
    private ImageView mIcArrow1;
    private ImageView mIcArrow2;
    private ImageView mIcArrow3;
    private ImageView mIcArrow4;
    private ImageView mIcArrow5;
    private ImageView mIcArrow6;

    /**
     * Links inside sections 3, 4 and 5; the number after the name is the section that holds the
     * link.
     */
    private TextView mTextFriendList3;
    private TextView mTextChangeGroup4;
    private TextView mTextChangeReserve4_1;
    private TextView mTextChangeReserve4_2;
    private TextView mTextFriendList5_1;
    private TextView mTextFriendList5_2;

    /**
     * True means the section is expanded. All start false (collapsed), and onClick reads a flag to
     * choose expand or collapse and then flips it.
     */
    private Boolean mIsSelected1 = false;
    private Boolean mIsSelected2 = false;
    private Boolean mIsSelected3 = false;
    private Boolean mIsSelected4 = false;
    private Boolean mIsSelected5 = false;
    private Boolean mIsSelected6 = false;

    /**
     * Inserted into both web URLs; it is null if neither the saved state nor the intent carried
     * it.
     */
    private String mReserveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use_for_party);

        // Flush queued analytics hits
        Analytics.sendQueuedHits();

        // savedInstanceState is non-null only when the activity is recreated, and then the id is
        // read under the same key that onSaveInstanceState wrote.
        if(savedInstanceState != null) {
            mReserveId = savedInstanceState.getString("RESERVEDETAIL_RESERVEID");
        } else {
            mReserveId = getIntent().getStringExtra("RESERVEDETAIL_RESERVEID");
        }
        // The lookups need the content view, so this must follow setContentView, otherwise
        // findViewById returns null.
        howToUseForPartyInit();

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.how_to_use_party_parent), (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return windowInsets;
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match those read back in onCreate and onRestoreInstanceState.
        outState.putString("RESERVEDETAIL_RESERVEID", mReserveId);
        outState.putBoolean("mIsSelected1", mIsSelected1);
        outState.putBoolean("mIsSelected2", mIsSelected2);
        outState.putBoolean("mIsSelected3", mIsSelected3);
        outState.putBoolean("mIsSelected4", mIsSelected4);
        outState.putBoolean("mIsSelected5", mIsSelected5);
        outState.putBoolean("mIsSelected6", mIsSelected6);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // getBoolean returns false for an absent key, which reads as collapsed.
        mIsSelected1 = savedInstanceState.getBoolean("mIsSelected1");
        mIsSelected2 = savedInstanceState.getBoolean("mIsSelected2");
        mIsSelected3 = savedInstanceState.getBoolean("mIsSelected3");
        mIsSelected4 = savedInstanceState.getBoolean("mIsSelected4");
        mIsSelected5 = savedInstanceState.getBoolean("mIsSelected5");
        mIsSelected6 = savedInstanceState.getBoolean("mIsSelected6");
    }

    @Override
    public void onClick(View view) {

        // View does not override equals, so each match is by identity. Example: tapping title 2
        // while mIsSelected2 is false expands section 2, shows the up arrow and sets the flag
        // true. A second tap collapses it, shows the down arrow and sets it false.
        if(view.equals(mTitleLayout1)) {
            if(mIsSelected1) {
                expandableLayoutCollapse(mExpandableLayout1, mIcArrow1);
            } else {
                expandableLayoutExpand(mExpandableLayout1, mIcArrow1);
            }
            mIsSelected1 = !mIsSelected1;
        } else if(view.equals(mTitleLayout2)) {
            if(mIsSelected2) {
                expandableLayoutCollapse(mExpandableLayout2, mIcArrow2);
            } else {
                expandableLayoutExpand(mExpandableLayout2, mIcArrow2);
            }
            mIsSelected2 = !mIsSelected2;
        } else if(view.equals(mTitleLayout3)) {
            if(mIsSelected3) {
                expandableLayoutCollapse(mExpandableLayout3, mIcArrow3);
            } else {
                expandableLayoutExpand(mExpandableLayout3, mIcArrow3);
            }
            mIsSelected3 = !mIsSelected3;
        } else if(view.equals(mTitleLayout4)) {
            if(mIsSelected4) {
                expandableLayoutCollapse(mExpandableLayout4, mIcArrow4);
            } else {
                expandableLayoutExpand(mExpandableLayout4, mIcArrow4);
            }
            mIsSelected4 = !mIsSelected4;
        } else if(view.equals(mTitleLayout5)) {
            if(mIsSelected5) {
                expandableLayoutCollapse(mExpandableLayout5, mIcArrow5);
            } else {
                expandableLayoutExpand(mExpandableLayout5, mIcArrow5);
            }
            mIsSelected5 = !mIsSelected5;
        } else if(view.equals(mTitleLayout6)) {
            if(mIsSelected6) {
                expandableLayoutCollapse(mExpandableLayout6, mIcArrow6);
            } else {
                expandableLayoutExpand(mExpandableLayout6, mIcArrow6);
            }
            mIsSelected6 = !mIsSelected6;
        } else if(view.equals(mTextFriendList3)) {
            gotoFriendList();
        } else if(view.equals(mTextFriendList5_1)) {
            gotoFriendList();
        } else if(view.equals(mTextFriendList5_2)) {
            gotoFriendList();
        } else if(view.equals(mTextChangeGroup4)) {
            // Open the companion change page on the web
            openChangeGroup();
        } else if(view.equals(mTextChangeReserve4_1)) {
            // Open the reservation change page on the web
            openChangeReserve();
        } else if(view.equals(mTextChangeReserve4_2)) {
            openChangeReserve();
        } else if(view.getId() == R.id.ic_close) {
            setResult(Activity.RESULT_OK ,new Intent());
            finish();
        }
    }

    /**
     * For each section this finds the body, arrow and title, plus any links, and registers this
     * activity as the listener on titles, links and the close button.
     */
    private void howToUseForPartyInit() {
        mExpandableLayout1 = (ExpandableLayout) findViewById(R.id.expandable_layout_1);
        mIcArrow1 = (ImageView) findViewById(R.id.ic_arrow_1);
        mTitleLayout1 = (LinearLayout) findViewById(R.id.title_layout_1);
        mTitleLayout1.setOnClickListener(this);

        mExpandableLayout2 = (ExpandableLayout) findViewById(R.id.expandable_layout_2);
        mIcArrow2 = (ImageView) findViewById(R.id.ic_arrow_2);
        mTitleLayout2 = (LinearLayout) findViewById(R.id.title_layout_2);
        mTitleLayout2.setOnClickListener(this);

        mExpandableLayout3 = (ExpandableLayout) findViewById(R.id.expandable_layout_3);
        mIcArrow3 = (ImageView) findViewById(R.id.ic_arrow_3);
        mTitleLayout3 = (LinearLayout) findViewById(R.id.title_layout_3);
        mTitleLayout3.setOnClickListener(this);
        mTextFriendList3 = (TextView) findViewById(R.id.goto_friend_list_3);
        mTextFriendList3.setOnClickListener(this);

        mExpandableLayout4 = (ExpandableLayout) findViewById(R.id.expandable_layout_4);
        mIcArrow4 = (ImageView) findViewById(R.id.ic_arrow_4);
        mTitleLayout4 = (LinearLayout) findViewById(R.id.title_layout_4);
        mTitleLayout4.setOnClickListener(this);
        mTextChangeGroup4 = (TextView) findViewById(R.id.open_change_group_4);
        mTextChangeReserve4_1 = (TextView) findViewById(R.id.open_change_reserve_4_1);
        mTextChangeReserve4_2 = (TextView) findViewById(R.id.open_change_reserve_4_2);
        mTextChangeGroup4.setOnClickListener(this);
        mTextChangeReserve4_1.setOnClickListener(this);
        mTextChangeReserve4_2.setOnClickListener(this);

        mExpandableLayout5 = (ExpandableLayout) findViewById(R.id.expandable_layout_5);
        mIcArrow5 = (ImageView) findViewById(R.id.ic_arrow_5);
        mTitleLayout5 = (LinearLayout) findViewById(R.id.title_layout_5);
        mTitleLayout5.setOnClickListener(this);
        mTextFriendList5_1 = (TextView) findViewById(R.id.goto_friend_list_5_1);
        mTextFriendList5_2 = (TextView) findViewById(R.id.goto_friend_list_5_2);
        mTextFriendList5_1.setOnClickListener(this);
        mTextFriendList5_2.setOnClickListener(this);

        mExpandableLayout6 = (ExpandableLayout) findViewById(R.id.expandable_layout_6);
        mIcArrow6 = (ImageView) findViewById(R.id.ic_arrow_6);
        mTitleLayout6 = (LinearLayout) findViewById(R.id.title_layout_6);
        mTitleLayout6.setOnClickListener(this);

        ImageView closeBtn = findViewById(R.id.ic_close);
        closeBtn.setOnClickListener(this);
    }

    /**
     * Collapses the section and switches its arrow to point down.
     */
    private void expandableLayoutCollapse(ExpandableLayout expandableLayout, ImageView imageView) {
        expandableLayout.collapse();
        imageView.setImageResource(R.drawable.ic_arrow_down_green);
    }

    /**
     * Expands the section and switches its arrow to point up.
     */
    private void expandableLayoutExpand(ExpandableLayout expandableLayout, ImageView imageView) {
        expandableLayout.expand();
        imageView.setImageResource(R.drawable.ic_arrow_up_green);
    }

    /**
     * Finishing after the start keeps this help screen from reappearing when the user backs out of
     * the friend list.
     */
    private void gotoFriendList() {
        Intent intent = new Intent(HowToUseForPartyActivity.this, FriendListActivity.class);
        startActivity(intent);
        finish();
    }

    private void openChangeGroup() {
        // The URL is the API protocol followed by "{domain}/my/goingwith/{id}". For example, with
        // domain D and id 123 the path part is "D/my/goingwith/123". The pattern has no single
        // quotes, so MessageFormat inserts the arguments unchanged.
        final String url = WsSettings.getApiProtocol(this.getApplicationContext()) +
                MessageFormat.format(
                    "{0}/my/goingwith/{1}",
                    WsSettings.getSiteDomain(this),
                    mReserveId
                );

        // The parameters travel as one extra whose key is the canonical name of
        // WebPageActivity.Param.
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = url;
        Intent intent = new Intent(HowToUseForPartyActivity.this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivity(intent);
        finish();
    }

    private void openChangeReserve() {
        // Built the same way as in openChangeGroup, with the path "/my/r-change/register/{id}".
        final String url = WsSettings.getApiProtocol(this.getApplicationContext()) +
                MessageFormat.format(
                    "{0}/my/r-change/register/{1}",
                    WsSettings.getSiteDomain(this),
                    mReserveId
                );

        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = url;
        Intent intent = new Intent(HowToUseForPartyActivity.this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        // Unlike openChangeGroup, this does not call finish, so this screen stays beneath the web
        // page.
        startActivity(intent);
    }
}
