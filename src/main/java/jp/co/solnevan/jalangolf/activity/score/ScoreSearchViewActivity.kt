/*
 * A search screen where the user types a club search word or picks one from the edit history, then
 * returns it to the caller. onCreate reads the preset text and hint from the launching intent,
 * wires the edit text, and builds the history list. Each text change re-queries the history and
 * rebuilds the adapter. Submitting by key or by list item stores a non-empty word under kind 10,
 * sets RESULT_OK with a ClubSearchDto and finishes. The progress overlay blocks touches from
 * creation until onResume and again during finish.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ListView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.adapter.EditHistoryAdapter
import jp.co.solnevan.jalangolf.ds.dao.EditHistoryDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.CodeEnumDto
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.InputMethodManagerUtils

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

class ScoreSearchViewActivity : AbstractAppCompatActivity(), EditHistoryAdapter.OnItemClickListener,
    CustomEditText.CustomEditTextResponse, View.OnClickListener, View.OnTouchListener {


    // データ
    private var mEditHistoryDao: EditHistoryDao? = null

    // UI
    private lateinit var mProgressReading: View
    private lateinit var mClubEditText: CustomEditText
    /**
     * Owned by this activity: replaced in setClubEditHistoryAdapter, where the previous cursor is
     * closed, and closed in finish.
     */
    private var mClubEditHistoryCursor: Cursor? = null
    private lateinit var mClubEditHistory: ListView
    private lateinit var mClubEditHistoryList: View
    private var mClubEditHistoryAdapter: EditHistoryAdapter? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_search_view)

        // ツールバー
        setToolbar(R.id.tool_bar, R.drawable.ic_back_fw)

        // ストレージ読み込み中のプログレス
        mProgressReading = findViewById(R.id.progress_reading_layout)
        // onTouch returns true for this view, so while the overlay is visible taps never reach the
        // views beneath it.
        mProgressReading.setOnTouchListener(this)
        // はじめはプログレスを見せておく
        mProgressReading.visibility = View.VISIBLE

        // コース名
        mClubEditText = findViewById<CustomEditText>(R.id.ClubEditText).apply {
            // onTouch returns false here, so the edit text still handles its own touches normally.
            setOnTouchListener(this@ScoreSearchViewActivity)
        }
        // An ENTER key release, or a null event whose keyCode carries the IME search or go action,
        // submits the text; the ENTER press is taken without submitting, so one key submits once.
        // Any other key returns false so normal editing continues.
        mClubEditText.setOnKeyListener { v, keyCode, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                || event == null && keyCode == EditorInfo.IME_ACTION_SEARCH
                || event == null && keyCode == EditorInfo.IME_ACTION_GO
            ) {
                if (event != null && event.action != KeyEvent.ACTION_UP) return@setOnKeyListener true
                hideSoftInputFromWindow(v.windowToken)

                val editTextDto = CodeEnumDto()

                if (v == mClubEditText && mClubEditText.text != null) {
                    editTextDto.name = mClubEditText.text.toString()
                    if (StringUtil.isNotEmpty(editTextDto.name)) {
                        // An empty word is not stored, but the code below still returns it as the
                        // result, as an empty string.
                        mEditHistoryDao!!.insert(10, editTextDto)
                    }
                    // setText fires the text watcher, which re-queries the history before
                    // setResult sets the same text again and finishes.
                    mClubEditText.setText(editTextDto.name)
                    setResult(editTextDto.name!!)
                }
                true
            } else {
                false
            }
        }
        mClubEditText.setCallBack(this)
        mClubEditText.isFocusable = true
        mClubEditText.isFocusableInTouchMode = true
        mClubEditText.requestFocus()

        // 以前の検索キーワードを入れておく
        if (intent != null) {
            // These extras are set before the TextWatcher is added below, so this preset text does
            // not trigger a history query before the DAO exists.
            mClubEditText.setText(intent.getStringExtra(DEFAULT_NAME))
            mClubEditText.hint = intent.getStringExtra(HINT_TEXT)
            // 非絵文字コメントの場合
            if (getString(R.string.ScoreCrumb_freeHint_Label) == intent.getStringExtra(HINT_TEXT)) {
                // 絵文字入力を不可にする
                mClubEditText.filters = EmojiFilter.filter
            }
            if (mClubEditText.text != null) {
                // テキストが設定されている場合、カーソルはテキストの末尾にもってくる
                mClubEditText.setSelection(mClubEditText.text!!.length)
            }
        }

        // テキストが変更された時にリストを変更する
        mClubEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every keystroke re-runs findByHistory(10) and swaps in a new adapter; the query
                // is given only the kind, not the typed text.
                setClubEditHistoryAdapter()
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })

        // DAO
        mEditHistoryDao = EditHistoryDao(this)
        // 入力履歴
        mClubEditHistoryList = findViewById(R.id.ClubEditHistoryList)
        // 入力履歴リストビュー
        mClubEditHistory = findViewById(R.id.ClubEditHistory)
        // アダプター設定
        setClubEditHistoryAdapter()


        // システムバーとアプリ画面との被りを避ける設定
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.score_search_parent)) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system bar insets so content is not drawn under the status or
            // navigation bar.
            v.setPadding(
                systemBarsInsets.left,
                systemBarsInsets.top,
                systemBarsInsets.right,
                systemBarsInsets.bottom
            )
            // The insets are returned unconsumed, so child views can still apply them.
            insets
        }
    }

    /**
     * super.finish runs first; the cleanup below still runs because finish only schedules the
     * activity's end.
     */
    override fun finish() {
        super.finish()

        // 終了処理中はプログレスを表示する
        mProgressReading.visibility = View.VISIBLE

        // アダプター
        if (mClubEditHistoryAdapter != null) {
            // Detaching the cursor before closing it keeps the list from reading a closed cursor.
            mClubEditHistoryAdapter!!.changeCursor(null)
            mClubEditHistoryAdapter = null
        }
        // DBカーソルを閉じる
        if (mClubEditHistoryCursor != null) {
            DbUtil.closeQuietly(mClubEditHistoryCursor!!)

        }
        // Replaces the default exit animation with a fade.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        if (v == mProgressReading) {
            // タッチを無効化
            return true
        } else {
            return false
        }
    }

    public override fun onResume() {
        super.onResume()
        // Hides the overlay shown in onCreate once the screen is interactive.
        mProgressReading.visibility = View.GONE
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    // 入力履歴リストが非表示の場合、入力欄にフォーカスしてキーボードを表示する
    override fun customEditTextResponse() {
        if (mClubEditHistoryList.visibility != View.VISIBLE) {
            mClubEditText.requestFocus()
            InputMethodManagerUtils.show(mClubEditText.context, mClubEditText)
        }
    }

    /**
     * Only ORDER_CLUB items are handled; a click from any other kind is ignored.
     */
    override fun onItemClickListener(kind: Int, editText: CodeEnumDto) {
        when (kind) {
            ORDER_CLUB -> if (editText != null) {
                searchFreeWord(editText)
            }
        }
    }

    // ソフトキーボードを閉じる
    private fun hideSoftInputFromWindow(windowToken: IBinder) {
        // A failure while hiding the keyboard is recorded to Crashlytics and does not stop the
        // submit flow.
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                windowToken,
                0
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Builds the result: the chosen name plus a fixed playAroundDays of "15", keyed by the DTO's
     * canonical class name, then closes the screen.
     */
    private fun setResult(clubName: String) {
        mClubEditText.setText(clubName)
        val dto = ClubSearchDto()
        dto.playAroundDays = "15"
        dto.clubName = clubName
        setResult(
            RESULT_OK,
            Intent(this, ScoreCrumbClubActivity::class.java)
                .putExtra(ClubSearchDto::class.java.canonicalName, dto as Parcelable)
        )
        this@ScoreSearchViewActivity.finish()
    }

    /**
     * 入力されたフリーキーワード検索
     *
     * @param editText
     */
    private fun searchFreeWord(editText: CodeEnumDto) {
        // If name is null, nothing is saved or returned and the screen stays open; an empty name
        // is returned without being saved.
        hideSoftInputFromWindow(mClubEditText.windowToken)
        // ログデータベースに残す(ブランク以外のデータ)
        if (StringUtil.isNotEmpty(editText.name)) {
            mEditHistoryDao!!.insert(10, editText)
        }
        editText.name?.let { setResult(it) }
    }

    /**
     * クラブリスト用のアダプターの設定を行う
     */
    private fun setClubEditHistoryAdapter() {
        // The old cursor is closed only after the new adapter is bound, so the list never points
        // at a closed cursor.
        val oldCursor = mClubEditHistoryCursor
        // クラブカーソル
        mClubEditHistoryCursor = mEditHistoryDao!!.findByHistory(10)
        // クラブアダプター
        mClubEditHistoryAdapter =
            EditHistoryAdapter(this, mClubEditHistoryCursor, false, ORDER_CLUB)
        mClubEditHistoryAdapter!!.setOnClickListener(this)
        mClubEditHistory.adapter = mClubEditHistoryAdapter
        oldCursor?.let { DbUtil.closeQuietly(it) }
    }

    /**
     * Rejects input containing characters outside the Basic Multilingual Plane, which includes
     * most emoji.
     */
    private object EmojiFilter {

        /**
         * The getter builds a new one-element array on each access. The filter scans only the
         * inserted range start until end. If any UTF-16 unit there is a surrogate, it returns ""
         * and drops the whole insertion. Otherwise it returns null, which keeps the input
         * unchanged. For example, pasting "ab😀" inserts nothing, while "ab" goes in as typed.
         */
        val filter: Array<InputFilter>
            get() = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                // 絵文字を判定し、絵文字だった場合は空文字を返す
                for (index in start until end) {
                    val type = Character.getType(source[index])
                    if (type == Character.SURROGATE.toInt()) {
                        return@InputFilter ""
                    }
                }
                null
            })
    }

    companion object {

        /**
         * Passed to EditHistoryAdapter and matched in onItemClickListener to identify clicks from
         * the club history list.
         */
        private const val ORDER_CLUB = 1

        /**
         * Intent extra keys read in onCreate for the preset text and the hint.
         */
        private const val DEFAULT_NAME = "DefaultName"
        private const val HINT_TEXT = "HintText"
    }
}
