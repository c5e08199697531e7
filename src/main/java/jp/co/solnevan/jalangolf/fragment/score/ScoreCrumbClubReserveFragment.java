/*
 * Shows the booking-history tab of the score club picker on the same layout as the club-name tab,
 * listing rows of the reserve cassette table. The host does the network work through the listener,
 * and the search field and reload button turn into listener calls. The host calls reserveDeleteAll
 * before loading, insert for past-section header rows and onPage once rows are stored. onPage
 * re-queries the table, so new rows show only then. mResultsReturned is set by onPage and cleared
 * by reserveDeleteAll, and it feeds requestStatus in onScroll.
 */
package jp.co.solnevan.jalangolf.fragment.score;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.adapter.ReserveScoreAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ReserveScoreCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
import jp.co.solnevan.jalangolf.ui.ListFooterShortView;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;

/**
 * スコア登録のゴルフ場選択(予約履歴から探す)タブ.
 * 予約履歴(ReserveScoreCassette)を表示し、通信はリスナー(ScoreCrumbClubActivity)が行う.
 */
public class ScoreCrumbClubReserveFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, ReserveScoreAdapter.OnItemClickListener {

	/** OrderBy ID(利用日): ScoreCrumbClubActivityと同じ値 */
	private static final int ORDER_RESERVE = 2;

	/** 過去予約の見出しの種別 */
	private static final String KIND_PAST_SECTION = "03";

	/**
	 * 予約履歴タブのリスナー
	 */
	public interface ScoreCrumbClubReserveFragmentListener {
		/**
		 * Called with ORDER_RESERVE from the reload button.
		 */
		void requestScoreCrumb(int order);

		void doRequest(int order);

		boolean requestStatus(int count, int order);

		void pageRequest(int order);

		/**
		 * Receives the booking row tapped in the list.
		 */
		void doCrumbRound(ReserveScoreDto reserveScoreDto);

		void onScoreSearchView();
	}

	private ScoreCrumbClubReserveFragmentListener mListener;
	private ReserveScoreCassetteDao mReserveScoreCassetteDao;
	private ReserveScoreAdapter mAdapter;

	private TextView mSearchText;
	private View mErrorLayout;
	private View mEmptyView;
	private ListView mListView;
	private ListFooterShortView mFooterView;

	/** 表示中の予約件数(onPageで受け取る) */
	private int mResultsReturned = 0;

	public static ScoreCrumbClubReserveFragment newInstance() {
		return new ScoreCrumbClubReserveFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement the listener; any other context fails this cast.
		mListener = (ScoreCrumbClubReserveFragmentListener) context;
		// Shared by the first query in onCreateView and every re-query in reserveDeleteAll and
		// onPage.
		mReserveScoreCassetteDao = new ReserveScoreCassetteDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score_crumb_club, container, false);
		mSearchText = view.findViewById(R.id.score_crumb_search_text);
		mSearchText.setHint(R.string.ScoreCrumb_reserveHint_Label);
		mSearchText.setOnClickListener(this);
		// The near-me search and the free name belong to the club name tab.
		view.findViewById(R.id.score_crumb_near_button).setVisibility(View.GONE);
		mErrorLayout = view.findViewById(R.id.score_crumb_error_layout);
		view.findViewById(R.id.score_crumb_reload_button).setOnClickListener(this);
		mEmptyView = view.findViewById(android.R.id.empty);
		mListView = view.findViewById(android.R.id.list);

		mFooterView = new ListFooterShortView(inflater.getContext());
		mFooterView.setLoadMoreVisibility(View.GONE);
		mListView.addFooterView(mFooterView, null, false);
		// The suspend mark goes on the bookings at the club of the score being entered, if any.
		String suspendedClubId = "";
		// Only the first saved request is read; with none saved, or a null clubId, the id stays
		// empty.
		List<RoundScoreDataWsRequestDto> saved = new ScoreRequestCassetteDao(inflater.getContext(),
				inflater.getContext().getClassLoader()).findAll();
		if (saved != null && !saved.isEmpty() && saved.get(0).clubId != null) {
			suspendedClubId = saved.get(0).clubId;
		}
		// The id is fixed when the view is built, so a score saved later shows its mark only after
		// the view is recreated.
		mAdapter = new ReserveScoreAdapter(inflater.getContext(), mReserveScoreCassetteDao.findByAll(), false, suspendedClubId);
		mAdapter.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		if (mAdapter != null) {
			// Releases the cursor with the view; a recreated view builds a new adapter on a fresh
			// query.
			mAdapter.changeCursor(null);
			mAdapter = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		if (v == mSearchText) {
			mListener.onScoreSearchView();
		} else if (v.getId() == R.id.score_crumb_reload_button) {
			// Reload asks the host to run the booking-order request again.
			mListener.requestScoreCrumb(ORDER_RESERVE);
		}
	}

	@Override
	public void onItemClickListener(ReserveScoreDto dto) {
		mListener.doCrumbRound(dto);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * リスト末尾まで表示されたら次のページを要求する
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mResultsReturned > 0 && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The end-of-list test matches the club-name tab. Example: 10 bookings plus the footer
			// give a totalItemCount of 11, and seeing rows 6 to 10 gives 6 + 5 >= 11, so
			// requestStatus(10, ORDER_RESERVE) is asked.
			if (mListener.requestStatus(mResultsReturned, ORDER_RESERVE)) {
				mListener.pageRequest(ORDER_RESERVE);
			}
		}
	}

	/**
	 * 検索欄の文字列を設定する
	 * @param text ゴルフ場名
	 */
	public void setCallbackText(String text) {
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
			// Hides the load-more footer while the reload layout shows.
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
			mFooterView.setLoadMoreVisibility(View.GONE);
		}
	}

	/**
	 * 予約履歴を全て消す
	 */
	public void reserveDeleteAll() {
		mReserveScoreCassetteDao.deleteAll();
		mResultsReturned = 0;
		// Clears the count so onScroll stays quiet until the next onPage, then shows the empty
		// table.
		mAdapter.changeCursor(mReserveScoreCassetteDao.findByAll());
	}

	/**
	 * 過去予約の見出しを追加する
	 * @param reserveScoreDto 見出し(プレー日のみ)
	 */
	public void insert(ReserveScoreDto reserveScoreDto) {
		// Writes a header row of kind KIND_PAST_SECTION; the list does not change until onPage or
		// reserveDeleteAll re-queries the table.
		mReserveScoreCassetteDao.insert(reserveScoreDto, KIND_PAST_SECTION);
	}

	/**
	 * 取得したページを表示する
	 * @param returned 取得済件数
	 * @param available 全件数
	 * @param count 1ページの件数
	 */
	public void onPage(int returned, int available, String count) {
		// returned becomes the count that onScroll passes to requestStatus.
		mResultsReturned = returned;
		mAdapter.changeCursor(mReserveScoreCassetteDao.findByAll());
		setLoading(false);
		// The empty message depends only on available and shows at 0 or below.
		setEmptyView(available <= 0);
	}
}
