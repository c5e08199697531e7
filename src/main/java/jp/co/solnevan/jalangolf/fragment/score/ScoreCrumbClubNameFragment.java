/*
 * Shows the club-name tab of the score club picker: a search field, a near-me button, a free-name
 * button and a list backed by rows in the club cassette table. All network work is left to the
 * host through the listener. Taps become listener calls, and the host drives the screen through
 * clubDeleteAll, onPage and the visibility setters. onPage re-queries the table, so new rows must
 * already be stored when it runs. mResultsReturned is set by onPage and reset by clubDeleteAll,
 * and onScroll hands it to requestStatus to decide whether to ask for the next page.
 */
package jp.co.solnevan.jalangolf.fragment.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.score.ScoreSearchViewActivity;
import jp.co.solnevan.jalangolf.adapter.ScoreCrumbClubAdapter;
import jp.co.solnevan.jalangolf.ds.dao.DirectoryClubCassetteDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.DirectoryClubDto;
import jp.co.solnevan.jalangolf.ui.ListFooterShortView;

/**
 * スコア登録のゴルフ場選択(ゴルフ場名から探す)タブ.
 * 検索欄・現在地から探す・検索結果のゴルフ場リスト(DirectoryClubCassette)を表示し、
 * 通信はリスナー(ScoreCrumbClubActivity)が行う.
 */
public class ScoreCrumbClubNameFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, ScoreCrumbClubAdapter.OnItemClickListener {

	/** OrderBy ID(クラブ): ScoreCrumbClubActivityと同じ値 */
	private static final int ORDER_CLUB = 1;

	/** OrderBy ID(位置) */
	private static final int ORDER_LOCATION = 3;

	/** フリーテキスト入力のRequestCode */
	private static final int REQUEST_FREE_TEXT = 1;

	/**
	 * ゴルフ場選択タブのリスナー
	 */
	public interface ScoreCrumbClubNameFragmentListener {
		/**
		 * Called with ORDER_LOCATION from the near-me button and with ORDER_CLUB from the reload
		 * button.
		 */
		void requestScoreCrumb(int order);

		void doRequest(int order);

		/**
		 * Asked from onScroll with the current result count; pageRequest follows only a true
		 * answer.
		 */
		boolean requestStatus(int count, int order);

		void pageRequest(int order);

		void doCrumbRound(DirectoryClubDto directoryClubDto);

		void showNetworkDialog();

		void freeTextScore(String clubName);

		/**
		 * Called on a tap on the search field, which this fragment never edits itself; its text
		 * changes here only through setCallbackText.
		 */
		void onScoreSearchView();
	}

	private ScoreCrumbClubNameFragmentListener mListener;
	private DirectoryClubCassetteDao mDirectoryClubCassetteDao;
	private ScoreCrumbClubAdapter mAdapter;

	private TextView mSearchText;
	private View mNearButton;
	private View mNearText;
	private View mInputText;
	private View mFreeButton;
	private View mErrorLayout;
	private View mEmptyView;
	private ListView mListView;
	private ListFooterShortView mFooterView;

	/** 表示中のクラブ件数(onPageで受け取る) */
	private int mResultsReturned = 0;

	public static ScoreCrumbClubNameFragment newInstance() {
		return new ScoreCrumbClubNameFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement the listener; any other context fails this cast.
		mListener = (ScoreCrumbClubNameFragmentListener) context;
		// The same DAO serves the first query in onCreateView and every re-query in clubDeleteAll
		// and onPage, so onAttach must run before them.
		mDirectoryClubCassetteDao = new DirectoryClubCassetteDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score_crumb_club, container, false);
		mSearchText = view.findViewById(R.id.score_crumb_search_text);
		mSearchText.setHint(R.string.ScoreCrumb_clubtHint_Label);
		mSearchText.setOnClickListener(this);
		mNearButton = view.findViewById(R.id.score_crumb_near_button);
		mNearButton.setOnClickListener(this);
		mNearText = view.findViewById(R.id.score_crumb_near_text);
		mInputText = view.findViewById(R.id.score_crumb_input_text);
		mFreeButton = view.findViewById(R.id.score_crumb_free_button);
		mFreeButton.setOnClickListener(this);
		mErrorLayout = view.findViewById(R.id.score_crumb_error_layout);
		view.findViewById(R.id.score_crumb_reload_button).setOnClickListener(this);
		mEmptyView = view.findViewById(android.R.id.empty);
		mListView = view.findViewById(android.R.id.list);

