/*
 * Shows a survey, loaded from remote config, as a scrolling list and collects answers into the
 * answers map, keyed by question id. The adapter calls back on each radio, checkbox or text
 * change, and every change reruns updateButtonState to tell the adapter whether all required ids
 * are answered. On send, answerSend checks connectivity, rejects free-text answers that contain an
 * email address or phone number, and then sendAnswersToFireStore writes a document to the
 * survey_answers collection. On success the list is swapped for the completion layout. Every exit
 * reports an answerCheck boolean back to the caller through the activity's own intent.
 */
package jp.co.solnevan.jalangolf.activity.questionnaire

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.adobe.marketing.mobile.MobileCore
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.AccountDto
import jp.co.solnevan.jalangolf.dto.QuestionnaireDto
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import jp.co.solnevan.jalangolf.util.SnackBarUtils

/**
 * アンケートアクティビティ
 */
class QuestionnaireActivity : AbstractCommonDialogSetActivity(), QuestionnaireRecyclerAdapter.OnItemClickListener {
    // ライフサイクル系----------------------------------------------------------------------------------

    /**
     * オーバーライドメソッド
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content draws behind the system bars, so the insets listener at the end of onCreate has
        // to pad the views back into the visible area.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(R.layout.activity_questionnaire)

        // Android 13 and later use the typed overload. The extra is keyed by the AccountDto
        // canonical class name and may be absent, in which case the answers are sent without
        // gender and age.
        mRevocationDto = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(AccountDto::class.java.canonicalName, AccountDto::class.java)
        } else {
            intent.getParcelableExtra(AccountDto::class.java.canonicalName)
        }

        // init and the adapter both read this DTO, so it must be loaded before either runs.
        mQuestionnaireDto =
            FirebaseRemoteConfigUtil.getQuestionnaire(FirebaseRemoteConfig.getInstance())

        // Builds both id lists once. A question that is required and of free-text type lands in
        // both lists.
        mQuestionnaireDto.questions.forEach { question ->
            if (question.requiredFlg) {
                mRequiredQuestionList.add(question.question_id)
            }
            // Only questions whose type is exactly "free_text" are screened for email addresses
            // and phone numbers in answerSend.
            if (question.type == "free_text") {
                mFreeTextAnswerList.add(question.question_id)
            }
        }

        // init assigns the lateinit views, including mQuestionRecyclerView, so it must run before
        // the layout manager and adapter are attached below.
        init()

        val linearLayoutManager = LinearLayoutManager(this)
        mQuestionRecyclerView.layoutManager = linearLayoutManager

        val questions = mQuestionnaireDto.questions
        // The adapter is handed the same answers map that the change callbacks in this class write
        // into.
        mQuestionnaireRecyclerAdapter = QuestionnaireRecyclerAdapter(
            applicationContext, questions, answers
        )

        // This activity receives the adapter's radio, checkbox, text and send callbacks.
        mQuestionnaireRecyclerAdapter.setOnItemClickListener(this)
        mQuestionRecyclerView.adapter = mQuestionnaireRecyclerAdapter

        mQuestionnaireRecyclerAdapter.setOnEditTextFocusListener(object :
            QuestionnaireRecyclerAdapter.OnEditTextFocusListener {
            override fun onFocus(position: Int) {

                // Posting delays the smooth scroll until the RecyclerView handles its next queued
                // message, so it runs after the focus change has been processed.
                mQuestionRecyclerView.post {
                    (mQuestionRecyclerView.layoutManager as? LinearLayoutManager)?.smoothScrollToPosition(
                        mQuestionRecyclerView, null, position
                    )
                }
            }
        })

        val status = intent.getStringExtra("status")

        // When the caller marks the survey as already answered, the screen opens straight onto the
        // same completion state a successful send produces. It is then tracked as complete instead
        // of started.
        if (status == "回答済み") {
            mQuestionRecyclerView.visibility = View.GONE
            mAnswerSendLayout.visibility = View.VISIBLE
            mCloseBtn.setImageDrawable(
                ContextCompat.getDrawable(
                    this@QuestionnaireActivity, R.drawable.ic_close_grn
                )
            )
            SiteCatalystWrapper.getInstance(application).trackQuestionnaireComplete()
        } else {
            SiteCatalystWrapper.getInstance(application).trackQuestionnaireStart()
        }

        // System-bar and keyboard insets are combined. Top and side insets pad the parent, while
        // the bottom inset pads the list and lifts the snackbar. The parent gets zero bottom
        // padding so the bottom inset is not applied twice, and CONSUMED stops child views from
        // receiving the insets again.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.questionnaire_parent)) { v, insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            v.setPadding(inset.left, inset.top, inset.right, 0)
            mQuestionRecyclerView.setPadding(0, 0, 0, inset.bottom)
            val layoutParams = snackBarLayout.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.bottomMargin = inset.bottom
                snackBarLayout.layoutParams = layoutParams
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * オーバーライドメソッド
     */
    override fun onBackPressed() {

        // answerCheck is true only while the completion layout is visible, meaning after a
        // successful send or when the screen was opened as already answered.
        if (mAnswerSendLayout.visibility == View.VISIBLE) {
            intent.putExtra("answerCheck", true)
        } else {
            intent.putExtra("answerCheck", false)
        }

        // The launching intent is reused as result data, so its original extras go back to the
        // caller along with answerCheck.
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    // イベント系----------------------------------------------------------------------------------

    /**
     * オーバーライドメソッド
     */
    override fun onClick(v: View?) {
        super.onClick(v)

        // The close button reports the same answerCheck rule as back. The back-to-my-page button
        // always reports true.
        if (v == mCloseBtn) {
            if (mAnswerSendLayout.visibility == View.VISIBLE) {
                intent.putExtra("answerCheck", true)
            } else {
                intent.putExtra("answerCheck", false)
            }
            setResult(RESULT_OK, intent)
            finish()
        } else if (v == mBackMyPageBtn) {
            intent.putExtra("answerCheck", true)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * ラジオボタン選択時の処理
     */
    override fun checkChangeRadioBtn(id: String, radioBtnText: String) {
        // A radio question holds one value, so a new selection replaces the previous one.
        answers[id] = radioBtnText
        updateButtonState()
    }

    /**
     * チェックボックスの処理
     */
    override fun checkChangeCheckBox(
        id: String,
        checkBoxText: String,
        isChecked: Boolean,
        options: List<String>
    ) {
        // Checkbox selections are stored as a single comma-joined string and rebuilt in the order
        // of the options list. For example, with options [A, B, C] and "C" stored, checking A
        // gives [C, A], which is saved as "A,C".
        val currentSelectedOptions =
            answers[id]?.split(',')?.toMutableList() ?: mutableListOf()

        if (isChecked) {
            if (!currentSelectedOptions.contains(checkBoxText)) {
                currentSelectedOptions.add(checkBoxText)
            }
        } else {
            currentSelectedOptions.remove(checkBoxText)
        }

        // Unchecking the last box removes the key, so an emptied required checkbox question counts
        // as unanswered again.
        if (currentSelectedOptions.isEmpty()) {
            answers.remove(id)
        } else {
            val selectedSet = currentSelectedOptions.toSet()
            val orderedSelections = options.filter { selectedSet.contains(it) }
            answers[id] = orderedSelections.joinToString(",")
        }

        updateButtonState()
    }

    /**
     * フリーテキストの処理
     */
    override fun changeEditText(id: String, answerText: String) {
        // Whitespace-only text removes the key, so it never satisfies a required question.
        if (answerText.isBlank()) {
            answers.remove(id)
        } else {
            answers[id] = answerText
        }

        updateButtonState()
    }

    /**
     * 回答送信
     */
    override fun answerSend() {
        // ネットワーク状態の確認
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // If there is no active network, or it lacks internet capability, the answers are not sent
        // and the offline branch runs.
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        if (networkCapabilities != null && networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            )
        ) {
            // フリーテキスト回答にメールアドレスまたは電話番号が含まれているかバリデーションチェックする
            val mailPattern = Patterns.EMAIL_ADDRESS.pattern()
            // Uses the platform email pattern with containsMatchIn, so an address anywhere inside
            // the text is caught.
            val mailRegex = Regex(mailPattern)

            // The pattern needs a leading 0, then 1–4, 1–4 and 4 digits, so at least 7 digits. The
            // hyphens are optional because a number may be written with or without them.
            val phonePattern = "0\\d{1,4}-?\\d{1,4}-?\\d{4}"
            val phoneRegex = Regex(phonePattern)

            // The first free-text answer that contains contact details stops the send, and the
            // snackbar message depends on which of the two patterns matched. Non-free-text answers
            // are not checked.
            for (key in this.mFreeTextAnswerList) {
                val textAnswerText = answers[key]
                if (textAnswerText == null || textAnswerText.isBlank()) {
                    continue
                }

                val isMailAddressValid = mailRegex.containsMatchIn(answers[key]!!)
                // The text is normalized before the phone match so that full-width digits,
                // brackets and mixed separators are still caught. For example, "call 03(1234)5678"
                // becomes "    -0312345678", and its run 03·1234·5678 matches.
                val isPhoneNumberValid = phoneRegex.containsMatchIn(normalizePhoneNumber(answers[key]!!))

                if (isMailAddressValid && isPhoneNumberValid) {
                    SnackBarUtils.showSnackBar(
                        snackBarLayout,
                        resources,
                        applicationContext,
                        "ERROR",
                        null,
                        getString(R.string.msg_questionnaire_mail_address_phone_number)
                    )
                    return
                } else if (isMailAddressValid) {
                    SnackBarUtils.showSnackBar(
                        snackBarLayout,
                        resources,
                        applicationContext,
                        "ERROR",
                        null,
                        getString(R.string.msg_questionnaire_mail_address)
                    )
                    return
                } else if (isPhoneNumberValid) {
                    SnackBarUtils.showSnackBar(
                        snackBarLayout,
                        resources,
                        applicationContext,
                        "ERROR",
                        null,
                        getString(R.string.msg_questionnaire_phone_number)
                    )
                    return
                }
            }

            sendAnswersToFireStore()
        } else {
            // Offline, the result is set to false but the activity stays open behind the error
            // dialog.
            intent.putExtra("answerCheck", false)
            setResult(RESULT_OK, intent)
            // ネットワーク未接続
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE)
        }
    }

    /**
     * Keeps digits and turns full-width ０–９ into ASCII by subtracting 0xFEE0 (U+FF10 − 0xFEE0
     * = U+0030). Hyphens, "ー" and spaces become "-", brackets are dropped and everything else becomes a
     * space, so "０９０ー1234 5678" becomes "090-1234-5678" and "(03)1234-5678" "031234-5678". Digits
     * separated by other characters stay separate runs.
     */
    private fun normalizePhoneNumber(input: String): String {
        // Characters are mapped one by one, so the output keeps the input's length except for the
        // dropped brackets.
        return input.mapNotNull { char ->
            when (char) {
                in '０'..'９' -> char - 0xFEE0 // 全角数字を半角に変換
                in '0'..'9' -> char // 半角数字
                '-', '－', 'ー', ' ', '　' -> '-' // ハイフン・空白は区切りとして保持
                '(', ')', '（', '）' -> null // 括弧は除外
                else -> ' ' // 数字以外は区切りとして扱う
            }
        }.joinToString("")
    }

    /**
     * アンケートの初期化
     */
    private fun init() {
        // The title comes from the DTO, which is why onCreate loads the DTO before calling init.
        mQuestionnaireTitle = findViewById(R.id.question_title)
        mQuestionnaireTitle.text = mQuestionnaireDto.title

        mQuestionRecyclerView = findViewById(R.id.question_recycler)

        mCloseBtn = findViewById(R.id.close_questionnaire)
        mAnswerSendLayout = findViewById(R.id.answer_send_layout)
        mBackMyPageBtn = findViewById(R.id.back_my_page_btn)
        snackBarLayout = (findViewById<View>(R.id.snack_bar_questionnaire_layout))

        mCloseBtn.setOnClickListener(this)
        mBackMyPageBtn.setOnClickListener(this)

        // The completion layout starts hidden. onCreate shows it again if the status extra says
        // the survey is answered.
        mAnswerSendLayout.visibility = View.GONE
    }

    private fun sendAnswersToFireStore() {
        val firestore = FirebaseFirestore.getInstance()

        // The document holds the whole answers map. submitted_at is filled in by the Firestore
        // server rather than the device clock, and report_processed starts as false.
        val surveyAnswers = hashMapOf<String, Any?>(
            "answers" to answers,
            "report_processed" to false,
            "submitted_at" to FieldValue.serverTimestamp(),
            "survey_version" to mQuestionnaireDto.version,
            "device" to "Android"
        )
        // Gender and age are added only when an AccountDto was passed in the intent.
        if (mRevocationDto != null) {
            surveyAnswers["gender"] = mRevocationDto!!.sex
            surveyAnswers["age"] = mRevocationDto!!.age
        }

        val collection = firestore.collection("survey_answers")
        // add stores the map as a new document with a generated id. The success and failure
        // listeners run later, after the write completes.
        collection.add(surveyAnswers)
            .addOnSuccessListener { documentReference ->
                SiteCatalystWrapper.getInstance(application).trackQuestionnaireComplete()
                mQuestionRecyclerView.visibility = View.GONE
                mAnswerSendLayout.visibility = View.VISIBLE
                mCloseBtn.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@QuestionnaireActivity, R.drawable.ic_close_grn
                    )
                )
                // Two boolean flags are stored under fixed prefixes joined with the survey
                // version, so each new version starts with unset flags. apply writes them to disk
                // in the background.
                var sharedPref = PreferenceManager.getDefaultSharedPreferences(
                    MobileCore.getApplication().applicationContext
                )
                with(sharedPref.edit()) {
                    putBoolean("Hru7Ki8vhN" + mQuestionnaireDto.version, true)

                    apply()
                }
                sharedPref = PreferenceManager.getDefaultSharedPreferences(
                    MobileCore.getApplication().applicationContext
                )
                with(sharedPref.edit()) {
                    putBoolean("9Pgbe6CDhr" + mQuestionnaireDto.version, true)

                    apply()
                }
            }
            .addOnFailureListener { e ->
                SnackBarUtils.showSnackBar(
                    snackBarLayout,
                    resources,
                    applicationContext,
                    "ERROR",
                    null,
                    e.localizedMessage ?: e.toString()
                )
            }
    }

    private fun updateButtonState() {
        // Sending is allowed only when every required id has an entry in answers. An empty
        // required list makes this true from the first change.
        val isAllAnswered = answers.keys.containsAll(mRequiredQuestionList)

        mQuestionnaireRecyclerAdapter.setAnswerComplete(isAllAnswered)
    }

    // フィールド----------------------------------------------------------------------------------

    // アカウント情報のDTO
    private var mRevocationDto: AccountDto? = null

    /**
     * アンケートタイトル
     */
    private lateinit var mQuestionnaireTitle: TextView

    /**
     * リサイクルビュー
     */
    private lateinit var mQuestionRecyclerView: RecyclerView

    /**
     * X ボタン
     */
    private lateinit var mCloseBtn: ImageView

    /**
     * 回答送信 LayOut
     */
    private lateinit var mAnswerSendLayout: FrameLayout

    /**
     * マイページに戻るボタン
     */
    private lateinit var mBackMyPageBtn: RelativeLayout

    // 回答用Map
    private val answers: HashMap<String, String> = HashMap()

    /**
     * アンケートDTO
     */
    private lateinit var mQuestionnaireDto: QuestionnaireDto

    // リサイクルビューアダプタ
    private lateinit var mQuestionnaireRecyclerAdapter: QuestionnaireRecyclerAdapter
    /*
     * 必須項目のリスト
     */
    private val mRequiredQuestionList = mutableListOf<String>()

    /*
     * フリーテキスト設問IDのリスト
     */
    private val mFreeTextAnswerList = mutableListOf<String>()
    /**
     * Error snackbars are shown in this view, and its bottom margin follows the bottom inset so
     * messages stay above the keyboard and navigation bar.
     */
    private lateinit var snackBarLayout: View
}
