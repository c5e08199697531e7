/*
 * Lets the user enter a golf course name and returns it to the calling screen as a ClubSearchDto
 * with RESULT_OK. One ListView is shared: it first shows stored input history from EditHistoryDao,
 * and as the user types, a SuggestListRequestTask fetches suggestions that replace it via
 * onFinishTask. The TextWatcher relies on mIsKeyDown and mBeforeInputWord to decide when a change
 * should start a request, and mSuggestListRequestTask holds at most one request at a time.
 * Submitting by keyboard action, by tapping a history row or suggestion, or through a
 * SearchManager.QUERY intent all end in setResult(String), which calls finish() to release the
 * cursor, adapters and task.
 */
package jp.co.solnevan.jalangolf.activity.top;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.URLEncoder;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity;
import jp.co.solnevan.jalangolf.adapter.EditHistoryAdapter;
import jp.co.solnevan.jalangolf.adapter.SuggestAdapter;
import jp.co.solnevan.jalangolf.ds.dao.EditHistoryDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;
import jp.co.solnevan.jalangolf.dto.SuggestDto;
import jp.co.solnevan.jalangolf.ui.CustomEditText;
import jp.co.solnevan.jalangolf.util.InputMethodManagerUtils;
import jp.co.solnevan.jalangolf.util.VoiceSearchUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.SuggestWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.SuggestListResponseResults;
import jp.co.solnevan.jalangolf.ws.task.SuggestListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskCallback;

import calvizo.core.util.DbUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.util.ToastUtil;

/**
 * ゴルフ場のキーワード検索画面.
 *
 */
public class SearchViewActivity extends AbstractAppCompatActivity implements EditHistoryAdapter.OnItemClickListener, SuggestAdapter.OnItemClickListener, TextView.OnEditorActionListener, CustomEditText.CustomEditTextResponse, View.OnClickListener, View.OnTouchListener, AsyncTaskCallback<SuggestListResponseResults> {
	//Constants---------------------------------------------------------------------------
	//Constants---------------------------------------------------------------------------.

	//# クラス定数.

	/** メニュー種別 クラブ. **/
	private static final int ORDER_CLUB = 1;

	/** 受け取りパラメータキー デフォルト値 用途クラブ. **/
	private static final String DEFAULT_NAME = "DefaultName";

	//Members-----------------------------------------------------------------------------
	//Members-----------------------------------------------------------------------------.

	/** クラブ検索際の名前入力欄.**/
	private CustomEditText mClubEditText;

	/** Suggest API を実行するリクエスト【登録】. **/
	private SuggestWsRequestDto mSuggestWsRequestDto;

	/** クラブ入力履歴のリスビュー用カーソル. **/
	private Cursor mClubEditHistoryCursor;

	/** クラブ入力履歴の入力用リストビュー. **/
	private ListView mClubEditHistory;

	/** クラブ入力履歴のリスビュー用のアダプタ. **/
	private EditHistoryAdapter mClubEditHistoryAdapter;

	/** クラブ入力履歴のリストビューの表示制御用. **/
	private View mClubEditHistoryList;

	/** 音声検索ボタン. **/
	private View mVoiceSearch;

	/** 入力履歴 EditHistoryDao.インスタンス. **/
	private EditHistoryDao mEditHistoryDao ;

	/** 読込中表示用のビュー. **/
	private View mProgressReading ;

	/** 直前の入力文字.
	 *  Suggest API の実行回数を減らす為、.
	 *  キーボード入力による変更の場合にのみ、文字列が変更された時のみAPI実行して、.
	 *  それ以外は実行しない. **/
	private String mBeforeInputWord;

	/** キーボード イベント.
	 *  クラブ名の入力欄では、キーボード入力の有無に関係なく.
	 *  カーソルを当てるとSuggest API実行の為のイベントが発生する為.
	 *  キーボード入力の場合にのみ、Suggest API を正しく実行制御する為に、.
	 *  キーボード入力のフラグを立てる. **/
	private boolean mIsKeyDown;

