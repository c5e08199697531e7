package jp.co.solnevan.jalangolf.fragment.top

import android.content.Intent
import android.util.Patterns
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.marketing.mobile.MobileCore
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.top.TopActivity
import jp.co.solnevan.jalangolf.adapter.QuestionnaireRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.AccountDto
import jp.co.solnevan.jalangolf.dto.QuestionnaireDto
import jp.co.solnevan.jalangolf.util.SnackBarUtils
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask
import jp.co.solnevan.jalangolf.ws.task.RatingPastReserveRequestTask

class SettingFragment : Fragment()
    , View.OnClickListener
    , View.OnTouchListener
    , LogoutRequestTask.LogoutWsResponse<LogoutWsResponseDto?>
    , RatingPastReserveRequestTask.RatingPastReserveWsResponse<RatingPastReserveResponseType>
    , RatingPastReserveRecyclerAdapter.OnItemClickListener
    , QuestionnaireRecyclerAdapter.OnItemClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): SettingFragment {
            val fragment = SettingFragment()
            return fragment
        }
    }

    private lateinit var view : View
    private lateinit var listener: SettingFragmentListener
    private lateinit var mQuestionnaireDto : QuestionnaireDto
    private lateinit var mCloseBtn : ImageView
    private lateinit var mQuestionnaireLayout : LinearLayout
    private lateinit var mTextQuestionnaireStatus : TextView
    private lateinit var snackBarLayout: View
    private var mRequiredQuestionList : List<String> = emptyList()
    private var mFreeTextAnswerList : List<String> = emptyList()
    private lateinit var mQuestionnaireTitle : TextView
    private lateinit var mQuestionRecyclerView : RecyclerView
    private lateinit var mQuestionnaireRecyclerAdapter: QuestionnaireRecyclerAdapter
    private lateinit var mAnswerSendLayout : FrameLayout
    private lateinit var mAnswerCompleteBtn : TextView
    private val answers : HashMap<String, String> = HashMap()
    private lateinit var mTopActivity: TopActivity

    private var mRevocationDto: AccountDto? = null

    /**
     * アンケートの設定
     */
    private fun questionnaireInit(bottomSheetView: View) {
        mQuestionnaireTitle = bottomSheetView.findViewById(R.id.question_title)
        mQuestionnaireTitle.text = mQuestionnaireDto.title

        mQuestionRecyclerView = bottomSheetView.findViewById(R.id.question_recycler)

        mCloseBtn = bottomSheetView.findViewById(R.id.close_questionnaire)
        mAnswerSendLayout = bottomSheetView.findViewById(R.id.answer_send_layout)
        mAnswerCompleteBtn = bottomSheetView.findViewById(R.id.complete_text_btn)
        snackBarLayout = bottomSheetView.findViewById<View>(R.id.snack_bar_setting_layout)

        // Hidden until a send succeeds.
        mAnswerSendLayout.visibility = View.GONE
        mAnswerCompleteBtn.visibility = View.GONE

        val manager = LinearLayoutManager(mTopActivity)

        mQuestionRecyclerView.layoutManager = manager
        // The adapter gets this same answers map, so both sides read and write one map.
        mQuestionnaireRecyclerAdapter = QuestionnaireRecyclerAdapter(mTopActivity, mQuestionnaireDto.questions, answers)
        mQuestionnaireRecyclerAdapter.setOnItemClickListener(this)

        mQuestionRecyclerView.adapter = mQuestionnaireRecyclerAdapter
    }

    /**
     * アンケートのイベントリスナー
     */
    private fun setQuestionnaireEventListener()
    {
        mCloseBtn.setOnClickListener(this)
        mAnswerCompleteBtn.setOnClickListener(this)
    }

    /**
     * アンケートの回答を送信する
     */
    private fun sendAnswersToFireStore() {
        val db = FirebaseFirestore.getInstance()
        val answerData = hashMapOf<String, Any?>(
            "answers" to answers,
            "report_processed" to false,
            "submitted_at" to FieldValue.serverTimestamp(),
            "survey_version" to mQuestionnaireDto.version,
            "device" to "Android"
        )
        // Gender and age are sent only when mRevocationDto has been set.
        mRevocationDto?.let {
            answerData["gender"] = it.sex // 性別
            answerData["age"] = it.age // 年齢
        }

        // All UI changes and saved flags happen only in the success callback.
        db.collection("survey_answers")
            .add(answerData)
            .addOnSuccessListener {
                // Adobe解析用のアンケート回答数を送信
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).apply {
                    trackQuestionnaireComplete()
                }

                mCloseBtn.visibility = View.GONE
                mQuestionRecyclerView.visibility = View.GONE
                mQuestionnaireLayout.visibility = View.GONE
                mTextQuestionnaireStatus.text = "回答済み"

                mAnswerSendLayout.visibility = View.VISIBLE
                mAnswerCompleteBtn.visibility = View.VISIBLE

                val shokuzouPref = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().applicationContext).edit()
                // These keys include the survey version, so a new version starts unset.
                shokuzouPref.putBoolean("Hru7Ki8vhN" + mQuestionnaireDto.version, true)
                shokuzouPref.apply()
                val sellaPref = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().applicationContext).edit()
                sellaPref.putBoolean("9Pgbe6CDhr" + mQuestionnaireDto.version, true)
                sellaPref.apply()
            }
    }

    /**
     * アンケートからの戻り値の処理
     */
    private fun questionResult(result: ActivityResult) {
        // Throws if the result has no Intent.
        val data: Intent = result.data!!
        // A missing extra defaults to true, which is treated as already answered.
        val answerCheckFlg = data.getBooleanExtra("answerCheck", true)
        if (answerCheckFlg) {
            mQuestionnaireLayout.visibility = View.GONE
            mTextQuestionnaireStatus.text = "回答済み"
        }
    }

    interface SettingFragmentListener {
        fun doLogin()
        fun doShowDialogFragment(id: Int)
        fun doClearCookie()
        fun doCouponCount()
        fun doShowDialogStatusCode(statusCode: Int)
        fun questionnaireErrorCheck(): Boolean
    }

    /**
     * アンケートのボタンステータスの変更
     */
    private fun updateButtonState()
    {
        // A key exists in answers only for a non-empty answer, so key presence means answered. An
        // empty required list always enables the button.
        val enable = answers.keys.containsAll(mRequiredQuestionList)
        mQuestionnaireRecyclerAdapter.setAnswerComplete(enable)
    }

    /**
     * アンケートのラジオボタン情報の変更
     */
    override fun checkChangeRadioBtn(id: String, radioBtnText: String) {
        answers[id] = radioBtnText
        updateButtonState()
    }

    /**
     * アンケートのチェックボタン情報の変更
     */
    override fun checkChangeCheckBox(id: String, checkBoxText: String, isChecked: Boolean, options: List<String>)
    {
        // Multi-select answers are stored as one comma-joined string, so they are split back into
        // a list before being edited.
        val selectedAnswer = answers[id]?.split(',')?.toMutableList() ?: mutableListOf()
        if (isChecked)
        {
            if (!selectedAnswer.contains(checkBoxText))
            {
                selectedAnswer.add(checkBoxText)
            }
        }
        else
        {
            selectedAnswer.remove(checkBoxText)
        }

        // Removing the key, rather than storing "", keeps an unchecked question counted as
        // unanswered by updateButtonState.
        if (selectedAnswer.isEmpty())
        {
            answers.remove(id)
        }
        else
        {
            // optionsの順に並べ替え
            val set = selectedAnswer.toSet()
            // The stored order follows options, not click order. With options [A, B, C] and clicks
            // C then A, the stored value is "A,C".
            val sortedAnswer = options.filter { it in set }
            answers[id] = sortedAnswer.joinToString(",")
        }
        updateButtonState()
    }

    /**
     * アンケートのフリーテキスト情報の変更
     */
    override fun changeEditText(id: String, answerText: String)
    {
        // Whitespace-only text is treated as no answer, so it cannot satisfy a required question.
        if (answerText.isBlank())
        {
            answers.remove(id)
        }
        else
        {
            answers[id] = answerText
        }
        updateButtonState()
    }

    /**
     * アンケートのフリーテキストのバリテーション
     */
    override fun answerSend()
    {
        // A true result from the listener ends the send before any validation runs.
        if(listener.questionnaireErrorCheck()) {
            return
        }

        // Only free-text questions are checked. A missing or blank answer is skipped.
        for(key in mFreeTextAnswerList) {
            if(answers[key].isNullOrBlank()) {
                continue
            }

            val emailPattern = Regex(Patterns.EMAIL_ADDRESS.pattern())
            // This runs on the digits-only string, so the optional hyphens never match anything.
            // Any '0' followed by at least six more digits counts as a phone number.
            val phonePattern = Regex("""0\d{1,4}-?\d{1,4}-?\d{4}""")
            val matchEmail = emailPattern.containsMatchIn(answers[key]!!)
            val matchPhone = phonePattern.containsMatchIn(normalizePhoneNumber(answers[key]!!))
            when {
                // Both checks run before any branch is taken, so text with both kinds of contact
                // info gets one combined message. The first offending free-text answer stops the
                // send.
                matchEmail && matchPhone -> {
                    SnackBarUtils.showSnackBar(snackBarLayout, resources, mTopActivity, "ERROR", null,
                        getString(R.string.msg_questionnaire_mail_address_phone_number))
                    return
                }
                matchEmail -> {
                    SnackBarUtils.showSnackBar(snackBarLayout, resources, mTopActivity, "ERROR", null,
                        getString(R.string.msg_questionnaire_mail_address))
                    return
                }
                matchPhone -> {
                    SnackBarUtils.showSnackBar(snackBarLayout, resources, mTopActivity, "ERROR", null,
                        getString(R.string.msg_questionnaire_phone_number))
                    return
                }
            }
        }
        sendAnswersToFireStore()
    }

    /**
     * 電話番号判定用に数字のみを半角で取り出す
     */
    private fun normalizePhoneNumber(value: String): String {
        // Keeps only digits, turning full-width ones into ASCII (ch - '０' is the offset, added to
        // '0'). For example, "０９０-1234-5678" becomes "09012345678". Digits from separate parts of
        // the text are joined together.
        return value.mapNotNull { ch ->
            when (ch) {
                in '０'..'９' -> ('0' + (ch - '０')) // 全角数字を半角に
                in '0'..'9' -> ch
                else -> null
            }
        }.joinToString("")
    }

}
