/*
 * Shows a questionnaire as a RecyclerView list with one row per question, then a single footer row
 * that holds the send button. Each row's view type comes from the question's type string. Choice
 * buttons and text fields are rebuilt on every bind from the QuestionDto and pre-filled from the
 * answers map, which the adapter only reads. User input goes out through OnItemClickListener
 * callbacks keyed by question_id, and the host calls setAnswerComplete to enable or dim the footer
 * button. OnEditTextFocusListener is optional, while OnItemClickListener must be set before the
 * user touches any row.
 */
package jp.co.solnevan.jalangolf.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.QuestionDto

/**
 * mQuestionList fixes both the row order and the footer index, and answers maps a question_id to
 * its stored answer text, with multiple-choice answers joined by commas.
 */
class QuestionnaireRecyclerAdapter (context: Context, private val mQuestionList: List<QuestionDto>, private val answers: Map<String, String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The inflater comes from the constructor's context, and every view type is inflated through
     * it with attachToRoot false, as RecyclerView requires.
     */
    private val mLayoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Controls only the footer button state, and starts false so the button is disabled until the
     * host reports completion.
     */
    private var isAnswerComplete = false

    /**
     * It is nullable and called with ?., so free-text focus events are simply dropped when no
     * listener is set.
     */
    private var mOnEditTextFocusListener: OnEditTextFocusListener? = null

    fun setOnEditTextFocusListener(listener: OnEditTextFocusListener) {
        mOnEditTextFocusListener = listener
    }

    /**
     * Footer is 0 and the question types are 1 to 3, and getItemViewType and onCreateViewHolder
     * must agree on these values.
     */
    companion object {
        private const val VIEW_TYPE_FOOTER = 0
        private const val VIEW_TYPE_SINGLE_CHOICE = 1
        private const val VIEW_TYPE_MULTIPLE_CHOICE = 2
        private const val VIEW_TYPE_FREE_TEXT = 3
    }

    /**
     * Rebinds only the footer, which always sits at index mQuestionList.size, so with 5 questions
     * it refreshes position 5. Repeating the same value causes no redraw.
     */
    fun setAnswerComplete(isComplete: Boolean) {
        if (isAnswerComplete != isComplete) {
            isAnswerComplete = isComplete
            notifyItemChanged(mQuestionList.size)
        }
    }

    /**
     * Every callback passes the question_id, and the host is expected to keep the collected
     * answers itself.
     */
    interface OnItemClickListener {
        fun answerSend()
        fun changeEditText(id: String, answerText: String)
        fun checkChangeRadioBtn(id: String, radioBtnText: String)
        /**
         * Receives the toggled option text, its new checked state and the question's full option
         * list, so the host can rebuild the comma-joined answer.
         */
        fun checkChangeCheckBox(id: String, checkBoxText: String, isChecked: Boolean, options: List<String>)
    }
    interface OnEditTextFocusListener {
        fun onFocus(position: Int)
    }
    /**
     * This is lateinit and is only read inside click, check and text listeners. If one of those
     * fires before setOnItemClickListener is called, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mOnItemClickListener: OnItemClickListener
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * Each question layout contains both a multi-line header block and a single-line header block,
     * and bind later chooses which one to show.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         return when (viewType) {
            VIEW_TYPE_SINGLE_CHOICE -> {
                val itemView = mLayoutInflater.inflate(
                    R.layout.listitem_question_single_choice,
                    parent,
                    false
                )
                SingleChoiceViewHolder(itemView)
            }
            VIEW_TYPE_MULTIPLE_CHOICE -> {
                val itemView =                 mLayoutInflater.inflate(
                    R.layout.listitem_question_multiple_choice,
                    parent,
                    false
                )
                MultipleChoiceViewHolder(itemView)
            }
            VIEW_TYPE_FREE_TEXT -> {
                val itemView =                 mLayoutInflater.inflate(
                    R.layout.listitem_question_free_text,
                    parent,
                    false
                )
                FreeTextViewHolder(itemView)
            }
            VIEW_TYPE_FOOTER -> {
                val itemView = mLayoutInflater.inflate(R.layout.listitem_question_footer, parent, false)
                FooterViewHolder(itemView)
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * An empty list gives 0 rows, with no footer either. Otherwise there is one extra row for the
     * footer, so 3 questions give 4 rows.
     */
    override fun getItemCount(): Int {
        return if (!CollectionUtils.isEmpty(mQuestionList)) {
            mQuestionList.size + 1
        } else {
            0
        }
    }

    /**
     * The footer check must come first, because position mQuestionList.size would be out of bounds
     * for the list. Type strings must match exactly, and any other value throws while the list is
     * being laid out.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == mQuestionList.size -> VIEW_TYPE_FOOTER
            mQuestionList[position].type == "multiple_choice" -> VIEW_TYPE_MULTIPLE_CHOICE
            mQuestionList[position].type == "single_choice" -> VIEW_TYPE_SINGLE_CHOICE
            mQuestionList[position].type == "free_text" -> VIEW_TYPE_FREE_TEXT
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * Question rows delegate to their holder's bind. The footer is handled inline because its only
     * state is isAnswerComplete.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder
        when (viewHolder) {
            is FooterViewHolder -> {
                // While the answers are incomplete the button is drawn at 40% opacity and
                // disabled, so the click listener set below cannot fire.
                if (isAnswerComplete) {
                    viewHolder.mAnswerBtn.alpha = 1.0f
                    viewHolder.mAnswerBtn.isEnabled = true
                } else {
                    viewHolder.mAnswerBtn.alpha = 0.4f
                    viewHolder.mAnswerBtn.isEnabled = false
                }
                // The listener is set again on every bind, and it reads mOnItemClickListener only
                // when the button is clicked.
                viewHolder.mAnswerBtn.setOnClickListener {
                    mOnItemClickListener.answerSend()
                }
            }
            is SingleChoiceViewHolder -> {
                viewHolder.bind(mQuestionList[position])
            }
            is MultipleChoiceViewHolder -> {
                viewHolder.bind(mQuestionList[position])
            }
            is FreeTextViewHolder -> {
                viewHolder.bind(mQuestionList[position])
            }
        }
    }
    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mAnswerBtn: RelativeLayout = itemView.findViewById(R.id.answer_btn)
    }
    /**
     * Takes the number from the question_id prefix: "q3" becomes "3." and "Q3" or "3" becomes an
     * empty string. removePrefix strips only one leading "q", so "qq1" gives "q1.".
     */
    private fun getQuestionNumber(question: QuestionDto): String {
        return if (question.question_id.startsWith("q")) {
            "${question.question_id.removePrefix("q")}."
        } else {
            ""
        }
    }
    /**
     * Radio-button question row. The header text, number and required tag are written to both
     * header blocks, and the layout-change check then shows only one of them.
     */
    inner class SingleChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val questionText: TextView = itemView.findViewById(R.id.question_text)
        private val questionNumber: TextView = itemView.findViewById(R.id.question_number)
        private val questionTag: TextView = itemView.findViewById(R.id.tag_view)
        private val questionTextSingle: TextView = itemView.findViewById(R.id.question_text_single)
        private val questionNumberSingle: TextView = itemView.findViewById(R.id.question_number_single)
        private val questionTagSingle: TextView = itemView.findViewById(R.id.tag_view_single)
        private val radioGroup: RadioGroup = itemView.findViewById(R.id.question_radio)
        internal val container: ConstraintLayout = itemView.findViewById(R.id.question_container)
        internal val singleContainer: LinearLayout =  itemView.findViewById(R.id.question_linear)

        @SuppressLint("SetTextI18n")
        fun bind(question: QuestionDto) {
            questionText.text = question.text
            questionTextSingle.text = question.text
            questionNumber.text = getQuestionNumber(question)
            questionNumberSingle.text = getQuestionNumber(question)
            // A required question gets a red tag, and an optional one gets a gray tag with a gray
            // frame. Both tags are restyled on every bind because recycled holders keep the
            // previous question's styling.
            if (question.requiredFlg) {
                questionTag.text = "必須"
                questionTag.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_red))
                questionTag.background = ContextCompat.getDrawable(itemView.context, R.drawable.ic_red_stroke)
                questionTagSingle.text = "必須"
                questionTagSingle.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_red))
                questionTagSingle.background = ContextCompat.getDrawable(itemView.context, R.drawable.ic_red_stroke)
            } else {
                questionTag.text = "任意"
                questionTag.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_light_gray2))
                questionTag.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_bg_white_frame_gray_no_radius)
                questionTagSingle.text = "任意"
                questionTagSingle.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_light_gray2))
                questionTagSingle.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_bg_white_frame_gray_no_radius)
            }
            // The choice between headers depends on how many lines questionText wraps to. If the
            // view has already been laid out and no layout is pending, the line count is read now.
            // Otherwise a one-shot listener decides after the next layout pass and removes itself
            // so it does not run again.
            if (questionText.isLaidOut && !questionText.isLayoutRequested) {
                if (questionText.lineCount > 1) {
                    container.visibility = View.VISIBLE
                    singleContainer.visibility = View.GONE
                } else {
                    container.visibility = View.GONE
                    singleContainer.visibility = View.VISIBLE
                }
            } else {
                questionText.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v?.removeOnLayoutChangeListener(this)
                        if (questionText.lineCount > 1) {
                            container.visibility = View.VISIBLE
                            singleContainer.visibility = View.GONE
                        } else {
                            container.visibility = View.GONE
                            singleContainer.visibility = View.VISIBLE
                        }
                    }
                })
            }
            // The old listener is detached before the buttons are rebuilt, so clearing the group
            // and pre-checking the stored answer is not reported back as a user choice.
            radioGroup.setOnCheckedChangeListener(null)
            radioGroup.removeAllViews()
            // A null options list leaves the group empty, and each bind fully recreates the
            // buttons because recycled holders may have shown a different question.
            question.options?.forEach { option ->
                val radioButton = RadioButton(itemView.context)
                radioButton.text = option
                // The platform radio circle is removed and a selector drawable is placed to the
                // left of the text instead, with 8dp spacing; at density 2.0 that is 16px.
                radioButton.buttonDrawable = null
                radioButton.background = null // 背景を透明に
                radioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_radio_btn_push, 0, 0, 0) // 画像配置
                radioButton.compoundDrawablePadding = (8 * itemView.context.resources.displayMetrics.density).toInt()
                val params = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                // A 16dp top margin is converted to pixels in the same way, for example 48px at
                // density 3.0.
                params.topMargin = (16 * itemView.context.resources.displayMetrics.density).toInt()
                radioButton.layoutParams = params
                radioGroup.addView(radioButton)
                // A button is pre-checked only when the stored answer equals the option text
                // exactly, and at most one button is checked by this comparison unless option
                // texts repeat.
                if (option == answers[question.question_id]) {
                    radioButton.isChecked = true
                }
            }

            // Attached only after pre-checking, so it fires on user changes only. The checked
            // button is found by the id the group reports, and the text of that button is sent as
            // the answer. The null check covers ids that match no button.
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                val radioButton = group.findViewById<RadioButton>(checkedId)
                radioButton?.let {
                    val answerText = it.text.toString()
                    mOnItemClickListener.checkChangeRadioBtn(question.question_id, answerText)
                }
            }
        }
    }

    /**
     * Checkbox question row. It uses the same dual header handling as the single-choice row, but
     * builds CheckBoxes inside a LinearLayout, because a RadioGroup would allow only one
     * selection.
     */
    inner class MultipleChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val questionText: TextView = itemView.findViewById(R.id.question_text)
        private val questionNumber: TextView = itemView.findViewById(R.id.question_number)
        private val questionTag: TextView = itemView.findViewById(R.id.tag_view)
        private val questionTextSingle: TextView = itemView.findViewById(R.id.question_text_single)
        private val questionNumberSingle: TextView = itemView.findViewById(R.id.question_number_single)
        private val questionTagSingle: TextView = itemView.findViewById(R.id.tag_view_single)
        private val checkboxContainer: LinearLayout = itemView.findViewById(R.id.checkbox_container)
        internal val container: ConstraintLayout = itemView.findViewById(R.id.question_container)
        internal val singleContainer: LinearLayout =  itemView.findViewById(R.id.question_linear)

        @SuppressLint("SetTextI18n")
        fun bind(question: QuestionDto) {
            questionText.text = question.text
            questionTextSingle.text = question.text
            questionNumber.text = getQuestionNumber(question)
            questionNumberSingle.text = getQuestionNumber(question)
            if (question.requiredFlg) {
                questionTag.text = "必須"
                questionTag.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_red))
                questionTag.background = ContextCompat.getDrawable(itemView.context, R.drawable.ic_red_stroke)
                questionTagSingle.text = "必須"
                questionTagSingle.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_red))
                questionTagSingle.background = ContextCompat.getDrawable(itemView.context, R.drawable.ic_red_stroke)
            } else {
                questionTag.text = "任意"
                questionTag.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_light_gray2))
                questionTag.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_bg_white_frame_gray_no_radius)
                questionTagSingle.text = "任意"
                questionTagSingle.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_light_gray2))
                questionTagSingle.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_bg_white_frame_gray_no_radius)
            }
            if (questionText.isLaidOut && !questionText.isLayoutRequested) {
                if (questionText.lineCount > 1) {
                    container.visibility = View.VISIBLE
                    singleContainer.visibility = View.GONE
                } else {
                    container.visibility = View.GONE
                    singleContainer.visibility = View.VISIBLE
                }
            } else {
                questionText.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v?.removeOnLayoutChangeListener(this)
                        if (questionText.lineCount > 1) {
                            container.visibility = View.VISIBLE
                            singleContainer.visibility = View.GONE
                        } else {
                            container.visibility = View.GONE
                            singleContainer.visibility = View.VISIBLE
                        }
                    }
                })
            }
            // Removing the old checkboxes also drops their listeners, so a recycled holder cannot
            // report changes under the previous question's id.
            checkboxContainer.removeAllViews()

            // The stored answer is split on commas, so "A,B" checks options "A" and "B". A missing
            // answer gives an empty list, and then nothing starts checked.
            val checkedItems = answers[question.question_id]?.split(',') ?: emptyList<String>()
            question.options?.forEach { option ->
                val checkBox = CheckBox(itemView.context)
                checkBox.text = option
                checkBox.buttonDrawable = null
                checkBox.background = null // 背景を透明に
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_checkbox_push, 0, 0, 0) // 画像配置
                checkBox.compoundDrawablePadding = (8 * itemView.context.resources.displayMetrics.density).toInt()
                // The checked state is set before the listener is attached below, so restoring the
                // saved selection does not trigger checkChangeCheckBox.
                checkBox.isChecked = checkedItems.contains(option)

                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = (16 * itemView.context.resources.displayMetrics.density).toInt()
                checkBox.layoutParams = params

                // Passes question.options with !!. This runs only while iterating that same
                // non-null list, so the list is present when the listener is created.
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    mOnItemClickListener.checkChangeCheckBox(question.question_id, buttonView.text.toString(), isChecked, question.options!!)
                }
                checkboxContainer.addView(checkBox)
            }

        }


    }

    /**
     * Free-text question row, built around a single EditText whose contents and watcher are reset
     * on each bind.
     */
    inner class FreeTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val questionText: TextView = itemView.findViewById(R.id.question_text)
        private val questionNumber: TextView = itemView.findViewById(R.id.question_number)
        private val questionTag: TextView = itemView.findViewById(R.id.tag_view)
        private val questionTextSingle: TextView = itemView.findViewById(R.id.question_text_single)
        private val questionNumberSingle: TextView = itemView.findViewById(R.id.question_number_single)
        private val questionTagSingle: TextView = itemView.findViewById(R.id.tag_view_single)
        private val answerEdit: EditText =  itemView.findViewById(R.id.answer_edit)
        /**
         * Holds the watcher added by the last bind, so the next bind can detach it. Otherwise text
         * typed for a new question would also be reported under the previous question_id.
         */
        private var answerWatcher: TextWatcher? = null
        internal val container: ConstraintLayout = itemView.findViewById(R.id.question_container)
        internal val singleContainer: LinearLayout =  itemView.findViewById(R.id.question_linear)

        @SuppressLint("SetTextI18n")
        fun bind(question: QuestionDto) {
            questionText.text = question.text
            questionTextSingle.text = question.text
            questionNumber.text = getQuestionNumber(question)
            questionNumberSingle.text = getQuestionNumber(question)
            if (question.requiredFlg) {
                questionTag.text = "必須"
                questionTag.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_red))
                questionTag.background = ContextCompat.getDrawable(itemView.context, R.drawable.ic_red_stroke)
                questionTagSingle.text = "必須"
                questionTagSingle.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_red))
                questionTagSingle.background = ContextCompat.getDrawable(itemView.context, R.drawable.ic_red_stroke)
            } else {
                questionTag.text = "任意"
                questionTag.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_light_gray2))
                questionTag.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_bg_white_frame_gray_no_radius)
                questionTagSingle.text = "任意"
                questionTagSingle.setTextColor(ContextCompat.getColor(itemView.context, R.color.golf_light_gray2))
                questionTagSingle.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_bg_white_frame_gray_no_radius)
            }

            if (questionText.isLaidOut && !questionText.isLayoutRequested) {
                if (questionText.lineCount > 1) {
                    container.visibility = View.VISIBLE
                    singleContainer.visibility = View.GONE
                } else {
                    container.visibility = View.GONE
                    singleContainer.visibility = View.VISIBLE
                }
            } else {
                questionText.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v?.removeOnLayoutChangeListener(this)
                        if (questionText.lineCount > 1) {
                            container.visibility = View.VISIBLE
                            singleContainer.visibility = View.GONE
                        } else {
                            container.visibility = View.GONE
                            singleContainer.visibility = View.VISIBLE
                        }
                    }
                })
            }
            // The hint always takes the question's placeholder, and the stored answer defaults to
            // an empty string when no answer exists for this question_id.
            answerEdit.hint = question.placeholder
            val answerText = answers[question.question_id] ?: ""
            // The watcher is removed before setText, so loading the stored answer is not sent back
            // through changeEditText as if the user had typed it.
            answerWatcher?.let { answerEdit.removeTextChangedListener(it) }
            answerWatcher = null
            // setText is skipped when the text already matches, which leaves the existing text and
            // cursor position in place.
            if (answerEdit.text.toString() != answerText) {
                answerEdit.setText(answerText)
            }
            // When the field gains focus, the row's position is reported 200ms later, read from
            // bindingAdapterPosition at that moment. If the holder has been unbound by then, that
            // value is RecyclerView.NO_POSITION.
            answerEdit.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    view.postDelayed({
                        mOnEditTextFocusListener?.onFocus(bindingAdapterPosition)
                    }, 200)
                }
            }
            // On every edit, the whole current text, not just the change, is sent as the answer
            // for the question this holder was bound to.
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mOnItemClickListener.changeEditText(question.question_id, s.toString())
                }
                override fun afterTextChanged(s: Editable?) {}
            }
            // The watcher is stored before it is attached, so the next bind can find and remove
            // it.
            answerWatcher = watcher
            answerEdit.addTextChangedListener(watcher)
        }
    }
}
