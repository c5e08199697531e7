package jp.co.solnevan.jalangolf.activity.score

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import java.io.IOException
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.ui.EqualWidthHeightTextView
import calvizo.core.util.DisplayUtil
import calvizo.core.view.EllipsizingTextView

// スコアフレーム選択画面
class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

    /**
     * When this is null, init shows the bundled default image instead of a cropped photo.
     */
    private var croppedUri: Uri? = null

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName1: EllipsizingTextView

    // 前半
    private lateinit var frontCourseName1: EllipsizingTextView
    // 後半
    private lateinit var backLayout1: LinearLayout
    private lateinit var backCourseName1: EllipsizingTextView
    private lateinit var backTotalScore1: TextView
    private lateinit var backTotalPutt1: TextView
    // ホールNo
    // 前半
    private lateinit var frontHoleNo1_1: TextView
    private lateinit var frontHoleNo1_2: TextView
    // 後半
    private lateinit var backHoleNo1_1: TextView
    private lateinit var backHoleNo1_2: TextView
    private lateinit var backHoleNo1_3: TextView
    private lateinit var backHoleNo1_4: TextView
    private lateinit var backHoleNo1_5: TextView
    private lateinit var backHoleNo1_6: TextView
    private lateinit var backHoleNo1_7: TextView
    private lateinit var backHoleNo1_8: TextView
    private lateinit var backHoleNo1_9: TextView
    // ホールインワン、イーグル以下スコア
    // 後半
    private lateinit var backScoreResult1_1: TextView
    private lateinit var backScoreResult1_2: TextView
    private lateinit var backScoreResult1_3: TextView
    private lateinit var backScoreResult1_4: TextView
    private lateinit var backScoreResult1_5: TextView
    private lateinit var backScoreResult1_6: TextView
    private lateinit var backScoreResult1_7: TextView
    private lateinit var backScoreResult1_8: TextView
    private lateinit var backScoreResult1_9: TextView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName2: EllipsizingTextView

    // 前半
    private lateinit var frontCourseName2: EllipsizingTextView
    // 後半
    private lateinit var backLayout2: LinearLayout
    private lateinit var backCourseName2: EllipsizingTextView
    private lateinit var backTotalScore2: TextView
    private lateinit var backTotalPutt2: TextView
    // ホールNo
    private lateinit var backHoleNo2_1: TextView
    private lateinit var backHoleNo2_2: TextView
    private lateinit var backHoleNo2_3: TextView
    private lateinit var backHoleNo2_4: TextView
    private lateinit var backHoleNo2_5: TextView
    private lateinit var backHoleNo2_6: TextView
    private lateinit var backHoleNo2_7: TextView
    private lateinit var backHoleNo2_8: TextView
    private lateinit var backHoleNo2_9: TextView
    // ホールインワン、イーグル以下スコア
    private lateinit var backSeparateLine2: LinearLayout
    private lateinit var backScoreResult2_1: TextView
    private lateinit var backScoreResult2_2: TextView
    private lateinit var backScoreResult2_3: TextView
    private lateinit var backScoreResult2_4: TextView
    private lateinit var backScoreResult2_5: TextView
    private lateinit var backScoreResult2_6: TextView
    private lateinit var backScoreResult2_7: TextView
    private lateinit var backScoreResult2_8: TextView
    private lateinit var backScoreResult2_9: TextView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName3: EllipsizingTextView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName4: EllipsizingTextView

    // 前半
    private lateinit var frontCourseName4: EllipsizingTextView
    // 後半
    private lateinit var backLayout4: LinearLayout
    private lateinit var backCourseName4: EllipsizingTextView
    private lateinit var backTotalScore4: TextView
    private lateinit var backTotalPutt4: TextView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName5: EllipsizingTextView

    // スコアの横の赤線
    private lateinit var frame5: ImageView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName6: EllipsizingTextView

    // 前半
    private lateinit var frontCourseName6: EllipsizingTextView
    // 後半
    private lateinit var backLayout6: LinearLayout
    private lateinit var backCourseName6: EllipsizingTextView
    private lateinit var backTotalScore6: TextView
    // ホールNo
    private lateinit var backHoleNo6_1: TextView
    private lateinit var backHoleNo6_2: TextView
    private lateinit var backHoleNo6_3: TextView
    private lateinit var backHoleNo6_4: TextView
    private lateinit var backHoleNo6_5: TextView
    private lateinit var backHoleNo6_6: TextView
    private lateinit var backHoleNo6_7: TextView
    private lateinit var backHoleNo6_8: TextView
    private lateinit var backHoleNo6_9: TextView
    // ホールインワン、イーグル以下スコア
    private lateinit var backSeparateLine6: LinearLayout
    // 後半
    private lateinit var backScoreResult6_1: TextView
    private lateinit var backScoreResult6_2: TextView
    private lateinit var backScoreResult6_3: TextView
    private lateinit var backScoreResult6_4: TextView
    private lateinit var backScoreResult6_5: TextView
    private lateinit var backScoreResult6_6: TextView
    private lateinit var backScoreResult6_7: TextView
    private lateinit var backScoreResult6_8: TextView
    private lateinit var backScoreResult6_9: TextView

    // スコアの横の赤線
    private lateinit var frame6: ImageView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName7: EllipsizingTextView

    // スコアの横の赤線
    private lateinit var frame7: ImageView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName8: EllipsizingTextView

    // ホールインワン、イーグル以下スコア
    // 後半
    private lateinit var backScoreResult8_1: TextView
    private lateinit var backScoreResult8_2: TextView
    private lateinit var backScoreResult8_3: TextView
    private lateinit var backScoreResult8_4: TextView
    private lateinit var backScoreResult8_5: TextView
    private lateinit var backScoreResult8_6: TextView
    private lateinit var backScoreResult8_7: TextView
    private lateinit var backScoreResult8_8: TextView
    private lateinit var backScoreResult8_9: TextView

    // スコアの横の赤線
    private lateinit var frame8: ImageView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName9: EllipsizingTextView

    // ホールインワン、イーグル以下スコア
    // 後半
    private lateinit var backScoreResult9_1: TextView
    private lateinit var backScoreResult9_2: TextView
    private lateinit var backScoreResult9_3: TextView
    private lateinit var backScoreResult9_4: TextView
    private lateinit var backScoreResult9_5: TextView
    private lateinit var backScoreResult9_6: TextView
    private lateinit var backScoreResult9_7: TextView
    private lateinit var backScoreResult9_8: TextView
    private lateinit var backScoreResult9_9: TextView

    // スコアの横の赤線
    private lateinit var frame9: ImageView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName10: EllipsizingTextView

    // スコア
    private lateinit var backTotalScore10: EqualWidthHeightTextView
    // ホールインワン、イーグル以下スコア
    // 後半
    private lateinit var backScoreResult10_1: TextView
    private lateinit var backScoreResult10_2: TextView
    private lateinit var backScoreResult10_3: TextView
    private lateinit var backScoreResult10_4: TextView
    private lateinit var backScoreResult10_5: TextView
    private lateinit var backScoreResult10_6: TextView
    private lateinit var backScoreResult10_7: TextView
    private lateinit var backScoreResult10_8: TextView
    private lateinit var backScoreResult10_9: TextView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName11: EllipsizingTextView

    // スコアの横の赤線
    private lateinit var frame11: ImageView

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName12: EllipsizingTextView

    /**
     * This method binds the views of all twelve frame layouts plus the tab and colour controls. It
     * must run after the content view holding these ids is set, because every lookup searches the
     * inflated hierarchy and the lateinit fields are used elsewhere without checks.
     */
    private fun init() {
        // 以下、写真フレーム部分のセットアップ
        scorePhotoLayout = findViewById(R.id.score_photo_layout)
        scorePhotoImage =  findViewById(R.id.score_photo_image)
        // 写真は画面幅の正方形で表示する
        val lp = scorePhotoImage.layoutParams
        // Width and height both take the display width, so the square's side follows the screen
        // width. For example, a 1080 px wide display gives a 1080 × 1080 photo area, whatever the
        // screen height is.
        lp.width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
        lp.height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
        // The params are assigned back so the view requests a new layout. Changing the fields on
        // lp alone does not trigger a relayout.
        scorePhotoImage.layoutParams = lp
        // Only IOException is caught here. If the Uri cannot be read, the photo view is left
        // without a bitmap and the stack trace is printed. The rest of init still runs, so every
        // frame and tab is bound either way.
        try {
            // トリミング済みの写真がなければデフォルト画像を使う
            val bitmap: Bitmap = if (croppedUri != null) {
                // The !! is needed because croppedUri is a mutable property, so Kotlin cannot
                // smart-cast it after the null check. The check on the line above is what keeps
                // this from throwing.
                getBitmapFromUri(croppedUri!!, this)
            } else {
                // Decoding a bundled resource declares no IOException, so the catch below only
                // matters for the Uri branch.
                BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }
            // This is reached only after one of the two decodes has returned. A thrown IOException
            // skips it and leaves any previous image in place.
            scorePhotoImage.setImageBitmap(bitmap)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The numeric suffix groups the views of one frame layout, numbered 1 to 12. Each layout
        // binds its own subset: some have per-hole rows and some have only a total. A field
        // missing for a given number is simply not part of that frame.
        scorePhotoLayout1 = findViewById(R.id.score_photo_layout_1)
        playDate1 = findViewById(R.id.play_date_1)
        clubName1 = findViewById(R.id.club_name_1)
        // スコア
        // 前半
        scoreLayout1 = findViewById(R.id.score_layout_1)
        frontLayout1 = findViewById(R.id.front_layout_1)
        frontCourseName1 = findViewById(R.id.front_course_name_1)
        frontTotalScore1 = findViewById(R.id.front_total_score_1)
        frontTotalPutt1 = findViewById(R.id.front_total_putt_1)
        // 後半
        backLayout1 = findViewById(R.id.back_layout_1)
        backCourseName1 = findViewById(R.id.back_course_name_1)
        backTotalScore1 = findViewById(R.id.back_total_score_1)
        backTotalPutt1 = findViewById(R.id.back_total_putt_1)
        // 通算
        totalLayout1 = findViewById(R.id.total_layout_1)
        totalScore1 = findViewById(R.id.total_score_1)
        totalPutt1 = findViewById(R.id.total_putt_1)
        // ホールNo
        holeNoLayout1 = findViewById(R.id.hole_no_layout_1)
        // 前半
        frontHoleNo1_1 = findViewById(R.id.front_hole_no_1_1)
        frontHoleNo1_2 = findViewById(R.id.front_hole_no_1_2)
        frontHoleNo1_3 = findViewById(R.id.front_hole_no_1_3)
        frontHoleNo1_4 = findViewById(R.id.front_hole_no_1_4)
        frontHoleNo1_5 = findViewById(R.id.front_hole_no_1_5)
        frontHoleNo1_6 = findViewById(R.id.front_hole_no_1_6)
        frontHoleNo1_7 = findViewById(R.id.front_hole_no_1_7)
        frontHoleNo1_8 = findViewById(R.id.front_hole_no_1_8)
        frontHoleNo1_9 = findViewById(R.id.front_hole_no_1_9)
        // Array slot i holds the view for hole i + 1 of this half, so index 0 is the first hole
        // and index 8 the ninth. The arrays must have at least nine slots, or these stores throw.
        frontHoleNoArray1[0] = frontHoleNo1_1
        frontHoleNoArray1[1] = frontHoleNo1_2
        frontHoleNoArray1[2] = frontHoleNo1_3
        frontHoleNoArray1[3] = frontHoleNo1_4
        frontHoleNoArray1[4] = frontHoleNo1_5
        frontHoleNoArray1[5] = frontHoleNo1_6
        frontHoleNoArray1[6] = frontHoleNo1_7
        frontHoleNoArray1[7] = frontHoleNo1_8
        frontHoleNoArray1[8] = frontHoleNo1_9
        // 後半
        backHoleNo1_1 = findViewById(R.id.back_hole_no_1_1)
        backHoleNo1_2 = findViewById(R.id.back_hole_no_1_2)
        backHoleNo1_3 = findViewById(R.id.back_hole_no_1_3)
        backHoleNo1_4 = findViewById(R.id.back_hole_no_1_4)
        backHoleNo1_5 = findViewById(R.id.back_hole_no_1_5)
        backHoleNo1_6 = findViewById(R.id.back_hole_no_1_6)
        backHoleNo1_7 = findViewById(R.id.back_hole_no_1_7)
        backHoleNo1_8 = findViewById(R.id.back_hole_no_1_8)
        backHoleNo1_9 = findViewById(R.id.back_hole_no_1_9)
        // These follow the same indexing as the front arrays, with slot 0 as the first hole of the
        // back half. This keeps front and back loops able to share one index.
        backHoleNoArray1[0] = backHoleNo1_1
        backHoleNoArray1[1] = backHoleNo1_2
        backHoleNoArray1[2] = backHoleNo1_3
        backHoleNoArray1[3] = backHoleNo1_4
        backHoleNoArray1[4] = backHoleNo1_5
        backHoleNoArray1[5] = backHoleNo1_6
        backHoleNoArray1[6] = backHoleNo1_7
        backHoleNoArray1[7] = backHoleNo1_8
        backHoleNoArray1[8] = backHoleNo1_9
        // ホールインワン、イーグル以下スコア
        scoreResultLayout1 = findViewById(R.id.score_result_layout_1)
        // 前半
        frontScoreResult1_1 = findViewById(R.id.front_score_result_1_1)
        frontScoreResult1_2 = findViewById(R.id.front_score_result_1_2)
        frontScoreResult1_3 = findViewById(R.id.front_score_result_1_3)
        frontScoreResult1_4 = findViewById(R.id.front_score_result_1_4)
        frontScoreResult1_5 = findViewById(R.id.front_score_result_1_5)
        frontScoreResult1_6 = findViewById(R.id.front_score_result_1_6)
        frontScoreResult1_7 = findViewById(R.id.front_score_result_1_7)
        frontScoreResult1_8 = findViewById(R.id.front_score_result_1_8)
        frontScoreResult1_9 = findViewById(R.id.front_score_result_1_9)
        // Result slots line up with the hole number slots above, so the same index addresses the
        // number and the result for one hole.
        frontScoreResultArray1[0] = frontScoreResult1_1
        frontScoreResultArray1[1] = frontScoreResult1_2
        frontScoreResultArray1[2] = frontScoreResult1_3
        frontScoreResultArray1[3] = frontScoreResult1_4
        frontScoreResultArray1[4] = frontScoreResult1_5
        frontScoreResultArray1[5] = frontScoreResult1_6
        frontScoreResultArray1[6] = frontScoreResult1_7
        frontScoreResultArray1[7] = frontScoreResult1_8
        frontScoreResultArray1[8] = frontScoreResult1_9
        // 後半
        backScoreResult1_1 = findViewById(R.id.back_score_result_1_1)
        backScoreResult1_2 = findViewById(R.id.back_score_result_1_2)
        backScoreResult1_3 = findViewById(R.id.back_score_result_1_3)
        backScoreResult1_4 = findViewById(R.id.back_score_result_1_4)
        backScoreResult1_5 = findViewById(R.id.back_score_result_1_5)
        backScoreResult1_6 = findViewById(R.id.back_score_result_1_6)
        backScoreResult1_7 = findViewById(R.id.back_score_result_1_7)
        backScoreResult1_8 = findViewById(R.id.back_score_result_1_8)
        backScoreResult1_9 = findViewById(R.id.back_score_result_1_9)
        // Back results use the same slot order as the back hole numbers, 0 through 8.
        backScoreResultArray1[0] = backScoreResult1_1
        backScoreResultArray1[1] = backScoreResult1_2
        backScoreResultArray1[2] = backScoreResult1_3
        backScoreResultArray1[3] = backScoreResult1_4
        backScoreResultArray1[4] = backScoreResult1_5
        backScoreResultArray1[5] = backScoreResult1_6
        backScoreResultArray1[6] = backScoreResult1_7
        backScoreResultArray1[7] = backScoreResult1_8
        backScoreResultArray1[8] = backScoreResult1_9

        // 背景のグラデーション
        gradient1_1 = findViewById(R.id.gradient_1_1)
        // Frame 1 has two gradient views and a single logo, while frame 2 below has one gradient
        // and two logos. Code that styles frames must not assume one of each.
        gradient1_2 = findViewById(R.id.gradient_1_2)

        // お花のロゴ
        logo1 = findViewById(R.id.logo_1)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout2 = findViewById(R.id.score_photo_layout_2)
        playDate2 = findViewById(R.id.play_date_2)
        clubName2 = findViewById(R.id.club_name_2)
        // スコア
        // 前半
        scoreLayout2 = findViewById(R.id.score_layout_2)
        frontLayout2 = findViewById(R.id.front_layout_2)
        frontCourseName2 = findViewById(R.id.front_course_name_2)
        frontTotalScore2 = findViewById(R.id.front_total_score_2)
        frontTotalPutt2 = findViewById(R.id.front_total_putt_2)
        // 後半
        backLayout2 = findViewById(R.id.back_layout_2)
        backCourseName2 = findViewById(R.id.back_course_name_2)
        backTotalScore2 = findViewById(R.id.back_total_score_2)
        backTotalPutt2 = findViewById(R.id.back_total_putt_2)
        // 通算
        totalLayout2 = findViewById(R.id.total_layout_2)
        totalScore2 = findViewById(R.id.total_score_2)
        totalPutt2 = findViewById(R.id.total_putt_2)
        // ホールNo
        holeNoLayout2 = findViewById(R.id.hole_no_layout_2)
        // 前半
        frontHoleNo2_1 = findViewById(R.id.front_hole_no_2_1)
        frontHoleNo2_2 = findViewById(R.id.front_hole_no_2_2)
        frontHoleNo2_3 = findViewById(R.id.front_hole_no_2_3)
        frontHoleNo2_4 = findViewById(R.id.front_hole_no_2_4)
        frontHoleNo2_5 = findViewById(R.id.front_hole_no_2_5)
        frontHoleNo2_6 = findViewById(R.id.front_hole_no_2_6)
        frontHoleNo2_7 = findViewById(R.id.front_hole_no_2_7)
        frontHoleNo2_8 = findViewById(R.id.front_hole_no_2_8)
        frontHoleNo2_9 = findViewById(R.id.front_hole_no_2_9)
        frontHoleNoArray2[0] = frontHoleNo2_1
        frontHoleNoArray2[1] = frontHoleNo2_2
        frontHoleNoArray2[2] = frontHoleNo2_3
        frontHoleNoArray2[3] = frontHoleNo2_4
        frontHoleNoArray2[4] = frontHoleNo2_5
        frontHoleNoArray2[5] = frontHoleNo2_6
        frontHoleNoArray2[6] = frontHoleNo2_7
        frontHoleNoArray2[7] = frontHoleNo2_8
        frontHoleNoArray2[8] = frontHoleNo2_9
        // 後半
        backHoleNo2_1 = findViewById(R.id.back_hole_no_2_1)
        backHoleNo2_2 = findViewById(R.id.back_hole_no_2_2)
        backHoleNo2_3 = findViewById(R.id.back_hole_no_2_3)
        backHoleNo2_4 = findViewById(R.id.back_hole_no_2_4)
        backHoleNo2_5 = findViewById(R.id.back_hole_no_2_5)
        backHoleNo2_6 = findViewById(R.id.back_hole_no_2_6)
        backHoleNo2_7 = findViewById(R.id.back_hole_no_2_7)
        backHoleNo2_8 = findViewById(R.id.back_hole_no_2_8)
        backHoleNo2_9 = findViewById(R.id.back_hole_no_2_9)
        backHoleNoArray2[0] = backHoleNo2_1
        backHoleNoArray2[1] = backHoleNo2_2
        backHoleNoArray2[2] = backHoleNo2_3
        backHoleNoArray2[3] = backHoleNo2_4
        backHoleNoArray2[4] = backHoleNo2_5
        backHoleNoArray2[5] = backHoleNo2_6
        backHoleNoArray2[6] = backHoleNo2_7
        backHoleNoArray2[7] = backHoleNo2_8
        backHoleNoArray2[8] = backHoleNo2_9
        // ホールインワン、イーグル以下スコア
        frontSeparateLine2 = findViewById(R.id.front_separate_line_2)
        // Separator lines between halves exist only for frames 2 and 6. No other frame binds them.
        backSeparateLine2 = findViewById(R.id.back_separate_line_2)
        scoreResultLayout2 = findViewById(R.id.score_result_layout_2)
        // 前半
        frontScoreResult2_1 = findViewById(R.id.front_score_result_2_1)
        frontScoreResult2_2 = findViewById(R.id.front_score_result_2_2)
        frontScoreResult2_3 = findViewById(R.id.front_score_result_2_3)
        frontScoreResult2_4 = findViewById(R.id.front_score_result_2_4)
        frontScoreResult2_5 = findViewById(R.id.front_score_result_2_5)
        frontScoreResult2_6 = findViewById(R.id.front_score_result_2_6)
        frontScoreResult2_7 = findViewById(R.id.front_score_result_2_7)
        frontScoreResult2_8 = findViewById(R.id.front_score_result_2_8)
        frontScoreResult2_9 = findViewById(R.id.front_score_result_2_9)
        frontScoreResultArray2[0] = frontScoreResult2_1
        frontScoreResultArray2[1] = frontScoreResult2_2
        frontScoreResultArray2[2] = frontScoreResult2_3
        frontScoreResultArray2[3] = frontScoreResult2_4
        frontScoreResultArray2[4] = frontScoreResult2_5
        frontScoreResultArray2[5] = frontScoreResult2_6
        frontScoreResultArray2[6] = frontScoreResult2_7
        frontScoreResultArray2[7] = frontScoreResult2_8
        frontScoreResultArray2[8] = frontScoreResult2_9
        // 後半
        backScoreResult2_1 = findViewById(R.id.back_score_result_2_1)
        backScoreResult2_2 = findViewById(R.id.back_score_result_2_2)
        backScoreResult2_3 = findViewById(R.id.back_score_result_2_3)
        backScoreResult2_4 = findViewById(R.id.back_score_result_2_4)
        backScoreResult2_5 = findViewById(R.id.back_score_result_2_5)
        backScoreResult2_6 = findViewById(R.id.back_score_result_2_6)
        backScoreResult2_7 = findViewById(R.id.back_score_result_2_7)
        backScoreResult2_8 = findViewById(R.id.back_score_result_2_8)
        backScoreResult2_9 = findViewById(R.id.back_score_result_2_9)
        backScoreResultArray2[0] = backScoreResult2_1
        backScoreResultArray2[1] = backScoreResult2_2
        backScoreResultArray2[2] = backScoreResult2_3
        backScoreResultArray2[3] = backScoreResult2_4
        backScoreResultArray2[4] = backScoreResult2_5
        backScoreResultArray2[5] = backScoreResult2_6
        backScoreResultArray2[6] = backScoreResult2_7
        backScoreResultArray2[7] = backScoreResult2_8
        backScoreResultArray2[8] = backScoreResult2_9

        // 背景のグラデーション
        gradient2 = findViewById(R.id.gradient_2)

        // お花のロゴ
        logo2_1 = findViewById(R.id.logo_2_1)
        logo2_2 = findViewById(R.id.logo_2_2)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout3 = findViewById(R.id.score_photo_layout_3)
        // Frame 3 carries only the date, club name, total score, gradient and logo. It has no
        // half, hole or result rows.
        playDate3 = findViewById(R.id.play_date_3)
        clubName3 = findViewById(R.id.club_name_3)
        // スコア
        totalScore3 = findViewById(R.id.total_score_3)

        // 背景のグラデーション
        gradient3 = findViewById(R.id.gradient_3)

        // お花のロゴ
        logo3 = findViewById(R.id.logo_3)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout4 = findViewById(R.id.score_photo_layout_4)
        // Frame 4 has per-half and overall score and putt totals but no hole numbers or per-hole
        // results.
        playDate4 = findViewById(R.id.play_date_4)
        clubName4 = findViewById(R.id.club_name_4)
        // スコア
        // 前半
        scoreLayout4 = findViewById(R.id.score_layout_4)
        frontLayout4 = findViewById(R.id.front_layout_4)
        frontCourseName4 = findViewById(R.id.front_course_name_4)
        frontTotalScore4 = findViewById(R.id.front_total_score_4)
        frontTotalPutt4 = findViewById(R.id.front_total_putt_4)
        // 後半
        backLayout4 = findViewById(R.id.back_layout_4)
        backCourseName4 = findViewById(R.id.back_course_name_4)
        backTotalScore4 = findViewById(R.id.back_total_score_4)
        backTotalPutt4 = findViewById(R.id.back_total_putt_4)
        // 合計
        totalLayout4 = findViewById(R.id.total_layout_4)
        totalScore4 = findViewById(R.id.total_score_4)
        totalPutt4 = findViewById(R.id.total_putt_4)

        // 背景のグラデーション
        gradient4 = findViewById(R.id.gradient_4)

        // お花のロゴ
        logo4 = findViewById(R.id.logo_4)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout5 = findViewById(R.id.score_photo_layout_5)
        // Frame 5 shows a total score next to the red line frame and has no gradient.
        playDate5 = findViewById(R.id.play_date_5)
        clubName5 = findViewById(R.id.club_name_5)
        // スコア
        totalScore5 = findViewById(R.id.total_score_5)

        // お花のロゴ
        logo5 = findViewById(R.id.logo_5)

        // スコアの横の赤線
        frame5 = findViewById(R.id.frame_5)
        // image5 is bound together with frame5 under the red line heading, so it belongs to frame
        // 5's decoration.
        image5 = findViewById(R.id.image_5)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout6 = findViewById(R.id.score_photo_layout_6)
        playDate6 = findViewById(R.id.play_date_6)
        clubName6 = findViewById(R.id.club_name_6)
        // スコア
        // 前半
        scoreLayout6 = findViewById(R.id.score_layout_6)
        frontLayout6 = findViewById(R.id.front_layout_6)
        frontCourseName6 = findViewById(R.id.front_course_name_6)
        // Frame 6 binds front, back and overall scores but no putt counts, unlike frames 1, 2 and
        // 4.
        frontTotalScore6 = findViewById(R.id.front_total_score_6)
        // 後半
        backLayout6 = findViewById(R.id.back_layout_6)
        backCourseName6 = findViewById(R.id.back_course_name_6)
        backTotalScore6 = findViewById(R.id.back_total_score_6)
        // 合計
        totalScore6 = findViewById(R.id.total_score_6)
        // ホールNo
        holeNoLayout6 = findViewById(R.id.hole_no_layout_6)
        // 前半
        frontHoleNo6_1 = findViewById(R.id.front_hole_no_6_1)
        frontHoleNo6_2 = findViewById(R.id.front_hole_no_6_2)
        frontHoleNo6_3 = findViewById(R.id.front_hole_no_6_3)
        frontHoleNo6_4 = findViewById(R.id.front_hole_no_6_4)
        frontHoleNo6_5 = findViewById(R.id.front_hole_no_6_5)
        frontHoleNo6_6 = findViewById(R.id.front_hole_no_6_6)
        frontHoleNo6_7 = findViewById(R.id.front_hole_no_6_7)
        frontHoleNo6_8 = findViewById(R.id.front_hole_no_6_8)
        frontHoleNo6_9 = findViewById(R.id.front_hole_no_6_9)
        frontHoleNoArray6[0] = frontHoleNo6_1
        frontHoleNoArray6[1] = frontHoleNo6_2
        frontHoleNoArray6[2] = frontHoleNo6_3
        frontHoleNoArray6[3] = frontHoleNo6_4
        frontHoleNoArray6[4] = frontHoleNo6_5
        frontHoleNoArray6[5] = frontHoleNo6_6
        frontHoleNoArray6[6] = frontHoleNo6_7
        frontHoleNoArray6[7] = frontHoleNo6_8
        frontHoleNoArray6[8] = frontHoleNo6_9
        // 後半
        backHoleNo6_1 = findViewById(R.id.back_hole_no_6_1)
        backHoleNo6_2 = findViewById(R.id.back_hole_no_6_2)
        backHoleNo6_3 = findViewById(R.id.back_hole_no_6_3)
        backHoleNo6_4 = findViewById(R.id.back_hole_no_6_4)
        backHoleNo6_5 = findViewById(R.id.back_hole_no_6_5)
        backHoleNo6_6 = findViewById(R.id.back_hole_no_6_6)
        backHoleNo6_7 = findViewById(R.id.back_hole_no_6_7)
        backHoleNo6_8 = findViewById(R.id.back_hole_no_6_8)
        backHoleNo6_9 = findViewById(R.id.back_hole_no_6_9)
        backHoleNoArray6[0] = backHoleNo6_1
        backHoleNoArray6[1] = backHoleNo6_2
        backHoleNoArray6[2] = backHoleNo6_3
        backHoleNoArray6[3] = backHoleNo6_4
        backHoleNoArray6[4] = backHoleNo6_5
        backHoleNoArray6[5] = backHoleNo6_6
        backHoleNoArray6[6] = backHoleNo6_7
        backHoleNoArray6[7] = backHoleNo6_8
        backHoleNoArray6[8] = backHoleNo6_9
        // ホールインワン、イーグル以下スコア
        frontSeparateLine6 = findViewById(R.id.front_separate_line_6)
        backSeparateLine6 = findViewById(R.id.back_separate_line_6)
        scoreResultLayout6 = findViewById(R.id.score_result_layout_6)
        // 前半
        frontScoreResult6_1 = findViewById(R.id.front_score_result_6_1)
        frontScoreResult6_2 = findViewById(R.id.front_score_result_6_2)
        frontScoreResult6_3 = findViewById(R.id.front_score_result_6_3)
        frontScoreResult6_4 = findViewById(R.id.front_score_result_6_4)
        frontScoreResult6_5 = findViewById(R.id.front_score_result_6_5)
        frontScoreResult6_6 = findViewById(R.id.front_score_result_6_6)
        frontScoreResult6_7 = findViewById(R.id.front_score_result_6_7)
        frontScoreResult6_8 = findViewById(R.id.front_score_result_6_8)
        frontScoreResult6_9 = findViewById(R.id.front_score_result_6_9)
        frontScoreResultArray6[0] = frontScoreResult6_1
        frontScoreResultArray6[1] = frontScoreResult6_2
        frontScoreResultArray6[2] = frontScoreResult6_3
        frontScoreResultArray6[3] = frontScoreResult6_4
        frontScoreResultArray6[4] = frontScoreResult6_5
        frontScoreResultArray6[5] = frontScoreResult6_6
        frontScoreResultArray6[6] = frontScoreResult6_7
        frontScoreResultArray6[7] = frontScoreResult6_8
        frontScoreResultArray6[8] = frontScoreResult6_9
        // 後半
        backScoreResult6_1 = findViewById(R.id.back_score_result_6_1)
        backScoreResult6_2 = findViewById(R.id.back_score_result_6_2)
        backScoreResult6_3 = findViewById(R.id.back_score_result_6_3)
        backScoreResult6_4 = findViewById(R.id.back_score_result_6_4)
        backScoreResult6_5 = findViewById(R.id.back_score_result_6_5)
        backScoreResult6_6 = findViewById(R.id.back_score_result_6_6)
        backScoreResult6_7 = findViewById(R.id.back_score_result_6_7)
        backScoreResult6_8 = findViewById(R.id.back_score_result_6_8)
        backScoreResult6_9 = findViewById(R.id.back_score_result_6_9)
        backScoreResultArray6[0] = backScoreResult6_1
        backScoreResultArray6[1] = backScoreResult6_2
        backScoreResultArray6[2] = backScoreResult6_3
        backScoreResultArray6[3] = backScoreResult6_4
        backScoreResultArray6[4] = backScoreResult6_5
        backScoreResultArray6[5] = backScoreResult6_6
        backScoreResultArray6[6] = backScoreResult6_7
        backScoreResultArray6[7] = backScoreResult6_8
        backScoreResultArray6[8] = backScoreResult6_9
        // 背景のグラデーション
        gradient6 = findViewById(R.id.gradient_6)

        // お花のロゴ
        logo6 = findViewById(R.id.logo_6)

        // スコアの横の赤線
        frame6 = findViewById(R.id.frame_6)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout7 = findViewById(R.id.score_photo_layout_7)
        playDate7 = findViewById(R.id.play_date_7)
        clubName7 = findViewById(R.id.club_name_7)
        // スコア
        totalText7 = findViewById(R.id.total_text_7)
        totalScore7 = findViewById(R.id.total_score_7)

        // お花のロゴ
        logo7 = findViewById(R.id.logo_7)

        // スコアの横の赤線
        frame7 = findViewById(R.id.frame_7)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout8 = findViewById(R.id.score_photo_layout_8)
        // Frames 8 and 9 show per-hole results without hole number rows, so results are the only
        // per-hole views here.
        playDate8 = findViewById(R.id.play_date_8)
        clubName8 = findViewById(R.id.club_name_8)
        // スコア
        totalScore8 = findViewById(R.id.total_score_8)
        // ホールインワン、イーグル以下スコア
        scoreResultLayout8 = findViewById(R.id.score_result_layout_8)
        // 前半
        frontScoreResult8_1 = findViewById(R.id.front_score_result_8_1)
        frontScoreResult8_2 = findViewById(R.id.front_score_result_8_2)
        frontScoreResult8_3 = findViewById(R.id.front_score_result_8_3)
        frontScoreResult8_4 = findViewById(R.id.front_score_result_8_4)
        frontScoreResult8_5 = findViewById(R.id.front_score_result_8_5)
        frontScoreResult8_6 = findViewById(R.id.front_score_result_8_6)
        frontScoreResult8_7 = findViewById(R.id.front_score_result_8_7)
        frontScoreResult8_8 = findViewById(R.id.front_score_result_8_8)
        frontScoreResult8_9 = findViewById(R.id.front_score_result_8_9)
        frontScoreResultArray8[0] = frontScoreResult8_1
        frontScoreResultArray8[1] = frontScoreResult8_2
        frontScoreResultArray8[2] = frontScoreResult8_3
        frontScoreResultArray8[3] = frontScoreResult8_4
        frontScoreResultArray8[4] = frontScoreResult8_5
        frontScoreResultArray8[5] = frontScoreResult8_6
        frontScoreResultArray8[6] = frontScoreResult8_7
        frontScoreResultArray8[7] = frontScoreResult8_8
        frontScoreResultArray8[8] = frontScoreResult8_9
        // 後半
        backScoreResult8_1 = findViewById(R.id.back_score_result_8_1)
        backScoreResult8_2 = findViewById(R.id.back_score_result_8_2)
        backScoreResult8_3 = findViewById(R.id.back_score_result_8_3)
        backScoreResult8_4 = findViewById(R.id.back_score_result_8_4)
        backScoreResult8_5 = findViewById(R.id.back_score_result_8_5)
        backScoreResult8_6 = findViewById(R.id.back_score_result_8_6)
        backScoreResult8_7 = findViewById(R.id.back_score_result_8_7)
        backScoreResult8_8 = findViewById(R.id.back_score_result_8_8)
        backScoreResult8_9 = findViewById(R.id.back_score_result_8_9)
        backScoreResultArray8[0] = backScoreResult8_1
        backScoreResultArray8[1] = backScoreResult8_2
        backScoreResultArray8[2] = backScoreResult8_3
        backScoreResultArray8[3] = backScoreResult8_4
        backScoreResultArray8[4] = backScoreResult8_5
        backScoreResultArray8[5] = backScoreResult8_6
        backScoreResultArray8[6] = backScoreResult8_7
        backScoreResultArray8[7] = backScoreResult8_8
        backScoreResultArray8[8] = backScoreResult8_9

        // 背景のグラデーション
        gradient8 = findViewById(R.id.gradient_8)

        // スコアの横の赤線
        frame8 = findViewById(R.id.frame_8)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout9 = findViewById(R.id.score_photo_layout_9)
        playDate9 = findViewById(R.id.play_date_9)
        clubName9 = findViewById(R.id.club_name_9)
        // スコア
        totalScore9 = findViewById(R.id.total_score_9)
        // ホールインワン、イーグル以下スコア
        scoreResultLayout9 = findViewById(R.id.score_result_layout_9)
        // 前半
        frontScoreResult9_1 = findViewById(R.id.front_score_result_9_1)
        frontScoreResult9_2 = findViewById(R.id.front_score_result_9_2)
        frontScoreResult9_3 = findViewById(R.id.front_score_result_9_3)
        frontScoreResult9_4 = findViewById(R.id.front_score_result_9_4)
        frontScoreResult9_5 = findViewById(R.id.front_score_result_9_5)
        frontScoreResult9_6 = findViewById(R.id.front_score_result_9_6)
        frontScoreResult9_7 = findViewById(R.id.front_score_result_9_7)
        frontScoreResult9_8 = findViewById(R.id.front_score_result_9_8)
        frontScoreResult9_9 = findViewById(R.id.front_score_result_9_9)
        frontScoreResultArray9[0] = frontScoreResult9_1
        frontScoreResultArray9[1] = frontScoreResult9_2
        frontScoreResultArray9[2] = frontScoreResult9_3
        frontScoreResultArray9[3] = frontScoreResult9_4
        frontScoreResultArray9[4] = frontScoreResult9_5
        frontScoreResultArray9[5] = frontScoreResult9_6
        frontScoreResultArray9[6] = frontScoreResult9_7
        frontScoreResultArray9[7] = frontScoreResult9_8
        frontScoreResultArray9[8] = frontScoreResult9_9
        // 後半
        backScoreResult9_1 = findViewById(R.id.back_score_result_9_1)
        backScoreResult9_2 = findViewById(R.id.back_score_result_9_2)
        backScoreResult9_3 = findViewById(R.id.back_score_result_9_3)
        backScoreResult9_4 = findViewById(R.id.back_score_result_9_4)
        backScoreResult9_5 = findViewById(R.id.back_score_result_9_5)
        backScoreResult9_6 = findViewById(R.id.back_score_result_9_6)
        backScoreResult9_7 = findViewById(R.id.back_score_result_9_7)
        backScoreResult9_8 = findViewById(R.id.back_score_result_9_8)
        backScoreResult9_9 = findViewById(R.id.back_score_result_9_9)
        backScoreResultArray9[0] = backScoreResult9_1
        backScoreResultArray9[1] = backScoreResult9_2
        backScoreResultArray9[2] = backScoreResult9_3
        backScoreResultArray9[3] = backScoreResult9_4
        backScoreResultArray9[4] = backScoreResult9_5
        backScoreResultArray9[5] = backScoreResult9_6
        backScoreResultArray9[6] = backScoreResult9_7
        backScoreResultArray9[7] = backScoreResult9_8
        backScoreResultArray9[8] = backScoreResult9_9

        // お花のロゴ
        logo9 = findViewById(R.id.logo_9)

        // スコアの横の赤線
        frame9 = findViewById(R.id.frame_9)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout10 = findViewById(R.id.score_photo_layout_10)
        // Frame 10 has front, back and overall scores plus per-hole results, but no hole numbers
        // or course names.
        playDate10 = findViewById(R.id.play_date_10)
        clubName10 = findViewById(R.id.club_name_10)
        // スコア
        totalScore10 = findViewById(R.id.total_score_10)
        // スコア
        frontTotalScore10 = findViewById(R.id.front_total_score_10)
        // Unlike the back score views of the other frames, this one is an
        // EqualWidthHeightTextView, matching its field declaration.
        backTotalScore10 = findViewById(R.id.back_total_score_10)
        // ホールインワン、イーグル以下スコア
        scoreResultLayout10 = findViewById(R.id.score_result_layout_10)
        // 前半
        frontScoreResult10_1 = findViewById(R.id.front_score_result_10_1)
        frontScoreResult10_2 = findViewById(R.id.front_score_result_10_2)
        frontScoreResult10_3 = findViewById(R.id.front_score_result_10_3)
        frontScoreResult10_4 = findViewById(R.id.front_score_result_10_4)
        frontScoreResult10_5 = findViewById(R.id.front_score_result_10_5)
        frontScoreResult10_6 = findViewById(R.id.front_score_result_10_6)
        frontScoreResult10_7 = findViewById(R.id.front_score_result_10_7)
        frontScoreResult10_8 = findViewById(R.id.front_score_result_10_8)
        frontScoreResult10_9 = findViewById(R.id.front_score_result_10_9)
        frontScoreResultArray10[0] = frontScoreResult10_1
        frontScoreResultArray10[1] = frontScoreResult10_2
        frontScoreResultArray10[2] = frontScoreResult10_3
        frontScoreResultArray10[3] = frontScoreResult10_4
        frontScoreResultArray10[4] = frontScoreResult10_5
        frontScoreResultArray10[5] = frontScoreResult10_6
        frontScoreResultArray10[6] = frontScoreResult10_7
        frontScoreResultArray10[7] = frontScoreResult10_8
        frontScoreResultArray10[8] = frontScoreResult10_9
        // 後半
        backScoreResult10_1 = findViewById(R.id.back_score_result_10_1)
        backScoreResult10_2 = findViewById(R.id.back_score_result_10_2)
        backScoreResult10_3 = findViewById(R.id.back_score_result_10_3)
        backScoreResult10_4 = findViewById(R.id.back_score_result_10_4)
        backScoreResult10_5 = findViewById(R.id.back_score_result_10_5)
        backScoreResult10_6 = findViewById(R.id.back_score_result_10_6)
        backScoreResult10_7 = findViewById(R.id.back_score_result_10_7)
        backScoreResult10_8 = findViewById(R.id.back_score_result_10_8)
        backScoreResult10_9 = findViewById(R.id.back_score_result_10_9)
        backScoreResultArray10[0] = backScoreResult10_1
        backScoreResultArray10[1] = backScoreResult10_2
        backScoreResultArray10[2] = backScoreResult10_3
        backScoreResultArray10[3] = backScoreResult10_4
        backScoreResultArray10[4] = backScoreResult10_5
        backScoreResultArray10[5] = backScoreResult10_6
        backScoreResultArray10[6] = backScoreResult10_7
        backScoreResultArray10[7] = backScoreResult10_8
        backScoreResultArray10[8] = backScoreResult10_9

        // 背景のグラデーション
        gradient10 = findViewById(R.id.gradient_10)

        // お花のロゴ
        logo10 = findViewById(R.id.logo_10)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout11 = findViewById(R.id.score_photo_layout_11)
        // Frame 11 has a total score and red line frame but no gradient.
        playDate11 = findViewById(R.id.play_date_11)
        clubName11 = findViewById(R.id.club_name_11)
        // スコア
        totalScore11 = findViewById(R.id.total_score_11)

        // お花のロゴ
        logo11 = findViewById(R.id.logo_11)

        // スコアの横の赤線
        frame11 = findViewById(R.id.frame_11)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout12 = findViewById(R.id.score_photo_layout_12)
        // Frame 12 binds no score views at all, only the date, club name, gradient and logo.
        playDate12 = findViewById(R.id.play_date_12)
        clubName12 = findViewById(R.id.club_name_12)

        // 背景のグラデーション
        gradient12 = findViewById(R.id.gradient_12)

        // お花のロゴ
        logo12 = findViewById(R.id.logo_12)

        // タブ辺りのセットアップ
        thumbnailSymbol = findViewById(R.id.thumbnail_symbol)
        // Each thumbnail and its active twin both send clicks to this activity's onClick, so a tap
        // is handled whichever of the pair is showing. onClick has to tell them apart by view.
        thumbnailSymbol.setOnClickListener(this)
        thumbnailSymbolActive = findViewById(R.id.thumbnail_symbol_active)
        thumbnailSymbolActive.setOnClickListener(this)

        thumbnailNumbers = findViewById(R.id.thumbnail_numbers)
        thumbnailNumbers.setOnClickListener(this)
        thumbnailNumbersActive = findViewById(R.id.thumbnail_numbers_active)
        thumbnailNumbersActive.setOnClickListener(this)

        thumbnailSimple1 = findViewById(R.id.thumbnail_simple1)
        thumbnailSimple1.setOnClickListener(this)
        thumbnailSimple1Active = findViewById(R.id.thumbnail_simple1_active)
        thumbnailSimple1Active.setOnClickListener(this)

        thumbnailSimple2 = findViewById(R.id.thumbnail_simple2)
        thumbnailSimple2.setOnClickListener(this)
        thumbnailSimple2Active = findViewById(R.id.thumbnail_simple2_active)
        thumbnailSimple2Active.setOnClickListener(this)

        thumbnailPolaroid = findViewById(R.id.thumbnail_polaroid)
        thumbnailPolaroid.setOnClickListener(this)
        thumbnailPolaroidActive = findViewById(R.id.thumbnail_polaroid_active)
        thumbnailPolaroidActive.setOnClickListener(this)

        thumbnailFoot1 = findViewById(R.id.thumbnail_foot1)
        thumbnailFoot1.setOnClickListener(this)
        thumbnailFoot1Active = findViewById(R.id.thumbnail_foot1_active)
        thumbnailFoot1Active.setOnClickListener(this)

        thumbnailFoot2 = findViewById(R.id.thumbnail_foot2)
        thumbnailFoot2.setOnClickListener(this)
        thumbnailFoot2Active = findViewById(R.id.thumbnail_foot2_active)
        thumbnailFoot2Active.setOnClickListener(this)

        thumbnailComplete = findViewById(R.id.thumbnail_complete)
        thumbnailComplete.setOnClickListener(this)
        thumbnailCompleteActive = findViewById(R.id.thumbnail_complete_active)
        thumbnailCompleteActive.setOnClickListener(this)

        thumbnailStylish = findViewById(R.id.thumbnail_stylish)
        thumbnailStylish.setOnClickListener(this)
        thumbnailStylishActive = findViewById(R.id.thumbnail_stylish_active)
        thumbnailStylishActive.setOnClickListener(this)

        thumbnailSimplePink = findViewById(R.id.thumbnail_simplepink)
        thumbnailSimplePink.setOnClickListener(this)
        thumbnailSimplePinkActive = findViewById(R.id.thumbnail_simplepink_active)
        thumbnailSimplePinkActive.setOnClickListener(this)

        thumbnailGreen = findViewById(R.id.thumbnail_green)
        thumbnailGreen.setOnClickListener(this)
        thumbnailGreenActive = findViewById(R.id.thumbnail_green_active)
        thumbnailGreenActive.setOnClickListener(this)

        thumbnailNoScore = findViewById(R.id.thumbnail_noscore)
        thumbnailNoScore.setOnClickListener(this)
        thumbnailNoScoreActive = findViewById(R.id.thumbnail_noscore_active)
        thumbnailNoScoreActive.setOnClickListener(this)

        textColorPicker = findViewById(R.id.text_color_picker)
        textColorPicker.setOnClickListener(this)
        textColorPickerActive = findViewById(R.id.text_color_picker_active)
        textColorPickerActive.setOnClickListener(this)

        textColorWhite = findViewById(R.id.text_color_white)
        textColorWhite.setOnClickListener(this)
        textColorWhiteActive = findViewById(R.id.text_color_white_active)
        textColorWhiteActive.setOnClickListener(this)
        // The inactive white swatch gets no click listener, so taps on it never reach onClick.
        textColorWhiteInactive = findViewById(R.id.text_color_white_inactive)

        textColorBlack = findViewById(R.id.text_color_black)
        textColorBlack.setOnClickListener(this)
        textColorBlackActive = findViewById(R.id.text_color_black_active)
        textColorBlackActive.setOnClickListener(this)

        textColorBlue = findViewById(R.id.text_color_blue)
        textColorBlue.setOnClickListener(this)
        textColorBlueActive = findViewById(R.id.text_color_blue_active)
        textColorBlueActive.setOnClickListener(this)

        textColorGreen = findViewById(R.id.text_color_green)
        textColorGreen.setOnClickListener(this)
        textColorGreenActive = findViewById(R.id.text_color_green_active)
        textColorGreenActive.setOnClickListener(this)

        textColorYellow = findViewById(R.id.text_color_yellow)
        textColorYellow.setOnClickListener(this)
        textColorYellowActive = findViewById(R.id.text_color_yellow_active)
        textColorYellowActive.setOnClickListener(this)

        textColorOrange = findViewById(R.id.text_color_orange)
        textColorOrange.setOnClickListener(this)
        textColorOrangeActive = findViewById(R.id.text_color_orange_active)
        textColorOrangeActive.setOnClickListener(this)

        textColorPink = findViewById(R.id.text_color_pink)
        textColorPink.setOnClickListener(this)
        textColorPinkActive = findViewById(R.id.text_color_pink_active)
        textColorPinkActive.setOnClickListener(this)

        okButton = findViewById(R.id.okButton)
        // The OK button shares the same onClick as every thumbnail and colour swatch.
        okButton.setOnClickListener(this)

        okButtonText = findViewById(R.id.okButtonText)
        // The label is set from a string resource here, replacing whatever text the layout
        // defines.
        okButtonText.text = getText(R.string.ScorePhotoFrame_next_Label)

        // This scroll view and the text colour one below are switched by the tab listener. Exactly
        // one of them is made visible for each selected tab.
        mThumbnailScroll = findViewById(R.id.thumbnail_scroll_view)

        mTextColorScroll = findViewById(R.id.text_color_scroll_view)

        // Tabs take their positions in the order they are added: the frame label becomes position
        // 0 and the text colour label position 1. The when block below depends on that order, so
        // reordering or inserting an addTab call shifts which scroll view each tab shows.
        mTabLayout = findViewById(R.id.score_frame_tab)
        // タブの追加
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.ScorePhotoFrame_select_frame_Label)))
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.ScorePhotoFrame_text_color_Label)))

        // The listener is attached only after both tabs exist. TabLayout selects the first tab
        // added on its own, and that happens before this listener is registered, so onTabSelected
        // does not run for the initial state. The starting visibility of the two scroll views
        // therefore comes from the layout, not from this code.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // フレーム選択とテキストカラー選択のスクロールを切り替える
                when (tab.position) {
                    // Position 0 is the frame tab added first. It shows the thumbnails and hides
                    // the colour picker.
                    0 -> {
                        mThumbnailScroll.visibility = View.VISIBLE
                        mTextColorScroll.visibility = View.GONE
                    }
                    // Position 1 is the text colour tab. Any other position would leave both
                    // visibilities unchanged.
                    1 -> {
                        mThumbnailScroll.visibility = View.GONE
                        mTextColorScroll.visibility = View.VISIBLE
                    }
                }
            }

            // Leaving a tab does nothing here, because the newly selected tab's onTabSelected sets
            // both visibilities.
            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Tapping the current tab again changes nothing, and the visible scroll view stays as
            // it was.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