		mFooterView = new ListFooterShortView(inflater.getContext());
		// The load-more footer starts hidden, and only setListFooterView or setLoading(true)
		// switches it to loading.
		mFooterView.setLoadMoreVisibility(View.GONE);
		// Added with isSelectable false; as a list row it still counts in the totalItemCount that
		// onScroll receives.
		mListView.addFooterView(mFooterView, null, false);
		// The club list from an earlier search stays in the cassette table until the next search
		// clears it, so a recreated tab shows it again.
		mAdapter = new ScoreCrumbClubAdapter(inflater.getContext(), mDirectoryClubCassetteDao.findByAll(), false);
		// Item taps come back through onItemClickListener rather than through a ListView item
		// listener.
		mAdapter.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		if (mAdapter != null) {
			// Releases the cursor along with the view; a recreated view gets a new adapter on a
			// fresh query.
			mAdapter.changeCursor(null);
			mAdapter = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		if (v == mSearchText) {
			mListener.onScoreSearchView();
		} else if (v == mNearButton) {
			mListener.requestScoreCrumb(ORDER_LOCATION);
		} else if (v == mFreeButton) {
			// The free name is typed on the search screen with the free-text hint, which also
			// keeps emoji out of it.
			Intent intent = new Intent(getActivity(), ScoreSearchViewActivity.class);
			// The current field text pre-fills the search screen.
			intent.putExtra("DefaultName", getEditText());
			intent.putExtra("HintText", getString(R.string.ScoreCrumb_freeHint_Label));
			startActivityForResult(intent, REQUEST_FREE_TEXT);
		} else if (v.getId() == R.id.score_crumb_reload_button) {
			mListener.requestScoreCrumb(ORDER_CLUB);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen, another request code or a missing intent leaves everything
		// unchanged; the name is passed on only when a ClubSearchDto came back under its
		// canonical-name key.
		if (requestCode == REQUEST_FREE_TEXT && resultCode == Activity.RESULT_OK && data != null) {
			ClubSearchDto dto = data.getParcelableExtra(ClubSearchDto.class.getCanonicalName());
			if (dto != null) {
				mListener.freeTextScore(dto.clubName);
			}
		}
	}

	@Override
	public void onItemClickListener(DirectoryClubDto directoryClubDto) {
		mListener.doCrumbRound(directoryClubDto);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * リスト末尾まで表示されたら次のページを要求する
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Nothing is asked before the first page has arrived.
		if (mResultsReturned > 0 && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Example: 20 clubs plus the footer give a totalItemCount of 21. Once rows 15 to 20
			// are visible, 15 + 6 >= 21, so requestStatus(20, ORDER_CLUB) is asked. The test
			// repeats on every scroll event while the end stays visible, so requestStatus decides
			// whether another page is due.
			if (mListener.requestStatus(mResultsReturned, ORDER_CLUB)) {
				mListener.pageRequest(ORDER_CLUB);
			}
		}
	}

	/**
	 * 検索欄の文字列を設定する
	 * @param text ゴルフ場名
	 */
	public void setCallbackText(String text) {
		// Needs onCreateView to have run, since mSearchText is only set there.
		mSearchText.setText(text);
	}

	/**
	 * @return 検索欄の文字列
	 */
	public String getEditText() {
		return mSearchText.getText().toString();
	}

	/**
	 * 0件表示の切り替え
	 * @param isEmpty trueで表示
	 */
	public void setEmptyView(boolean isEmpty) {
		mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	/**
	 * 通信エラー表示(再読み込み)の切り替え
	 * @param isError trueで表示
	 */
	public void setError(boolean isError) {
		mErrorLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
		if (isError) {
			// The load-more footer is hidden while the reload layout shows; clearing the error
			// does not bring it back.
			mFooterView.setLoadMoreVisibility(View.GONE);
		}
	}

	/**
	 * リスト下部に読み込み中を表示する
	 */
	public void setListFooterView() {
		mFooterView.setLoading(true);
	}

	/**
	 * 読み込み中表示の切り替え
	 * @param isLoading trueで読み込み中
	 */
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			mFooterView.setLoading(true);
		} else {
			// Ending a load hides the footer's load-more part instead of passing false to the
			// footer's setLoading.
			mFooterView.setLoadMoreVisibility(View.GONE);
		}
	}

	/**
	 * 検索結果のクラブを全て消す
	 */
	public void clubDeleteAll() {
		mDirectoryClubCassetteDao.deleteAll();
		mResultsReturned = 0;
		// The count is reset so onScroll asks nothing until the next onPage, and the adapter is
		// then given a query of the now empty table.
		mAdapter.changeCursor(mDirectoryClubCassetteDao.findByAll());
	}

	/**
	 * 取得したページを表示する
	 * @param returned 取得済件数
	 * @param available 全件数
	 * @param count 1ページの件数
	 * @param isLocation 現在地からの検索か
	 */
	public void onPage(int returned, int available, String count, boolean isLocation) {
		// returned becomes the count that onScroll passes to requestStatus.
		mResultsReturned = returned;
		mAdapter.changeCursor(mDirectoryClubCassetteDao.findByAll());
		setLoading(false);
		// The empty message shows when available is 0 or below and hides otherwise, whatever
		// returned is.
		setEmptyView(available <= 0);
	}

	/**
	 * フリーテキスト登録ボタンの切り替え. 該当するゴルフ場が無い時に表示する
	 * @param available 全件数
	 */
	public void freeEditButton(int available) {
		// Example: available 0 shows the free-name button; available 35 hides it.
		mFreeButton.setVisibility(available <= 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 入力案内の表示切り替え
	 * @param isVisible trueで表示
	 */
	public void inputTextVisible(boolean isVisible) {
		mInputText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 現在地周辺の表示切り替え
	 * @param isVisible trueで表示
	 */
	public void nearTextVisible(boolean isVisible) {
		mNearText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
}