	/** クラブ名流動型Suggest リスビュー用のアダプタ. **/
	private SuggestAdapter mSuggestAdapter;

	/** Suggest APIを実行するタスク. **/
	private SuggestListRequestTask mSuggestListRequestTask;

	//Methods-----------------------------------------------------------------------------
	//Methods-----------------------------------------------------------------------------.

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_view);
		//ツールバーの作成（戻るボタン付き）.
		setToolbar(R.id.tool_bar,R.drawable.ic_back_fw);

		//読込中表示.
		mProgressReading = findViewById( R.id.progress_reading_layout );
		// onTouch consumes every touch on this overlay, so taps cannot reach the views beneath
		// while it is shown; onResume hides it.
		mProgressReading.setOnTouchListener( this );
		mProgressReading.setVisibility( View.VISIBLE );

		//VoiceSearch部品の作成.
		mVoiceSearch = findViewById(R.id.voice_search_button);
		mVoiceSearch.setOnClickListener(this) ;

		// Suggest API を実行するリクエスト【登録】.
		mSuggestWsRequestDto = new SuggestWsRequestDto();

		//キーボードイベントのフラグを立てる.
		mIsKeyDown = true;
		//クラブ名入力欄を生成して、リスナーを設定する.
		mClubEditText = (CustomEditText)findViewById(R.id.ClubEditText);
		// For the edit text onTouch returns false, so normal touch handling still runs.
		mClubEditText.setOnTouchListener(this);
		mClubEditText.setOnEditorActionListener(this);
		mClubEditText.setCallBack(this);
		mClubEditText.setFocusable(true);
		mClubEditText.setFocusableInTouchMode(true);
		mClubEditText.requestFocus();

		//編集欄に初期値をセット
		if (getIntent() != null) {
			// The default name is set before the TextWatcher is attached, so this initial text
			// never starts a suggest request.
			mClubEditText.setText(getIntent().getStringExtra(DEFAULT_NAME));
		}

		//クラブ名入力欄の入力イベントを管理する
		mClubEditText.addTextChangedListener(new TextWatcher() {
			// count != after means the replaced length differs from the inserted length: typing
			// one character gives count 0 and after 1, so the flag is set, while replacing "ab"
			// with "cd" (2 and 2) leaves it unchanged.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//テキストボックスの変更でキーボード入力.
				if (count != after) {
					mIsKeyDown = true ;
				}
				//直前の入力文字を設定
				mBeforeInputWord = s.toString();
			}
			// With the flag set, empty text returns to history and other text starts a request;
			// without it, a request runs only when the previous text was non-empty and differs
			// from the new text.
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				if (mIsKeyDown) {
					//キーボードによる入力の場合は、入力中の文字.
					if(StringUtil.isEmpty(s.toString())){
						// Suggest API タスクのキャンセル.
						if(mSuggestListRequestTask != null) {
							// Drops the pending request before the list switches back to history.
							mSuggestListRequestTask.cancel(true);
							mSuggestListRequestTask = null;
						}
						clearSuggestAdapter();
						//入力履歴に戻す.
						setClubEditHistoryAdapter();
					} else {
						exeSuggestApi(s.toString());
					}
				} else {
					//それ以外の場合は、直前と今回の文字列が異なる場合を実行制御.
					if(StringUtil.isNotEmpty(mBeforeInputWord) && !mBeforeInputWord.equals(s.toString())) {
						exeSuggestApi(s.toString());
					}
				}
			}
			// The flag is reset after every change, so the next equal-length replacement goes
			// through the text comparison instead.
			@Override
			public void afterTextChanged(Editable s) {
				//after Changed でのキーボード入力フラグを落とす.
				mIsKeyDown = false ;
			}
		});

		//入力履歴のデータベースにアクセスできるようにする.
		mEditHistoryDao = new EditHistoryDao(this);

		//クラブ名入力履歴のリストビューを生成して、アダプタを設定する.
		mClubEditHistoryList = findViewById(R.id.ClubEditHistoryList);
		// The same ListView hosts both the history adapter and the suggest adapter; each
		// setAdapter call swaps what it shows.
		mClubEditHistory = (ListView)findViewById(R.id.ClubEditHistory);
		setClubEditHistoryAdapter();

		//エッジ to エッジの対応.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.search_view_parent), (view, insets1) -> {
			Insets insets = insets1.getInsets(WindowInsetsCompat.Type.systemBars());
			// Pads the root by the system bar insets and returns them unconsumed.
			view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return insets1;
		});
	}

	@Override
	public void finish(){
		// The overlay is shown again to block input while closing; the history cursor, suggestions
		// and any pending task are released here, after which onFinishTask ignores late responses.
		super.finish();
		//読込中表示を表示する.
		mProgressReading.setVisibility( View.VISIBLE );
		//アダプタを解放する.
		if (mClubEditHistoryAdapter != null) {
			mClubEditHistoryAdapter.changeCursor(null);
			mClubEditHistoryAdapter = null;
		}
		//カーソルを閉じる.
		if (mClubEditHistoryCursor != null) {
			DbUtil.closeQuietly(mClubEditHistoryCursor);
		}
		// クラブ名流動型Suggest アダプタのリソース解放.
		if (mSuggestAdapter != null) {
			mSuggestAdapter.clear();
			mSuggestAdapter = null;
		}
		// Suggest API 取得タスクのキャンセル.
		if (mSuggestListRequestTask != null) {
			mSuggestListRequestTask.cancel(true);
			mSuggestListRequestTask = null;
		}
		overridePendingTransition( R.anim.abc_fade_in, R.anim.abc_fade_out );
	}

	/**
	 * 読込中表示用部品のタッチイベント.
	 * 部品をタッチしたときに抜けないようにするイベント
	 * @see View.OnTouchListener#onTouch(View, MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the loading overlay consumes touches.
		if(v.equals( mProgressReading ) ){
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		//再開時に読込中表示を解除する.
		super.onResume();
		// Runs on every resume, including when returning from voice search, so the overlay never
		// stays up.
		mProgressReading.setVisibility( View.GONE );
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Handles a new intent carrying SearchManager.QUERY; intents without it are ignored.
		if (intent != null) {
			if(intent.getStringExtra(SearchManager.QUERY) == null) {
				return;
			}
			String query = intent.getStringExtra(SearchManager.QUERY);
			if(query == null) {
				return;
			}
			// Only lengths 2 to 50 are accepted: 51 characters or a single character shows a toast
			// and keeps the screen open.
			if(50 < query.length()){
				ToastUtil.showToast(SearchViewActivity.this, "ゴルフ場名は50文字以内で入力してください。");
			} else if(2 > query.length()) {
				ToastUtil.showToast(SearchViewActivity.this, "ゴルフ場名は2文字以上で入力してください。");
			} else {
				setResult(intent.getStringExtra(SearchManager.QUERY));
			}
		}
	}

	/**
	 * クリックリスナー vs 音声検索.
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(mVoiceSearch)) {
			// タイトルボタンで、音声認識を呼び出す場合.
			SearchManager searchManager = (SearchManager) this.getSystemService(SEARCH_SERVICE);
			// Starts the voice search intent built from this activity's searchable info.
			startActivity( VoiceSearchUtils.voiceSearch( this, searchManager, searchManager.getSearchableInfo( this.getComponentName( ) ) ) );
			// 必須.
			mClubEditText.requestFocus();
		}
	}

	/**
	 * クラブ入力編集欄でのタッチイベントの発生.
	 */
	@Override
	public void customEditTextResponse() {
		// The keyboard is forced open only while the history list container is not visible.
		if (mClubEditHistoryList.getVisibility() != View.VISIBLE) {
			mClubEditText.requestFocus();
			InputMethodManagerUtils.show(mClubEditText.getContext(), mClubEditText);
		}
	}

	/**
	 * クラブ入力欄のエディタアクション発生時の処理.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// && binds tighter than ||: accepted are any ENTER key event, or an IME search or go
		// action delivered without a key event.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
		 || event == null && actionId == EditorInfo.IME_ACTION_SEARCH
		 || event == null && actionId == EditorInfo.IME_ACTION_GO) {
			//キーボードのクローズ.
			hideSoftInputFromWindow(v.getWindowToken());

			//編集欄のテキストをセットして、呼び出し元の画面に受け渡す.
			CodeEnumDto codeDto = new CodeEnumDto();
			if(v.equals(mClubEditText)) {
				codeDto.name = mClubEditText.getText().toString();
				if(StringUtil.isNotEmpty(codeDto.name)) {
					// Non-empty names are stored with the same 10 that setClubEditHistoryAdapter
					// passes to findByHistory.
					mEditHistoryDao.insert(10,codeDto);
				}
				// Setting the same text keeps count equal to after and the previous word equal to
				// the new one, so the TextWatcher starts no request.
				mClubEditText.setText(codeDto.name);
				setResult(codeDto.name);
			}
			return true ;
		}
		return false;
	}

	/**
	 * 入力履歴ビュー（クラブ）用イベントリスナー.
	 */
	@Override
	public void onItemClickListener(int order, final CodeEnumDto data) {
		// ORDER_CLUB is the only order this activity gives its history adapter.
		if(order == ORDER_CLUB) {
			searchFreeWord(data);
		}
	}

	/**
	 * Suggest API 流動型の結果表示.
	 * @see AsyncTaskCallback#onFinishTask(Object)
	 */
	@Override
	public void onFinishTask(SuggestListResponseResults response) {
		// After finish() the adapters are released, so late responses are dropped.
		if(isFinishing()){
			return ;
		}
		if(response != null) {
			if(response.results != null) {
				// An empty or missing list only clears suggestions; the ListView keeps its current
				// adapter.
				if (response.results.mSuggestDtoList == null || response.results.mSuggestDtoList.isEmpty()) {
					// 結果が無い場合は、結果表示部分をクリア.
					clearSuggestAdapter();
				} else {
					// すでにビューに結果が表示されている場合は、一度リセットされてから表示させる.
					// クラブ編集履歴リセット.
					if(mClubEditHistoryAdapter != null) {
						// Detaches the history cursor so history rows disappear before suggestions
						// are shown.
						mClubEditHistoryAdapter.changeCursor(null);
						mClubEditHistoryAdapter.notifyDataSetChanged();
					}
					// クラブ流動型アダプタリセット.
					if(mSuggestAdapter != null) {
						mSuggestAdapter.clear();
					}

					// クラブ流動型結果表示用アダプタ生成.
					mSuggestAdapter = new SuggestAdapter(SearchViewActivity.this, R.layout.parts_cassette_suggest, response.results.mSuggestDtoList);
					mSuggestAdapter.setOnClickListener(this);
					mClubEditHistory.setAdapter( mSuggestAdapter );
					mSuggestAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// 異常系はとりあえず結果をクリアする.
			// クラブ編集履歴リセット.
			if(mClubEditHistoryAdapter != null) {
				// A null response clears both history rows and suggestions.
				mClubEditHistoryAdapter.changeCursor(null);
				mClubEditHistoryAdapter.notifyDataSetChanged();
			}
			// クラブ流動型アダプタリセット.
			if(mSuggestAdapter != null) {
				mSuggestAdapter.clear();
				mSuggestAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Suggest ビュー用イベントリスナー.
	 * @see SuggestAdapter.OnItemClickListener#onItemClickSuggest(SuggestDto)
	 */
	@Override
	public void onItemClickSuggest(final SuggestDto word) {
		// 選択された候補でそのまま検索する.
		CodeEnumDto data = new CodeEnumDto();
		// The chosen suggestion is saved to history and returned exactly like typed text.
		data.name = word.word;
		searchFreeWord(data);
	}

	/**
	 * キーボードのクローズ.
	 *
	 * @param windowToken トークン
	 */
	private void hideSoftInputFromWindow(IBinder windowToken) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
		} catch (Exception e) {
			// Failures to close the keyboard are recorded to Crashlytics rather than thrown.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * 共通 setResult.
	 *
	 * @param result 選択結果（名前）
	 */
	private void setResult(String result) {
		// If this text differs from the field, the TextWatcher may start a request; finish() below
		// cancels it.
		mClubEditText.setText(result);
		ClubSearchDto clubSearchDto = new ClubSearchDto();
		// Every returned search carries the fixed value "15" for playAroundDays.
		clubSearchDto.playAroundDays = "15";
		clubSearchDto.clubName = result;
		// 検索条件を呼び出し元に返す.
		setResult(RESULT_OK, new Intent(SearchViewActivity.this, TopActivity.class)
				.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto));
		finish();
	}

	/**
	 * フリーワード検索用のメソッド.
	 * フリーワードと入力されているので、ゴルフ場の場合も、名前条件で格納する.
	 * @param codeEnumDto 入力された文字列
	 */
	private void searchFreeWord(final CodeEnumDto codeEnumDto) {
		// 入力キーボードを非表示にする.
		hideSoftInputFromWindow(mClubEditText.getWindowToken());
		// Empty names are not recorded but are still returned to the caller.
		if (StringUtil.isNotEmpty(codeEnumDto.name)) {
			// 入力履歴にカウントアップする.
			mEditHistoryDao.insert(10, codeEnumDto);
		}
		// 引数の値をそのまま返す.
		setResult(codeEnumDto.name);
	}

	/**
	 * Suggest API 流動型を実行するタスクの生成.
	 * @param word 検索ワード
	 */
	protected void exeSuggestApi(String word) {
		// Suggest API タスクのキャンセル.
		if(mSuggestListRequestTask != null) {
			// Cancelling first keeps at most one task in mSuggestListRequestTask.
			mSuggestListRequestTask.cancel(true);
			mSuggestListRequestTask = null;
		}
		try {
			mSuggestListRequestTask = new SuggestListRequestTask( this, this );
			// The word is URL-encoded as UTF-8, so "a b" becomes "a+b"; an encoding or execute
			// failure is caught and recorded.
			mSuggestWsRequestDto.word = URLEncoder.encode( word,"UTF-8" );
			mSuggestListRequestTask.execute(mSuggestWsRequestDto);
		} catch (Exception e) {
			// エンコードの失敗はここに.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * ゴルフ場 流動型SuggestAdapterのクリア.
	 */
	private void clearSuggestAdapter() {
		// Keeps the adapter instance and only empties it.
		if(mSuggestAdapter != null) {
			mSuggestAdapter.clear();
			mSuggestAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * クラブの編集履歴表示用のアダプタを設定する.
	 */
	private void setClubEditHistoryAdapter() {
		//直前のカーソルを閉じる.
		if (mClubEditHistoryCursor != null) {
			// Closes the previous cursor before it is replaced.
			DbUtil.closeQuietly(mClubEditHistoryCursor);
		}
		mClubEditHistoryCursor = mEditHistoryDao.findByHistory(10);
		mClubEditHistoryAdapter = new EditHistoryAdapter(this, mClubEditHistoryCursor, false, ORDER_CLUB);
		mClubEditHistoryAdapter.setOnClickListener(this);
		// Replaces whatever adapter the list held, including suggestions, with fresh history rows.
		mClubEditHistory.setAdapter(mClubEditHistoryAdapter);
	}
}
