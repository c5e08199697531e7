/*
 * Shows course reviews from a Cursor as list rows: getView decodes each row's RATINGSCORE blob
 * into a RatingDto, fills a cached RatingViewHolder, and switches to a dummy layout once a review
 * without a nickname appears. Each row has a collapsible detail section and two vote bars, the top
 * one for the collapsed state and the bottom one for the expanded state, and their counts and
 * checked states are copied across when the section is toggled. Vote clicks go through toggleVote,
 * which checks login through the OnItemClickListener, writes the new count and flag through
 * RatingCassetteDao, and records per-position changes in voteInfo against the flags first read
 * into voteStatusList. The listener must be set before any click, and voteListReset should be
 * called whenever the cursor's rows change.
 */
package jp.co.solnevan.jalangolf.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.database.Cursor
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cursoradapter.widget.CursorAdapter

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ds.dao.RatingCassetteDao
import jp.co.solnevan.jalangolf.dto.RatingDto
import jp.co.solnevan.jalangolf.dto.RatingVoteDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils

import calvizo.core.util.StringUtil

/**
 * Rows are built only in getView, which does not call the CursorAdapter implementation, so the
 * empty bindView and null-returning newView below are not reached from it.
 */
class RatingAdapter(
        private val context: Context,
        c: Cursor?,
        autoRequery: Boolean
) : CursorAdapter(context, c, autoRequery), android.view.View.OnClickListener {

    /**
     * Must be set through setOnItemClickListener before any row is clicked, because toggleVote and
     * onClick read it without a check and a lateinit property throws if it was never assigned.
     */
    private lateinit var mOnItemClickListener: RatingAdapter.OnItemClickListener
    /**
     * Rebuilt on every getView call and used by toggleVote, so a vote can only be written after at
     * least one row has been bound.
     */
    private lateinit var mRatingCassetteDao: RatingCassetteDao

    /**
     * Set to false when the first row without a nickname is seen. Every row at a later position
     * then gets the dummy layout. voteListReset sets it back to true.
     */
    private var isRatingDto = true
    /** Lowest position seen without a nickname. Only rows after it get the dummy layout. */
    private var dummyStartPosition = Int.MAX_VALUE
    /**
     * Shared by getView for both full rows and dummy rows.
     */
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /** レビュー内容の開閉状態を保持するマップ */
    private val mDetailOpenMap = HashMap<Int, String>()

    /**
     * Entries up to position + 1 are filled from the cursor in getView, in position order, so the
     * index matches the position. toggleVote reads
     * voteInfo[position], so the row must already have been shown.
     */
    private val voteInfo = ArrayList<RatingVoteDto>()
    /**
     * Holds the VOTE_FLG value each position had when its voteInfo entry was first created.
     * toggleVote compares the current flag with it to decide whether a position counts as changed.
     */
    private val voteStatusList = ArrayList<String>()

    /**
     * Callbacks the host screen provides. loginCheckListener gates every vote, loginListener is
     * called instead of voting when it returns false, siteCatalystExe receives the new checked
     * state after a vote, and voteInfoPass receives the whole voteInfo list after every vote
     * click.
     */
    interface OnItemClickListener {
        fun onRatingItemClickListener()
        fun loginCheckListener(): Boolean
        fun loginListener()
        fun siteCatalystExe(check: Boolean)
        fun voteInfoPass(voteInfo: ArrayList<RatingVoteDto>?)
    }

    /**
     * A null listener is ignored and leaves any earlier listener in place.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        if (listener != null) {
            mOnItemClickListener = listener
        }
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {}

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View? {
        return null
    }

    /**
     * Reuses a recycled row only when its tag is a RatingViewHolder, then binds the cursor row at
     * position. Any exception is sent to Crashlytics and an empty LinearLayout is returned
     * instead, so one bad row does not stop the list from drawing.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        try {
            val viewHolder: RatingViewHolder
            val rowView: View

            // Dummy rows and the empty fallback layout carry no RatingViewHolder tag, so they fail
            // this check and a full row is inflated in their place.
            if (convertView == null || convertView.tag !is RatingViewHolder) {
                viewHolder = RatingViewHolder()
                // With a null parent the inflater does not apply the root element's layout
                // parameters from the XML.
                rowView = inflater.inflate(R.layout.parts_cassette_ratinglist, null)
                viewHolder.ratingCassette = rowView.findViewById(R.id.ratingCassette)
                // These adapter-level click listeners are replaced with lambdas further down in
                // getView on every bind, except the one on ratingCassette, which stays with this
                // adapter's onClick.
                viewHolder.ratingCassette.setOnClickListener(this)
                viewHolder.nickname = rowView.findViewById(R.id.nickname) as TextView
                viewHolder.commentDate = rowView.findViewById(R.id.commentDate) as TextView
                viewHolder.textProfile = rowView.findViewById(R.id.text_profile) as TextView
                viewHolder.subject = rowView.findViewById(R.id.subject) as TextView
                viewHolder.comment = rowView.findViewById(R.id.comment) as TextView
                viewHolder.ratingBar = rowView.findViewById(R.id.ratingBar) as RatingBar
                viewHolder.total = rowView.findViewById(R.id.total) as TextView
                viewHolder.evaluation = rowView.findViewById(R.id.evaluation) as TextView
                viewHolder.textEquipment = rowView.findViewById(R.id.text_equipment) as TextView
                viewHolder.textMeal = rowView.findViewById(R.id.text_meal) as TextView
                viewHolder.textTactics = rowView.findViewById(R.id.text_tactics) as TextView
                viewHolder.textWide = rowView.findViewById(R.id.text_wide) as TextView
                viewHolder.textMaintenance = rowView.findViewById(R.id.text_maintenance) as TextView
                viewHolder.textCostPerformance = rowView.findViewById(R.id.text_cost_performance) as TextView
                viewHolder.playDate = rowView.findViewById(R.id.playDate) as TextView
                viewHolder.textWeekday = rowView.findViewById(R.id.text_weekday) as TextView
                viewHolder.textHoliday = rowView.findViewById(R.id.text_holiday) as TextView
                viewHolder.playPurpose = rowView.findViewById(R.id.playPurpose) as TextView
                viewHolder.playerType = rowView.findViewById(R.id.playerType) as TextView

                viewHolder.linearReplyMessage = rowView.findViewById(R.id.linear_reply_message) as LinearLayout
                viewHolder.textReplyMessage = rowView.findViewById(R.id.text_reply_message) as TextView
                viewHolder.textPersonalReviewDetail = rowView.findViewById(R.id.text_personal_review_detail) as TextView
                viewHolder.textPersonalReviewDetail.setOnClickListener(this)
                viewHolder.linearReviewDetail = rowView.findViewById(R.id.linear_review_detail) as LinearLayout

                viewHolder.voteLayout = rowView.findViewById(R.id.vote_layout) as RelativeLayout
                viewHolder.voteButton = rowView.findViewById(R.id.vote_button) as CheckBox
                viewHolder.voteButton.setOnClickListener(this)
                viewHolder.voteNumber = rowView.findViewById(R.id.vote_number) as TextView
                viewHolder.voteButtonLayout = rowView.findViewById(R.id.vote_button_layout) as RelativeLayout
                viewHolder.voteButtonLayout.setOnClickListener(this)

                viewHolder.voteLayoutBottom = rowView.findViewById(R.id.vote_layout_b) as RelativeLayout
                viewHolder.voteButtonBottom = rowView.findViewById(R.id.vote_button_b) as CheckBox
                viewHolder.voteButtonBottom.setOnClickListener(this)
                viewHolder.voteNumberBottom = rowView.findViewById(R.id.vote_number_b) as TextView
                viewHolder.voteButtonLayoutBottom = rowView.findViewById(R.id.vote_button_layout_b) as RelativeLayout
                viewHolder.voteButtonLayoutBottom.setOnClickListener(this)

                // Caching the holder in the tag lets a recycled row skip the findViewById lookups.
                rowView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as RatingViewHolder
                rowView = convertView
            }

            mRatingCassetteDao = RatingCassetteDao(context)

            //Cursorからデータを取得
            val cursor: Cursor? = this.cursor
            // When the cursor is missing or the position is out of range, the row is returned
            // without binding, so a recycled row keeps whatever it showed before.
            if (cursor == null || !cursor.moveToPosition(position)) { return rowView }
            val score = cursor.getBlob(cursor.getColumnIndex("RATINGSCORE"))
            val parcel = Parcel.obtain()
            // The blob holds a marshalled Parcel. unmarshall leaves the read position at the end
            // of the data, so it is reset to 0 before the Bundle is read.
            parcel.unmarshall(score, 0, score.size)
            parcel.setDataPosition(0)
            val bundle = parcel.readBundle(context.classLoader)
            // The RatingDto is stored in the Bundle under the RatingDto class's canonical name. A
            // null Bundle makes the !! throw, which ends in the catch block and the empty fallback
            // row.
            val nowDto = bundle!!.getParcelable<Parcelable>(RatingDto::class.java.canonicalName) as RatingDto
            // 開閉マップになければ「閉」で入れる
            if (!mDetailOpenMap.containsKey(position)) {
                // "1" means collapsed and "0" means expanded. A position seen for the first time
                // starts collapsed, and an existing entry survives scrolling and rebinding.
                mDetailOpenMap[position] = "1"
            }

            // The DTO has already been read out of the Bundle, so the parcel can go back to the
            // pool here.
            parcel.recycle()

            if (nowDto == null) { return rowView }
            // Vote data is kept in separate cursor columns rather than in the blob, so it is
            // copied onto the DTO each time the row is bound.
            val voteCount = cursor.getString(cursor.getColumnIndex("VOTE_COUNT"))
            val voteFlg = cursor.getString(cursor.getColumnIndex("VOTE_FLG"))
            val ratingId = cursor.getString(cursor.getColumnIndex("RATING_ID"))
            nowDto.voteFlg = voteFlg
            nowDto.voteCount = voteCount
            nowDto.ratingId = ratingId

            // Fills voteInfo for every position up to this one, including positions never shown.
            // If voteInfo is empty and position 3 is bound first, entries for 0, 1, 2 and 3 are
            // created from cursor rows 0 to 3. A null VOTE_FLG makes the !! throw and the row
            // falls back to the empty layout.
            while (voteInfo.size < position+1) {
                cursor.moveToPosition(voteInfo.size)
                val tempRatingVote = RatingVoteDto()
                tempRatingVote.ratingId = cursor.getString(cursor.getColumnIndex("RATING_ID"))
                tempRatingVote.voteFlg = cursor.getString(cursor.getColumnIndex("VOTE_FLG"))
                tempRatingVote.changeFlg = "0"
                voteInfo.add(tempRatingVote)
                voteStatusList.add(tempRatingVote.voteFlg!!)
            }
            // The loop above moved the cursor to earlier rows, so it is placed back on the row
            // being bound.
            cursor.moveToPosition(position)

            // ニックネームのないデータ以降はダミーのレイアウトを返す。
            if (!isRatingDto && position > dummyStartPosition) {
                // Returned before any binding, and without a holder tag, so a later bind cannot
                // reuse it as a full row.
                return inflater.inflate(R.layout.parts_ratinglist_dummy, null)
            }
            if (nowDto.nickname == null) {
                isRatingDto = false
                // minOf keeps the lowest such position. If row 7 is bound first and row 5 later,
                // the cutoff becomes 5, so row 6 also becomes a dummy while row 7 still does,
                // because its own nickname is null.
                dummyStartPosition = minOf(dummyStartPosition, position)
                return inflater.inflate(R.layout.parts_ratinglist_dummy, null)
            }

            // ニックネーム＋単位
            val spannable = SpannableStringBuilder()
            spannable.append(nowDto.nickname)
            val unitStartIndex = spannable.length
            spannable.append(context.resources.getString(R.string.label_person_unit))
            // Only the appended unit text gets the unit appearance, and the nickname keeps the
            // row's normal style.
            spannable.setSpan(TextAppearanceSpan(context, R.style.NicknameUnitTextAppearance), unitStartIndex, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            viewHolder.nickname.text = spannable
            // Converting to Int before Float gives the bar a whole number of stars. A null total
            // gives zero stars and leaves the total text null.
            viewHolder.ratingBar.rating = nowDto.total?.toInt()?.toFloat() ?: 0.toFloat()
            viewHolder.total.text = nowDto.total?.let {
                context.getString(R.string.format_review_point).format(it.toFloat())
            }
            // Dates are stored as yyyyMMdd and shown with the year, month, day and weekday.
            viewHolder.commentDate.text = "投稿日：" + JGFDateUtils.format(JGFDateUtils.parse(nowDto.commentDate, "yyyyMMdd"), "yyyy年M月d日(E)")
            viewHolder.textProfile.text = context.getString(R.string.format_review_profile).format(nowDto.sex, nowDto.age, nowDto.averageScore)
            viewHolder.subject.text = nowDto.subject
            viewHolder.comment.text = nowDto.comment
            viewHolder.playDate.text = context.getString(R.string.format_review_play_date).format(JGFDateUtils.format(JGFDateUtils.parse(nowDto.playDate, "yyyyMMdd"), "yyyy年M月d日(E)"))
            // Only ymdType "1" shows the weekday label. Any other value, null included, shows the
            // holiday label.
            if ("1" == nowDto.ymdType) {
                viewHolder.textWeekday.visibility = View.VISIBLE
                viewHolder.textHoliday.visibility = View.GONE
            } else {
                viewHolder.textWeekday.visibility = View.GONE
                viewHolder.textHoliday.visibility = View.VISIBLE
            }

            viewHolder.playPurpose.text = nowDto.playPurpose
            viewHolder.playerType.text = nowDto.playerType
            // Customer service, tactics, width, maintenance and cost performance are formatted
            // directly, so a null value is printed as "null" by String.format, while equipment and
            // meal go through getNoTargetText.
            viewHolder.evaluation.text = context.getString(R.string.format_review_customer_service).format(nowDto.service)

            // 設備・食事は未選択の場合は「評価対象外」をつける。
            (nowDto.equipment ?: "").let {
                // A null point is shown as not rated, like an empty one.
                getNoTargetText(viewHolder.textEquipment, it, context.getString(R.string.format_review_equipment))
            }
            (nowDto.meal ?: "").let { getNoTargetText(viewHolder.textMeal, it, context.getString(R.string.format_review_meal)) }

            viewHolder.textTactics.text = context.getString(R.string.format_review_tactics).format(nowDto.strategically)
            viewHolder.textWide.text = context.getString(R.string.format_review_wide).format(nowDto.fairway)
            viewHolder.textMaintenance.text = context.getString(R.string.format_review_maintenance).format(nowDto.condition)
            viewHolder.textCostPerformance.text = context.getString(R.string.format_review_cost_performance).format(nowDto.performance)

            // Set even when the reply section is hidden, because the expand click reads this text
            // to decide whether to show the reply.
            viewHolder.textReplyMessage.text = nowDto.replyComment

            // 投票情報を反映する。
            viewHolder.voteNumber.text = nowDto.voteCount
            viewHolder.voteNumberBottom.text = nowDto.voteCount
            // An exact string comparison, so only the text "0" gets the regular typeface and any
            // other count, blank included, is bold.
            if ("0" == nowDto.voteCount) {
                viewHolder.voteNumber.setTypeface(Typeface.DEFAULT) //　投票なしの場合は 太字ではないようにする。
                viewHolder.voteNumberBottom.setTypeface(Typeface.DEFAULT) //　投票なしの場合は 太字ではないようにする。
            } else {
                viewHolder.voteNumber.setTypeface(Typeface.DEFAULT_BOLD) //　投票ありの場合は 太字にする。
                viewHolder.voteNumberBottom.setTypeface(Typeface.DEFAULT_BOLD)//　投票ありの場合は 太字にする。
            }
            // 投票フラグチェック
            if ("1" == nowDto.voteFlg) {
                // 選択
                viewHolder.voteButton.isChecked = true
                // A checked vote shows its count in the main green color and an unchecked vote
                // shows it in black, and both vote bars are set the same way.
                viewHolder.voteNumber.setTextColor(context.resources.getColor(R.color.golf_main_green, context.theme))

                viewHolder.voteButtonBottom.isChecked = true
                viewHolder.voteNumberBottom.setTextColor(context.resources.getColor(R.color.golf_main_green, context.theme))

            } else {
                // 未選択
                viewHolder.voteButton.isChecked = false
                viewHolder.voteNumber.setTextColor(context.resources.getColor(R.color.golf_black, context.theme))

                viewHolder.voteButtonBottom.isChecked = false
                viewHolder.voteNumberBottom.setTextColor(context.resources.getColor(R.color.golf_black, context.theme))

            }

            // 開閉状態に応じてレイアウトを調整する。
            if ("1" == mDetailOpenMap[position]) {
                // レビュー詳細が閉じられている場合は、閉じた状態にする。
                viewHolder.linearReviewDetail.visibility = View.GONE
                viewHolder.linearReplyMessage.visibility = View.GONE //返信は無条件にGONE
                viewHolder.voteLayout.visibility = View.VISIBLE
                viewHolder.voteLayoutBottom.visibility = View.GONE
                if (StringUtil.isNotEmpty(nowDto.replyComment)) { // 返信があれば返信ありの文言にする
                    // The label changes only while the detail is GONE, through
                    // changeTextPersonalReviewDetail, and it mentions a reply when replyComment is
                    // not empty.
                    changeTextPersonalReviewDetail(viewHolder.linearReviewDetail, viewHolder.textPersonalReviewDetail, context.getString(R.string.rate_detail_open_is_replay))
                } else {
                    changeTextPersonalReviewDetail(viewHolder.linearReviewDetail, viewHolder.textPersonalReviewDetail, context.getString(R.string.rate_detail_open))
                }
            } else {
                if (StringUtil.isNotEmpty(nowDto.replyComment)) {
                    viewHolder.linearReplyMessage.visibility = View.VISIBLE
                } else {
                    viewHolder.linearReplyMessage.visibility = View.GONE
                }
                viewHolder.linearReviewDetail.visibility = View.VISIBLE
                viewHolder.textPersonalReviewDetail.text = context.getString(R.string.rate_detail_close)
                viewHolder.voteLayout.visibility = View.GONE
                viewHolder.voteLayoutBottom.visibility = View.VISIBLE
            }
            // <メッセージ>を張り替えるクリックイベントを設定する。
            viewHolder.textPersonalReviewDetail.setOnClickListener {
                // The current label, not mDetailOpenMap, decides the direction: matching the
                // "close" string means the detail is open and should be collapsed.
                val nowText = viewHolder.textPersonalReviewDetail.text.toString()
                if (context.getString(R.string.rate_detail_close) == nowText) { // 反応しているテキストが「閉じる」

                    // <メッセージを閉じる>を押したとき
                    viewHolder.voteLayoutBottom.visibility = View.GONE //下の投票ボタンを消す
                    // The bottom bar holds the latest count and checked state while expanded, so
                    // they are copied to the top bar before it is shown again.
                    viewHolder.voteNumber.text = viewHolder.voteNumberBottom.text.toString() //下の投票ボタンの結果を上に反映させる

                    // 上の投票ボタンを選ぶ
                    if (viewHolder.voteButtonBottom.isChecked()) {
                        viewHolder.voteButton.isChecked = true
                        viewHolder.voteNumber.setTextColor(context.resources.getColor(R.color.golf_main_green, context.getTheme()))
                    } else {
                        viewHolder.voteButton.isChecked = false
                        viewHolder.voteNumber.setTextColor(context.resources.getColor(R.color.black, context.getTheme()))

                    }
                    viewHolder.voteLayout.visibility = View.VISIBLE //上の投票ボタンを表示する

                    // テキストを変えるメソードを呼び出す。
                    setDetailLink(viewHolder.textPersonalReviewDetail, viewHolder.textReplyMessage.text)

                    // 最後に、コメント等のレイアウトを閉じるアニメーションを行う。
                    val anim = ObjectAnimator.ofFloat(viewHolder.linearReviewDetail, "alpha", 1.0f, 0.0f)
                    // The detail fades out over ANIMATION_MILLI_SEC (500 ms) and is set GONE only
                    // when the fade ends, so it stays laid out during the fade.
                    anim.duration = ANIMATION_MILLI_SEC.toLong()
                    val animationSet = AnimatorSet()
                    animationSet.play(anim)
                    animationSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            viewHolder.linearReviewDetail.visibility = View.GONE
                        }
                    })

                    animationSet.start()
                    // 該当する位置の開閉情報を閉じる状態に変更する。
                    mDetailOpenMap[position] = "1"
                } else {
                    // <メッセージを開く>を押した時
                    // ラベルを「閉じる」の文言に変更する。
                    viewHolder.textPersonalReviewDetail.text = context.getString(R.string.rate_detail_close)
                    viewHolder.voteLayout.visibility = View.GONE  // 上の投票ボタンを消す
                    // The top bar's count and checked state are copied to the bottom bar, which is
                    // the only one visible while expanded.
                    viewHolder.voteNumberBottom.text = viewHolder.voteNumber.text.toString() //下の投票ボタンに上のテキストを結果を反映させる
                    if (viewHolder.voteButton.isChecked()) {
                        // 下の投票ボタンを選択状態にする。
                        viewHolder.voteButtonBottom.isChecked = true
                        viewHolder.voteNumberBottom.setTextColor(context.resources.getColor(R.color.golf_main_green, context.getTheme()))
                    } else {
                        viewHolder.voteButtonBottom.isChecked = false
                        viewHolder.voteNumberBottom.setTextColor(context.resources.getColor(R.color.black, context.getTheme()))
                    }
                    viewHolder.voteLayoutBottom.visibility = View.VISIBLE //下の投票ボタンを表示する

                    if (StringUtil.isNotEmpty(viewHolder.textReplyMessage.text)) {
                        viewHolder.linearReplyMessage.visibility = View.VISIBLE
                    }

                    // 最後に、コメント等のレイアウトを開くアニメーションを行う。
                    val anim = ObjectAnimator.ofFloat(viewHolder.linearReviewDetail, "alpha", 0.0f, 1.0f)
                    anim.duration = ANIMATION_MILLI_SEC.toLong()
                    val animationSet = AnimatorSet()
                    animationSet.play(anim)
                    animationSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            // The detail is made VISIBLE when the fade-in starts, so the alpha
                            // change from 0 to 1 can be seen.
                            viewHolder.linearReviewDetail.visibility = View.VISIBLE
                        }
                    })
                    animationSet.start()
                    // 該当する位置の開閉情報を開く状態に変更する。
                    mDetailOpenMap[position] = "0"
                }
            }

            // 上ボタン押したとき
            viewHolder.voteButtonLayout.setOnClickListener { toggleVote(viewHolder, viewHolder.voteButtonLayout, nowDto, position) }
            viewHolder.voteButton.setOnClickListener { toggleVote(viewHolder, viewHolder.voteButton, nowDto, position) }
            // 下ボタン押したとき
            viewHolder.voteButtonLayoutBottom.setOnClickListener { toggleVote(viewHolder, viewHolder.voteButtonLayoutBottom, nowDto, position) }
            viewHolder.voteButtonBottom.setOnClickListener { toggleVote(viewHolder, viewHolder.voteButtonBottom, nowDto, position) }

            return rowView

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Reached only after an exception was recorded above.
        return LinearLayout(context)
    }

    /**
     * Top-bar ids take the first branch and every other id takes the bottom-bar branch. The method
     * works out whether the click adds or removes a vote, updates nowDto, writes it through the
     * DAO, updates the shown count, and finally records the change in voteInfo. The voteInfo step
     * also runs when the user is not logged in, with the flag unchanged.
     */
    fun toggleVote(viewHolder: RatingViewHolder, v: View, nowDto: RatingDto, position: Int) {
        if (v.id == R.id.vote_button || v.id == R.id.vote_button_layout) {
            if (!mOnItemClickListener.loginCheckListener()) {
                mOnItemClickListener.loginListener()
            } else {
                // 投票を開始する
                val checked = viewHolder.voteButton.isChecked
                if (v.id == R.id.vote_button_layout && checked || v.id == R.id.vote_button&&!checked) {
                    // チェックを外す
                    nowDto.voteCount = (Integer.parseInt(nowDto.voteCount!!) - 1).toString()
                    nowDto.voteFlg = "0"
                } else {
                    // チェックする
                    nowDto.voteCount = (Integer.parseInt(nowDto.voteCount!!) + 1).toString()
                    nowDto.voteFlg = "1"
                }
                if (v.id == R.id.vote_button_layout) {
                    // Clicks on the layout do not toggle the CheckBox by themselves, so it is
                    // toggled here to match the new vote state.
                    viewHolder.voteButton.toggle()
                }
                // 投票内容をカセットに反映する。
                mRatingCassetteDao.update(nowDto, position+1)
                // 計測処理を呼び出す。
                mOnItemClickListener.siteCatalystExe(viewHolder.voteButton.isChecked)

                // 表示の変更
                if (v.id == R.id.vote_button_layout && checked || v.id == R.id.vote_button&&!checked) { // 投票を取り消した場合
                    // The shown number is changed by parsing the TextView's own text, separately
                    // from nowDto.voteCount, so the two stay in step only while they start equal.
                    viewHolder.voteNumber.text = (Integer.parseInt(viewHolder.voteNumber.text.toString()) - 1).toString()
                    viewHolder.voteNumber.setTextColor(context.resources.getColor(R.color.black, context.theme))
                    // The bold state follows nowDto.voteCount and is applied to both bars, so the
                    // hidden bar is already correct when the section is toggled.
                    if ("0" == nowDto.voteCount) {
                        viewHolder.voteNumber.setTypeface(Typeface.DEFAULT) //　投票なしの場合は 太字ではないようにする。
                        viewHolder.voteNumberBottom.setTypeface(Typeface.DEFAULT) //　投票なしの場合は 太字ではないようにする。
                    } else {
                        viewHolder.voteNumber.setTypeface(Typeface.DEFAULT_BOLD) //　投票ありの場合は 太字にする。
                        viewHolder.voteNumberBottom.setTypeface(Typeface.DEFAULT_BOLD)//　投票ありの場合は 太字にする。

                    }
                } else {
                    viewHolder.voteNumber.setTextColor(context.resources.getColor(R.color.golf_main_green, context.theme))
                    viewHolder.voteNumber.text = (Integer.parseInt(viewHolder.voteNumber.text.toString()) + 1).toString()
                    viewHolder.voteNumber.setTypeface(Typeface.DEFAULT_BOLD) //　投票ありの場合は 太字にする。
                    viewHolder.voteNumberBottom.setTypeface(Typeface.DEFAULT_BOLD) //　投票ありの場合は 太字にする。

                }
            }
        } else {
            if (!mOnItemClickListener.loginCheckListener()) {
                mOnItemClickListener.loginListener()
            } else {
                // 投票を開始する
                val checked = viewHolder.voteButtonBottom.isChecked
                if (v.id == R.id.vote_button_layout_b && checked ||v.id == R.id.vote_button_b && !checked) {
                    // チェックを外す
                    nowDto.voteCount = (Integer.parseInt(nowDto.voteCount!!) - 1).toString()
                    nowDto.voteFlg = "0"
                } else {
                    // チェックする
                    nowDto.voteCount = (Integer.parseInt(nowDto.voteCount!!) + 1).toString()
                    nowDto.voteFlg = "1"
                }
                if (v.id == R.id.vote_button_layout_b) {
                    viewHolder.voteButtonBottom.toggle()
                }
                // 投票内容をカセットに反映する。
                mRatingCassetteDao.update(nowDto, position+1)
                // 計測処理を呼び出す。
                mOnItemClickListener.siteCatalystExe(viewHolder.voteButtonBottom.isChecked)

                // 表示の変更
                if (v.id == R.id.vote_button_layout_b && checked || v.id == R.id.vote_button_b&&!checked) { // 投票を取り消した場合
                    viewHolder.voteNumberBottom.text = (Integer.parseInt(viewHolder.voteNumberBottom.text.toString()) - 1).toString()
                    viewHolder.voteNumberBottom.setTextColor(context.resources.getColor(R.color.black, context.theme))
                    if ("0" == nowDto.voteCount) {
                        viewHolder.voteNumberBottom.setTypeface(Typeface.DEFAULT) //　投票なしの場合は 太字ではないようにする。
                        viewHolder.voteNumber.setTypeface(Typeface.DEFAULT) //　投票なしの場合は 太字ではないようにする。
                    } else {
                        viewHolder.voteNumberBottom.setTypeface(Typeface.DEFAULT_BOLD) //　投票ありの場合は 太字にする。
                        viewHolder.voteNumber.setTypeface(Typeface.DEFAULT_BOLD)//　投票ありの場合は 太字にする。

                    }
                } else {
                    viewHolder.voteNumberBottom.setTextColor(context.resources.getColor(R.color.golf_main_green, context.theme))
                    viewHolder.voteNumberBottom.text = (Integer.parseInt(viewHolder.voteNumberBottom.text.toString()) + 1).toString()
                    viewHolder.voteNumber.setTypeface(Typeface.DEFAULT_BOLD) //　投票ありの場合は 太字にする。
                    viewHolder.voteNumberBottom.setTypeface(Typeface.DEFAULT_BOLD) //　投票ありの場合は 太字にする。

                }
            }
        }
        // Assumes getView has already filled voteInfo up to this position. changeFlg is "1" only
        // while the flag differs from the one first read, so voting and then removing the vote on
        // a row that started at "0" brings changeFlg back to "0".
        voteInfo[position].voteFlg = nowDto.voteFlg
        if (nowDto.voteFlg == voteStatusList[position]) {
            voteInfo[position].changeFlg = "0"
        } else {
            voteInfo[position].changeFlg = "1"
        }
        // The whole list is passed on every vote click, not just the entry that changed.
        mOnItemClickListener.voteInfoPass(voteInfo)
    }

    /**
     * Holds the views of one full row. As an inner class it can reach the adapter's members.
     */
    inner class RatingViewHolder: View.OnClickListener {
        lateinit var ratingCassette: View
        lateinit var nickname: TextView
        lateinit var commentDate: TextView
        lateinit var textProfile: TextView
        lateinit var subject: TextView
        lateinit var comment: TextView
        lateinit var ratingBar: RatingBar
        lateinit var total: TextView
        lateinit var evaluation: TextView
        lateinit var playDate: TextView
        lateinit var textWeekday: TextView
        lateinit var textHoliday: TextView
        lateinit var playPurpose: TextView
        lateinit var playerType: TextView

        lateinit var textEquipment: TextView
        lateinit var textMeal: TextView
        lateinit var textTactics: TextView
        lateinit var textWide: TextView
        lateinit var textMaintenance: TextView
        lateinit var textCostPerformance: TextView

        lateinit var linearReplyMessage: LinearLayout
        lateinit var textReplyMessage: TextView
        lateinit var textPersonalReviewDetail: TextView
        lateinit var linearReviewDetail: LinearLayout

        lateinit var voteLayout: RelativeLayout
        lateinit var voteButtonLayout: RelativeLayout
        lateinit var voteNumber: TextView
        lateinit var voteButton: CheckBox
        lateinit var voteLayoutBottom: RelativeLayout
        lateinit var voteButtonLayoutBottom: RelativeLayout
        lateinit var voteNumberBottom: TextView
        lateinit var voteButtonBottom: CheckBox

        /**
         * Changes only the top bar. For the layout it toggles the CheckBox and moves the count by
         * one. For the CheckBox it reads the already-toggled state. A click on the detail label
         * does nothing, and no DAO or listener calls are made.
         */
        override fun onClick(v: View) {
            if (v === this.textPersonalReviewDetail) {
            } else {
                if (v === this.voteButtonLayout) {
                    if (this.voteButton.isChecked) {
                        this.voteButton.toggle()
                        this.voteNumber.text = (Integer.parseInt(this.voteNumber.text.toString()) - 1).toString()
                        this.voteNumber.setTextColor(v.resources.getColor(R.color.black, v.context.theme))
                    } else {
                        this.voteButton.toggle()
                        this.voteNumber.text = (Integer.parseInt(this.voteNumber.text.toString()) + 1).toString()
                        this.voteNumber.setTextColor(v.resources.getColor(R.color.golf_main_green, v.context.theme))
                    }
                } else if (v === this.voteButton) {
                    if (this.voteButton.isChecked) {
                        this.voteNumber.setTextColor(v.resources.getColor(R.color.golf_main_green, v.context.theme))
                        this.voteNumber.text = (Integer.parseInt(this.voteNumber.text.toString()) + 1).toString()
                    } else {
                        this.voteNumber.setTextColor(v.resources.getColor(R.color.black, v.context.theme))
                        this.voteNumber.text = (Integer.parseInt(this.voteNumber.text.toString()) - 1).toString()
                    }
                }
            }
        }
    }

    /**
     * Only the whole-row view reaches the item click callback. Other views that had this adapter
     * as their listener got their own lambdas in getView, so nothing else is handled here.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.ratingCassette) {
            mOnItemClickListener.onRatingItemClickListener()
        }
    }

    /**
     * 各項目の選択されていない場合の設定
     *
     * @param textView 未選択の項目の TextView
     * @param point 未選択の評価点数
     * @param format flomatするﾌｫｰﾏｯﾄ
     */
    private fun getNoTargetText(textView: TextView, point: String, format: String) {
        // The caller passes an empty string for a null point, so null and empty are both shown as
        // not rated.
        if (StringUtil.isEmpty(point)) { // "ポイント未選択の場合は 評価対象外をつける。"
            val spannable = SpannableStringBuilder()
            spannable.append(format.format("評価対象外"))
            // 先頭を点数が来る場所であると仮定する。
            spannable.setSpan(TextAppearanceSpan(context, R.style.notTargetTextAppearance), 3, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannable
        } else {
            textView.text = format.format(point)
        }
    }
    /**
     * Sets the expand label after a collapse, using the reply wording when the reply text is not
     * empty.
     */
    private fun setDetailLink(textView: TextView, replyMessage: CharSequence?) {
        if (StringUtil.isNotEmpty(replyMessage)) {
            textView.text = context.getString(R.string.rate_detail_open_is_replay)
        } else {
            textView.text = context.getString(R.string.rate_detail_open)
        }
    }

    /**
     * Leaves the label as it is while the detail layout is visible or invisible, so only a row
     * that is actually collapsed (GONE) gets the expand wording.
     */
    private fun changeTextPersonalReviewDetail(line: LinearLayout, tet: TextView, text: String) {
        if (line.visibility == View.GONE) {
            tet.text = text
        }
    }

    /**
     * Call this when the cursor changes so voteInfo and voteStatusList are rebuilt from position
     * 0. mDetailOpenMap is not reset here.
     */
    fun voteListReset() {
        voteInfo.clear()
        voteStatusList.clear()
        // Clearing the dummy cutoff lets rows without a nickname be judged again against the new
        // cursor data.
        isRatingDto = true
        dummyStartPosition = Int.MAX_VALUE
    }

    companion object {

        /** 要素の開閉のアニメーション にかかる 時間 */
        private const val ANIMATION_MILLI_SEC = 500

        private const val VOTE_COUNT_ZERO = "0"
    }

}
