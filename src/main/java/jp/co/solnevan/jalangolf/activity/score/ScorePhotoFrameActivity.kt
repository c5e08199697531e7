package jp.co.solnevan.jalangolf.activity.score

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.tabs.TabLayout
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.flag.FlagMode
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.squareup.picasso.Transformation
import org.apache.commons.lang3.ArrayUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.util.Date
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.ui.EqualWidthHeightTextView
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView
import kotlin.math.roundToInt

/**
 * Holds a ScorePhotoDto, the cropped image Uri and four selection strings. On first start these
 * come from the launching intent, and after recreation from the saved-instance bundle. Clicks are
 * routed through this activity as a View.OnClickListener.
 *
 * Lays out a score photo frame whose score texts and lines are drawn in the selected color over
 * the chosen photo.
 *
 * Builds the pink score-photo frame, laying out the photo, logo, date, club, totals and per-hole
 * scores on a screen-wide square.
 */
class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

    /**
     * The two scroll rows share one area below the preview: the tab listener in init shows the
     * frame thumbnails for tab position 0 and the text color swatches for position 1, always
     * hiding the other row.
     */
    private lateinit var mTextColorScroll: HorizontalScrollView
    private lateinit var mThumbnailScroll: HorizontalScrollView
    private lateinit var mTabLayout: TabLayout

    // 選択スコアフレーム情報
    // スコア写真データ
    /** スコアフォト撮影・選択DTO */
    //data
    /**
     * Null when the launching intent carries no parcelable under the DTO key, or one of another
     * type.
     *
     * スコア写真データ
     */
    private var mScorePhotoDto: ScorePhotoDto? = null
    // 飾り切り後Uri
    // レイアウトカット後の画像Uri
    // クロップした画像URI
    /** 最終的なCameraで写真をCropした時の返り値 */
    /**
     * Read from the intent's data Uri, not from an extra, so the launcher must call setData rather
     * than putExtra.
     *
     * When this is null, init shows the bundled default image instead of a cropped photo.
     *
     * 背景画像
     */
    private var croppedUri: Uri? = null
    //temporary data
    /**
     * The four selection values are kept as strings so they can pass unchanged through intent
     * extras and the saved-instance bundle. getString returns null for an absent key, so each may
     * be null.
     *
     * These stay null until the user makes a choice on this screen. Frame ids run from "fr1" to
     * "fr12", and "fr5" is the polaroid frame.
     */
    private var selectedFrame: String? = null
    // 選択色
    /** 選択された色 */
    // 選択した色
    // 表示色
    /** 選択中の色  */
    private var selectedColor: String? = null
    /**
     * Text color used only by the polaroid frame (fr5). It matches selectedColor for every choice
     * except white, where onClick stores "#333333" instead so that text on the polaroid border
     * does not use the white color.
     */
    private var polaroidColor: String? = null
    /**
     * Last color returned by the picker dialog, stored as "#" followed by the dialog's hex code.
     * Only the picker's OK handler sets it, so it stays null until the picker has been used; it is
     * then passed on to the share screen and back to the caller.
     */
    private var pickedColor: String? = null

    // スコアの横の赤線
    /**
     * フレーム部分
     */
    private lateinit var frame11: ImageView
    /**
     * Decorative image views that are drawn over the photo: setFramePolaroid, setFrameFoot1,
     * setFrameFoot2, setFrameComplete, setFrameStylish and setFrameGreen each load a drawable into
     * their own view and size or place it in design units.
     */
    private lateinit var frame5: ImageView
    private lateinit var frame6: ImageView
    private lateinit var frame7: ImageView
    // テンプレート
    private lateinit var frame8: ImageView
    private lateinit var frame9: ImageView

    /**
     * In the polaroid frame, holds the sharp photo inside the border, while scorePhotoImage behind
     * it shows a blurred copy made by BlurTransform.
     */
    private lateinit var image5: ImageView

    /**
     * Each frame has a plain thumbnail and an Active thumbnail. setThumbnailActivate hides every
     * Active thumbnail and shows every plain one, then swaps the chosen pair, so only one Active
     * thumbnail is visible at a time. Both views of a pair have click listeners, and onClick
     * treats them alike except for the polaroid colour reset.
     */
    private lateinit var thumbnailPolaroid: ImageView
    private lateinit var thumbnailStylish: ImageView
    private lateinit var thumbnailSimplePink: ImageView
    private lateinit var thumbnailSimple1: ImageView
    private lateinit var thumbnailSimple2: ImageView
    private lateinit var thumbnailNoScore: ImageView
    private lateinit var thumbnailSymbol: ImageView
    private lateinit var thumbnailNumbers: ImageView
    private lateinit var thumbnailFoot1: ImageView
    private lateinit var thumbnailFoot2: ImageView
    private lateinit var thumbnailGreen: ImageView
    private lateinit var thumbnailComplete: ImageView
    private lateinit var thumbnailPolaroidActive: ImageView
    private lateinit var thumbnailStylishActive: ImageView
    private lateinit var thumbnailSimplePinkActive: ImageView
    private lateinit var thumbnailSimple1Active: ImageView
    private lateinit var thumbnailSimple2Active: ImageView
    private lateinit var thumbnailNoScoreActive: ImageView
    private lateinit var thumbnailSymbolActive: ImageView
    private lateinit var thumbnailNumbersActive: ImageView
    private lateinit var thumbnailFoot1Active: ImageView
    private lateinit var thumbnailFoot2Active: ImageView
    private lateinit var thumbnailGreenActive: ImageView
    private lateinit var thumbnailCompleteActive: ImageView

    /**
     * Color swatches use the same plain/Active pairing as the thumbnails, managed by
     * setTextColorActivate. The picker pair opens the color dialog instead of applying a fixed
     * color.
     */
    private lateinit var textColorBlack: ImageView
    private lateinit var textColorWhite: ImageView
    private lateinit var textColorBlue: ImageView
    private lateinit var textColorYellow: ImageView
    private lateinit var textColorGreen: ImageView
    private lateinit var textColorOrange: ImageView
    private lateinit var textColorPink: ImageView
    private lateinit var textColorPicker: ImageView
    private lateinit var textColorBlackActive: ImageView
    private lateinit var textColorWhiteActive: ImageView
    private lateinit var textColorBlueActive: ImageView
    private lateinit var textColorYellowActive: ImageView
    private lateinit var textColorGreenActive: ImageView
    private lateinit var textColorOrangeActive: ImageView
    private lateinit var textColorPinkActive: ImageView
    private lateinit var textColorPickerActive: ImageView
    /**
     * Shown in place of the white swatch only while the polaroid frame is drawn, set by
     * inactivateColorWhite. init gives it no click listener, so white cannot be chosen while it is
     * shown.
     */
    private lateinit var textColorWhiteInactive: ImageView

    /**
     * Containers of the score table, numbered by frame: 1 is the symbol frame (fr1), 2 the numbers
     * frame (fr2), 4 the simple2 frame (fr4) and 6 the foot1 frame (fr6). Their margins are
     * rewritten every time the owning frame is drawn.
     */
    private lateinit var frontLayout1: LinearLayout
    // 後半
    private lateinit var backLayout1: LinearLayout
    private lateinit var frontLayout2: LinearLayout
    private lateinit var backLayout2: LinearLayout
    private lateinit var frontLayout4: LinearLayout
    private lateinit var backLayout4: LinearLayout
    private lateinit var frontLayout6: LinearLayout
    private lateinit var backLayout6: LinearLayout

    /**
     * Thin lines drawn only by the numbers frame (fr2) and the foot1 frame (fr6). Their background
     * takes the selected color, and their width and height are set in design units.
     */
    private lateinit var frontSeparateLine2: LinearLayout
    // ホールインワン、イーグル以下スコア
    private lateinit var backSeparateLine2: LinearLayout
    private lateinit var frontSeparateLine6: LinearLayout
    private lateinit var backSeparateLine6: LinearLayout

    /**
     * Rows for hole numbers and for per-hole results. They are placed by top margin in design
     * units, for example the hole row at 334 and the result row at 357 in the symbol frame.
     */
    private lateinit var holeNoLayout1: LinearLayout
    private lateinit var scoreLayout1: LinearLayout
    private lateinit var holeNoLayout2: LinearLayout
    private lateinit var scoreLayout2: LinearLayout
    private lateinit var holeNoLayout6: LinearLayout
    private lateinit var scoreLayout6: LinearLayout
    private lateinit var scoreLayout4: LinearLayout

    /**
     * Containers of the whole-round total with putts, used by frames 1, 2 and 4.
     */
    private lateinit var totalLayout1: LinearLayout
    private lateinit var totalLayout2: LinearLayout
    private lateinit var totalLayout4: LinearLayout

    /**
     * Result rows whose nine cells per half are reached through the frontScoreResultArray and
     * backScoreResultArray fields with the same number.
     */
    private lateinit var scoreResultLayout1: LinearLayout
    private lateinit var scoreResultLayout2: LinearLayout
    private lateinit var scoreResultLayout6: LinearLayout
    // スコアレイアウト
    private lateinit var scoreResultLayout8: LinearLayout
    private lateinit var scoreResultLayout9: LinearLayout
    /** スコアフォトPINKのリザルト表 */
    private lateinit var scoreResultLayout10: LinearLayout

    //ui
    private lateinit var scorePhotoLayout: FrameLayout
    /**
     * Twelve overlay containers, one per frame id, with the number equal to the id's digits.
     * scorePhotoReset hides them all and each setFrame method shows only its own one.
     * scorePhotoLayout is the parent captured as a bitmap when sharing.
     */
    private lateinit var scorePhotoLayout1: FrameLayout
    private lateinit var scorePhotoLayout2: FrameLayout
    private lateinit var scorePhotoLayout3: FrameLayout
    private lateinit var scorePhotoLayout4: FrameLayout
    private lateinit var scorePhotoLayout5: FrameLayout
    private lateinit var scorePhotoLayout6: FrameLayout
    private lateinit var scorePhotoLayout7: FrameLayout
    // スコア写真格納レイアウト
    private lateinit var scorePhotoLayout8: FrameLayout
    private lateinit var scorePhotoLayout9: FrameLayout
    /** スコアフォトPINK */
    private lateinit var scorePhotoLayout10: FrameLayout
    /**
     * スコア写真レイアウト
     */
    private lateinit var scorePhotoLayout11: FrameLayout
    // フレーム12
    private lateinit var scorePhotoLayout12: FrameLayout

    // ホールNo
    // 前半
    private lateinit var frontHoleNo1_1: TextView
    /**
     * Nine hole-number views per half for frames 1, 2 and 6. init copies them into the hole-number
     * arrays in order, so index 0 is the first hole of that half.
     */
    private lateinit var frontHoleNo1_2: TextView
    private lateinit var frontHoleNo1_3: TextView
    private lateinit var frontHoleNo1_4: TextView
    private lateinit var frontHoleNo1_5: TextView
    private lateinit var frontHoleNo1_6: TextView
    private lateinit var frontHoleNo1_7: TextView
    private lateinit var frontHoleNo1_8: TextView
    private lateinit var frontHoleNo1_9: TextView
    private lateinit var backHoleNo1_1: TextView
    private lateinit var backHoleNo1_2: TextView
    private lateinit var backHoleNo1_3: TextView
    private lateinit var backHoleNo1_4: TextView
    private lateinit var backHoleNo1_5: TextView
    private lateinit var backHoleNo1_6: TextView
    private lateinit var backHoleNo1_7: TextView
    private lateinit var backHoleNo1_8: TextView
    private lateinit var backHoleNo1_9: TextView
    private lateinit var frontHoleNo2_1: TextView
    private lateinit var frontHoleNo2_2: TextView
    private lateinit var frontHoleNo2_3: TextView
    private lateinit var frontHoleNo2_4: TextView
    private lateinit var frontHoleNo2_5: TextView
    private lateinit var frontHoleNo2_6: TextView
    private lateinit var frontHoleNo2_7: TextView
    private lateinit var frontHoleNo2_8: TextView
    private lateinit var frontHoleNo2_9: TextView
    private lateinit var backHoleNo2_1: TextView
    private lateinit var backHoleNo2_2: TextView
    private lateinit var backHoleNo2_3: TextView
    private lateinit var backHoleNo2_4: TextView
    private lateinit var backHoleNo2_5: TextView
    private lateinit var backHoleNo2_6: TextView
    private lateinit var backHoleNo2_7: TextView
    private lateinit var backHoleNo2_8: TextView
    private lateinit var backHoleNo2_9: TextView
    private lateinit var frontHoleNo6_1: TextView
    private lateinit var frontHoleNo6_2: TextView
    private lateinit var frontHoleNo6_3: TextView
    private lateinit var frontHoleNo6_4: TextView
    private lateinit var frontHoleNo6_5: TextView
    private lateinit var frontHoleNo6_6: TextView
    private lateinit var frontHoleNo6_7: TextView
    private lateinit var frontHoleNo6_8: TextView
    private lateinit var frontHoleNo6_9: TextView
    private lateinit var backHoleNo6_1: TextView
    private lateinit var backHoleNo6_2: TextView
    private lateinit var backHoleNo6_3: TextView
    private lateinit var backHoleNo6_4: TextView
    private lateinit var backHoleNo6_5: TextView
    private lateinit var backHoleNo6_6: TextView
    private lateinit var backHoleNo6_7: TextView
    private lateinit var backHoleNo6_8: TextView
    private lateinit var backHoleNo6_9: TextView

    /**
     * Per-hole result cells. Frames 1, 6, 8 and 9 fill them with symbols from getScoreSymbol,
     * while frames 2 and 10 copy the DTO's score strings unchanged.
     */
    private lateinit var frontScoreResult1_1: TextView
    private lateinit var frontScoreResult1_2: TextView
    private lateinit var frontScoreResult1_3: TextView
    private lateinit var frontScoreResult1_4: TextView
    private lateinit var frontScoreResult1_5: TextView
    private lateinit var frontScoreResult1_6: TextView
    private lateinit var frontScoreResult1_7: TextView
    private lateinit var frontScoreResult1_8: TextView
    private lateinit var frontScoreResult1_9: TextView
    private lateinit var backScoreResult1_1: TextView
    private lateinit var backScoreResult1_2: TextView
    private lateinit var backScoreResult1_3: TextView
    private lateinit var backScoreResult1_4: TextView
    private lateinit var backScoreResult1_5: TextView
    private lateinit var backScoreResult1_6: TextView
    private lateinit var backScoreResult1_7: TextView
    private lateinit var backScoreResult1_8: TextView
    private lateinit var backScoreResult1_9: TextView
    private lateinit var frontScoreResult2_1: TextView
    private lateinit var frontScoreResult2_2: TextView
    private lateinit var frontScoreResult2_3: TextView
    private lateinit var frontScoreResult2_4: TextView
    private lateinit var frontScoreResult2_5: TextView
    private lateinit var frontScoreResult2_6: TextView
    private lateinit var frontScoreResult2_7: TextView
    private lateinit var frontScoreResult2_8: TextView
    private lateinit var frontScoreResult2_9: TextView
    private lateinit var backScoreResult2_1: TextView
    private lateinit var backScoreResult2_2: TextView
    private lateinit var backScoreResult2_3: TextView
    private lateinit var backScoreResult2_4: TextView
    private lateinit var backScoreResult2_5: TextView
    private lateinit var backScoreResult2_6: TextView
    private lateinit var backScoreResult2_7: TextView
    private lateinit var backScoreResult2_8: TextView
    private lateinit var backScoreResult2_9: TextView
    private lateinit var frontScoreResult6_1: TextView
    private lateinit var frontScoreResult6_2: TextView
    private lateinit var frontScoreResult6_3: TextView
    private lateinit var frontScoreResult6_4: TextView
    private lateinit var frontScoreResult6_5: TextView
    private lateinit var frontScoreResult6_6: TextView
    private lateinit var frontScoreResult6_7: TextView
    private lateinit var frontScoreResult6_8: TextView
    private lateinit var frontScoreResult6_9: TextView
    private lateinit var backScoreResult6_1: TextView
    private lateinit var backScoreResult6_2: TextView
    private lateinit var backScoreResult6_3: TextView
    private lateinit var backScoreResult6_4: TextView
    private lateinit var backScoreResult6_5: TextView
    private lateinit var backScoreResult6_6: TextView
    private lateinit var backScoreResult6_7: TextView
    private lateinit var backScoreResult6_8: TextView
    private lateinit var backScoreResult6_9: TextView

    /**
     * Result cells of the complete frame (fr8), which has no hole-number row, only symbols.
     */
    private lateinit var frontScoreResult8_1: TextView
    private lateinit var frontScoreResult8_2: TextView
    private lateinit var frontScoreResult8_3: TextView
    private lateinit var frontScoreResult8_4: TextView
    private lateinit var frontScoreResult8_5: TextView
    private lateinit var frontScoreResult8_6: TextView
    private lateinit var frontScoreResult8_7: TextView
    private lateinit var frontScoreResult8_8: TextView
    private lateinit var frontScoreResult8_9: TextView
    private lateinit var backScoreResult8_1: TextView
    private lateinit var backScoreResult8_2: TextView
    private lateinit var backScoreResult8_3: TextView
    private lateinit var backScoreResult8_4: TextView
    private lateinit var backScoreResult8_5: TextView
    private lateinit var backScoreResult8_6: TextView
    private lateinit var backScoreResult8_7: TextView
    private lateinit var backScoreResult8_8: TextView
    private lateinit var backScoreResult8_9: TextView

    /**
     * Result cells of the stylish frame (fr9), filled with symbols like frame 8.
     */
    private lateinit var frontScoreResult9_1: TextView
    private lateinit var frontScoreResult9_2: TextView
    private lateinit var frontScoreResult9_3: TextView
    private lateinit var frontScoreResult9_4: TextView
    private lateinit var frontScoreResult9_5: TextView
    private lateinit var frontScoreResult9_6: TextView
    private lateinit var frontScoreResult9_7: TextView
    private lateinit var frontScoreResult9_8: TextView
    private lateinit var frontScoreResult9_9: TextView
    private lateinit var backScoreResult9_1: TextView
    private lateinit var backScoreResult9_2: TextView
    private lateinit var backScoreResult9_3: TextView
    private lateinit var backScoreResult9_4: TextView
    private lateinit var backScoreResult9_5: TextView
    private lateinit var backScoreResult9_6: TextView
    private lateinit var backScoreResult9_7: TextView
    private lateinit var backScoreResult9_8: TextView
    private lateinit var backScoreResult9_9: TextView

    /**
     * Result cells of the simple pink frame (fr10), filled with the raw frontScore and backScore
     * strings.
     */
    private lateinit var frontScoreResult10_1: TextView
    private lateinit var frontScoreResult10_2: TextView
    private lateinit var frontScoreResult10_3: TextView
    private lateinit var frontScoreResult10_4: TextView
    private lateinit var frontScoreResult10_5: TextView
    private lateinit var frontScoreResult10_6: TextView
    private lateinit var frontScoreResult10_7: TextView
    private lateinit var frontScoreResult10_8: TextView
    private lateinit var frontScoreResult10_9: TextView
    private lateinit var backScoreResult10_1: TextView
    private lateinit var backScoreResult10_2: TextView
    private lateinit var backScoreResult10_3: TextView
    private lateinit var backScoreResult10_4: TextView
    private lateinit var backScoreResult10_5: TextView
    private lateinit var backScoreResult10_6: TextView
    private lateinit var backScoreResult10_7: TextView
    private lateinit var backScoreResult10_8: TextView
    private lateinit var backScoreResult10_9: TextView

    /**
     * Course-name views. After a layout pass, checkTextEllipsize runs on them, and when it returns
     * true their layout params are replaced so the name no longer takes weighted space.
     */
    private lateinit var frontCourseName1: EllipsizingTextView
    private lateinit var backCourseName1: EllipsizingTextView
    private lateinit var frontCourseName2: EllipsizingTextView
    private lateinit var backCourseName2: EllipsizingTextView
    private lateinit var frontCourseName4: EllipsizingTextView
    private lateinit var backCourseName4: EllipsizingTextView
    private lateinit var frontCourseName6: EllipsizingTextView
    private lateinit var backCourseName6: EllipsizingTextView

    /**
     * Per-half totals. Frames 1, 2 and 4 also shift their left margin, and frame 10 uses the
     * EqualWidthHeightTextView pair below, giving only the back total a pink background.
     */
    private lateinit var frontTotalScore1: TextView
    private lateinit var backTotalScore1: TextView
    private lateinit var frontTotalScore2: TextView
    private lateinit var backTotalScore2: TextView
    private lateinit var frontTotalScore4: TextView
    private lateinit var backTotalScore4: TextView
    private lateinit var frontTotalScore6: TextView
    private lateinit var backTotalScore6: TextView
    /** スコアフォトPINKのフロントの合計スコア */
    private lateinit var frontTotalScore10: EqualWidthHeightTextView
    // スコア
    /** スコアフォトPINKのバックの合計スコア */
    private lateinit var backTotalScore10: EqualWidthHeightTextView
    /**
     * Putt counts, each shown wrapped as " (n)". A DTO value "16" becomes the text " (16)".
     */
    private lateinit var frontTotalPutt1: TextView
    private lateinit var backTotalPutt1: TextView
    private lateinit var frontTotalPutt2: TextView
    private lateinit var backTotalPutt2: TextView
    private lateinit var frontTotalPutt4: TextView
    private lateinit var backTotalPutt4: TextView

    /**
     * Logo views, one per frame (frame 2 has two and frame 8 none). Each setFrame method sets the
     * drawable, the size and the top-left margin, in design units times the width ratio.
     */
    private lateinit var logo1: ImageView
    private lateinit var logo2_1: ImageView
    private lateinit var logo2_2: ImageView
    private lateinit var logo3: ImageView
    private lateinit var logo4: ImageView
    private lateinit var logo5: ImageView
    private lateinit var logo6: ImageView
    private lateinit var logo7: ImageView
    private lateinit var logo9: ImageView
    /** スコアフォトPINKの画像背景のロゴ */
    private lateinit var logo10: ImageView
    /**
     * ロゴ
     */
    private lateinit var logo11: ImageView
    private lateinit var logo12: ImageView

    /**
     * Gradient bands behind the text. Only their height, and for gradient1_1 also the bottom
     * margin, is set, and only when a DTO is present.
     */
    private lateinit var gradient1_1: View
    private lateinit var gradient1_2: View
    private lateinit var gradient2: View
    private lateinit var gradient3: View
    private lateinit var gradient4: View
    private lateinit var gradient6: View
    // グラデーション
    private lateinit var gradient8: View
    /** スコアフォトPINKのグラデーション背景 */
    private lateinit var gradient10: View
    private lateinit var gradient12: View

    // プレイ日、コースタイトル、クラブ名
    private lateinit var clubName1: EllipsizingTextView
    /**
     * Club-name views for every frame. Each frame sets the text when the DTO's clubName is not
     * empty. Most frames color it, but the stylish frame (fr9) leaves it in the layout's color.
     */
    private lateinit var clubName2: EllipsizingTextView
    private lateinit var clubName3: EllipsizingTextView
    private lateinit var clubName4: EllipsizingTextView
    private lateinit var clubName5: EllipsizingTextView
    private lateinit var clubName6: EllipsizingTextView
    private lateinit var clubName7: EllipsizingTextView
    // クラブ名
    private lateinit var clubName8: EllipsizingTextView
    private lateinit var clubName9: EllipsizingTextView
    /** スコアフォトPINKのゴルフ場名 */
    private lateinit var clubName10: EllipsizingTextView
    /**
     * ゴルフ場/コース名
     */
    private lateinit var clubName11: EllipsizingTextView
    private lateinit var clubName12: EllipsizingTextView

    /**
     * Play-date views. The DTO's playDate is parsed with "yyyyMMdd" and formatted again with the
     * Japanese year-month-day pattern before display.
     */
    private lateinit var playDate1: TextView
    private lateinit var playDate2: TextView
    private lateinit var playDate3: TextView
    private lateinit var playDate4: TextView
    private lateinit var playDate5: TextView
    private lateinit var playDate6: TextView
    private lateinit var playDate7: TextView
    // 日付
    private lateinit var playDate8: TextView
    private lateinit var playDate9: TextView
    /** スコアフォトPINKのラウンド日 */
    private lateinit var playDate10: TextView
    /**
     * プレーした日
     */
    private lateinit var playDate11: TextView
    private lateinit var playDate12: TextView

    /**
     * Large whole-round totals, one per frame that has a total. Frame 12 has none.
     */
    private lateinit var totalScore1: TextView
    private lateinit var totalScore2: TextView
    private lateinit var totalScore3: TextView
    private lateinit var totalScore4: TextView
    private lateinit var totalScore5: TextView
    private lateinit var totalScore6: TextView
    private lateinit var totalScore7: TextView
    // TOTALスコア
    private lateinit var totalScore8: TextView
    private lateinit var totalScore9: TextView
    /** スコアフォトPINKの大きい数字のトータルスコア */
    private lateinit var totalScore10: TextView
    /**
     * スコア
     */
    private lateinit var totalScore11: TextView

    /**
     * Whole-round putts, only in frames 1, 2 and 4.
     */
    private lateinit var totalPutt1: TextView
    private lateinit var totalPutt2: TextView
    private lateinit var totalPutt4: TextView

    // スコア写真フレームのレイアウト
    // スコア写真
    /** スコアフォトPINKのイメージ */
    // フレーム選択画面
    /**
     * スコア写真
     */
    private lateinit var scorePhotoImage: ImageView
    /**
     * The OK button is a FrameLayout with a separate label. Clicking it runs doScorePhotoShare.
     */
    private lateinit var okButton: FrameLayout
    private lateinit var okButtonText: TextView

    /**
     * Label placed only by setFrameFoot2 (top 292, right 37 design units). Its text comes from the
     * layout.
     */
    private lateinit var totalText7: TextView

    //for share
    private lateinit var resultShareLauncher: ActivityResultLauncher<Intent>

    //resources
    private val scoreFormat: DecimalFormat = DecimalFormat("+####;-####")

    /**
     * Index maps from hole position to view, filled by init. Each has 9 slots, so the DTO's
     * per-half arrays may hold at most 9 entries; a tenth entry would index past the end inside
     * the setFrame loops.
     */
    private val frontHoleNoArray1 = arrayOfNulls<TextView>(9)
    private val backHoleNoArray1 = arrayOfNulls<TextView>(9)
    private val frontScoreResultArray1 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray1 = arrayOfNulls<TextView>(9)

    private val frontHoleNoArray2 = arrayOfNulls<TextView>(9)
    private val backHoleNoArray2 = arrayOfNulls<TextView>(9)
    private val frontScoreResultArray2 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray2 = arrayOfNulls<TextView>(9)

    private val frontHoleNoArray6 = arrayOfNulls<TextView>(9)
    private val backHoleNoArray6 = arrayOfNulls<TextView>(9)
    private val frontScoreResultArray6 = arrayOfNulls<TextView>(9)
    private val backScoreResultArray6 = arrayOfNulls<TextView>(9)

    // 前半スコア
    private val frontScoreResultArray8 = arrayOfNulls<TextView>(9)
    // 後半スコア
    private val backScoreResultArray8 = arrayOfNulls<TextView>(9)

    /**
     * Same nine-slot maps for the stylish and pink frames. The explicit type only spells out what
     * arrayOfNulls already infers.
     */
    private val frontScoreResultArray9: Array<TextView?> = arrayOfNulls(9)
    private val backScoreResultArray9: Array<TextView?> = arrayOfNulls(9)

    /** スコアリザルト表PINKのフロントスコア配列 */
    private val frontScoreResultArray10: Array<TextView?> = arrayOfNulls(9)
    /** スコアリザルト表PINKのバックスコア配列 */
    private val backScoreResultArray10: Array<TextView?> = arrayOfNulls(9)

    /**
     * Restores state, binds views and draws the first frame. Registration of the share launcher
     * happens here in onCreate, because activity-result launchers must be registered before the
     * activity reaches STARTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflating first is required: every findViewById in init depends on this layout.
        setContentView(R.layout.activity_score_photo_frame)

        // Sets up the toolbar through the base activity with the title string and back icon
        // resource.
        setToolbar(
            R.id.tool_bar,
            R.string.ScorePhotoFrame_Title_Label,
            R.drawable.ic_back,
        )

        // A null bundle means a fresh launch, so values come from the intent. Otherwise they come
        // from this activity's own saved state, which uses different keys for the DTO and the Uri.
        if (null == savedInstanceState) {
            // The DTO extra's key is the DTO class's canonical name, the same convention
            // doScorePhotoShare uses when it passes the DTO to the share screen.
            mScorePhotoDto = IntentCompat.getParcelableExtra(
                intent,
                ScorePhotoDto::class.java.canonicalName,
                ScorePhotoDto::class.java
            )
            // The photo Uri arrives as intent data, in the same way this activity later sends its
            // snapshot to the share screen.
            croppedUri = intent.data
            // The four selection extras use the same key strings that onBackPressed writes back. A
            // caller can therefore feed a returned result into the next launch, and the previous
            // frame and color are restored.
            selectedFrame = intent.getStringExtra(SELECTED_FRAME)
            selectedColor = intent.getStringExtra(SELECTED_COLOR)
            polaroidColor = intent.getStringExtra(POLAROID_COLOR)
            pickedColor = intent.getStringExtra(PICKED_COLOR)
        } else {
            // BundleCompat.getParcelable with an explicit class gives a typed and
            // version-independent read. It returns null if the key is absent.
            mScorePhotoDto = BundleCompat.getParcelable(savedInstanceState, SCORE_PHOTO_DTO, ScorePhotoDto::class.java)
            croppedUri = BundleCompat.getParcelable(savedInstanceState, CROPPED_URI, Uri::class.java)
            selectedFrame = savedInstanceState.getString(SELECTED_FRAME)
            selectedColor = savedInstanceState.getString(SELECTED_COLOR)
            polaroidColor = savedInstanceState.getString(POLAROID_COLOR)
            pickedColor = savedInstanceState.getString(PICKED_COLOR)
        }

        // init must run before setInitialDisplay, because that call reads the lateinit view fields
        // that init assigns; reversing them would throw UninitializedPropertyAccessException.
        init()

        // Draws the frame once with the restored or default selections, which also sets the
        // thumbnail and color swatch highlights.
        setInitialDisplay()

        // インテント取得用
        resultShareLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            this.shareResult(
                result
            )
        }

        // Pads the root view by the system bar insets so the content stays clear of the status and
        // navigation bars. The listener returns the insets unchanged rather than consumed.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.score_photo_frame_parent)
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    /**
     * Writes all six state values under this class's keys, null values included. onCreate and
     * onRestoreInstanceState read them back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(SCORE_PHOTO_DTO, mScorePhotoDto)
        outState.putParcelable(CROPPED_URI, croppedUri)
        outState.putString(SELECTED_FRAME, selectedFrame)
        outState.putString(SELECTED_COLOR, selectedColor)
        outState.putString(POLAROID_COLOR, polaroidColor)
        outState.putString(PICKED_COLOR, pickedColor)
        // super is called after the custom values are written, so the framework's view state goes
        // into the same bundle.
        super.onSaveInstanceState(outState)
    }

    /**
     * Reads the same six values that onCreate already read from this bundle. Nothing is redrawn
     * here, so the frame on screen is the one drawn by onCreate.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mScorePhotoDto = BundleCompat.getParcelable(savedInstanceState, SCORE_PHOTO_DTO, ScorePhotoDto::class.java)
        croppedUri = BundleCompat.getParcelable(savedInstanceState, CROPPED_URI, Uri::class.java)
        selectedFrame = savedInstanceState.getString(SELECTED_FRAME)
        selectedColor = savedInstanceState.getString(SELECTED_COLOR)
        polaroidColor = savedInstanceState.getString(POLAROID_COLOR)
        pickedColor = savedInstanceState.getString(PICKED_COLOR)
    }

    /**
     * Sends a tracking event on every resume, including returns from the share screen and
     * recreation after a configuration change.
     */
    override fun onResume() {
        super.onResume()
        SiteCatalystWrapper.getInstance(application).trackSCORE24()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Handles clicks on the frame and colour thumbnails and the OK button, opens the colour picker,
    // and returns the chosen settings when the back button is pressed.

    override fun onClick(v: View) {
        // Frame thumbnail clicks compare the tapped view against each plain and Active thumbnail.
        // The check of the old selectedFrame has to come before the assignment: leaving the
        // polaroid frame (fr5) restores the white swatch that setFramePolaroid had hidden.
        if (v == thumbnailSymbol) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            // After the new id is stored, the thumbnail highlight is updated and the frame
            // redrawn. Every frame branch follows this same order.
            selectedFrame = "fr1"
            setThumbnailActivate(thumbnailSymbol, thumbnailSymbolActive)
            setFrameSymbol()
        } else if (v == thumbnailSymbolActive) {
            selectedFrame = "fr1"
            setThumbnailActivate(thumbnailSymbol, thumbnailSymbolActive)
            setFrameSymbol()
        } else if (v == thumbnailNumbers) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr2"
            setThumbnailActivate(thumbnailNumbers, thumbnailNumbersActive)
            setFrameNumbers()
        } else if (v == thumbnailNumbersActive) {
            selectedFrame = "fr2"
            setThumbnailActivate(thumbnailNumbers, thumbnailNumbersActive)
            setFrameNumbers()
        } else if (v == thumbnailSimple1) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr3"
            setThumbnailActivate(thumbnailSimple1, thumbnailSimple1Active)
            setFrameSimple1()
        } else if (v == thumbnailSimple1Active) {
            selectedFrame = "fr3"
            setThumbnailActivate(thumbnailSimple1, thumbnailSimple1Active)
            setFrameSimple1()
        } else if (v == thumbnailSimple2) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr4"
            setThumbnailActivate(thumbnailSimple2, thumbnailSimple2Active)
            setFrameSimple2()
        } else if (v == thumbnailSimple2Active) {
            selectedFrame = "fr4"
            setThumbnailActivate(thumbnailSimple2, thumbnailSimple2Active)
            setFrameSimple2()
        } else if (v == thumbnailPolaroid) {
            selectedFrame = "fr5"
            setThumbnailActivate(thumbnailPolaroid, thumbnailPolaroidActive)
            setFramePolaroid()
        } else if (v == thumbnailPolaroidActive) {
            selectedFrame = "fr5"
            setThumbnailActivate(thumbnailPolaroid, thumbnailPolaroidActive)
            setFramePolaroid()
        } else if (v == thumbnailFoot1) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr6"
            setThumbnailActivate(thumbnailFoot1, thumbnailFoot1Active)
            setFrameFoot1()
        } else if (v == thumbnailFoot1Active) {
            selectedFrame = "fr6"
            setThumbnailActivate(thumbnailFoot1, thumbnailFoot1Active)
            setFrameFoot1()
        } else if (v == thumbnailFoot2) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr7"
            setThumbnailActivate(thumbnailFoot2, thumbnailFoot2Active)
            setFrameFoot2()
        } else if (v == thumbnailFoot2Active) {
            selectedFrame = "fr7"
            setThumbnailActivate(thumbnailFoot2, thumbnailFoot2Active)
            setFrameFoot2()
        } else if (v == thumbnailComplete) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr8"
            setThumbnailActivate(thumbnailComplete, thumbnailCompleteActive)
            setFrameComplete()
        } else if (v == thumbnailCompleteActive) {
            selectedFrame = "fr8"
            setThumbnailActivate(thumbnailComplete, thumbnailCompleteActive)
            setFrameComplete()
        } else if (v == thumbnailStylish) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr9"
            setThumbnailActivate(thumbnailStylish, thumbnailStylishActive)
            setFrameStylish()
        } else if (v == thumbnailStylishActive) {
            selectedFrame = "fr9"
            setThumbnailActivate(thumbnailStylish, thumbnailStylishActive)
            setFrameStylish()
        } else if (v == thumbnailSimplePink) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr10"
            setThumbnailActivate(thumbnailSimplePink, thumbnailSimplePinkActive)
            setFrameSimplePink()
        } else if (v == thumbnailSimplePinkActive) {
            selectedFrame = "fr10"
            setThumbnailActivate(thumbnailSimplePink, thumbnailSimplePinkActive)
            setFrameSimplePink()
        } else if (v == thumbnailGreen) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr11"
            setThumbnailActivate(thumbnailGreen, thumbnailGreenActive)
            setFrameGreen()
        } else if (v == thumbnailGreenActive) {
            selectedFrame = "fr11"
            setThumbnailActivate(thumbnailGreen, thumbnailGreenActive)
            setFrameGreen()
        } else if (v == thumbnailNoScore) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr12"
            setThumbnailActivate(thumbnailNoScore, thumbnailNoScoreActive)
            setFrameNoScore()
        } else if (v == thumbnailNoScoreActive) {
            selectedFrame = "fr12"
            setThumbnailActivate(thumbnailNoScore, thumbnailNoScoreActive)
            setFrameNoScore()
        } else if ((v == textColorPicker) || (v == textColorPickerActive)) {
            // Builds the color dialog. Its OK listener writes the picked color into all three
            // color fields at once, and its cancel button only dismisses the dialog, leaving every
            // field unchanged.
            val builder = ColorPickerDialog.Builder(this)
                    .setPreferenceName("MyColorPickerDialog")
                    .setPositiveButton("OK", ColorEnvelopeListener { envelope, fromUser ->
                        pickedColor = "#" + envelope.hexCode
                        // A picked color is used unchanged for normal text and for the polaroid,
                        // unlike white, which uses a separate polaroid color.
                        selectedColor = pickedColor
                        polaroidColor = selectedColor
                        // The highlight moves to the picker swatch before the redraw. A color
                        // outside the seven presets is also matched to the picker swatch by
                        // setInitialDisplay's else branch.
                        setTextColorActivate(textColorPicker, textColorPickerActive)
                        // Redraws the current frame so that every text view takes the new color.
                        // The frame choice stays as it was.
                        setColorOnFrame()
                    })
                    .setNegativeButton("キャンセル") { dialogInterface, i -> dialogInterface.dismiss() }
                    .attachAlphaSlideBar(true)
                    .attachBrightnessSlideBar(true)
                    .setBottomSpace(12)

            // The bubble flag is shown at all times while the user drags the selector, as
            // FlagMode.ALWAYS requests.
            builder.colorPickerView.setFlagView(BubbleFlag(this).apply { flagMode = FlagMode.ALWAYS })

            builder.show()
        } else if ((v == textColorWhite) || (v == textColorWhiteActive)) {
            // White is the one preset whose polaroid color differs: normal frames use "#FFFFFF",
            // while the polaroid frame draws its text in "#333333".
            selectedColor = "#FFFFFF"
            polaroidColor = "#333333"
            setTextColorActivate(textColorWhite, textColorWhiteActive)
            setColorOnFrame()
        } else if ((v == textColorBlack) || (v == textColorBlackActive)) {
            // The remaining presets store the same hex in selectedColor and polaroidColor, then
            // highlight the swatch and redraw, just like the white branch.
            selectedColor = "#333333"
            polaroidColor = selectedColor
            setTextColorActivate(textColorBlack, textColorBlackActive)
            setColorOnFrame()
        } else if ((v == textColorBlue) || (v == textColorBlueActive)) {
            selectedColor = "#12DBD3"
            polaroidColor = selectedColor
            setTextColorActivate(textColorBlue, textColorBlueActive)
            setColorOnFrame()
        } else if ((v == textColorGreen) || (v == textColorGreenActive)) {
            selectedColor = "#ACC546"
            polaroidColor = selectedColor
            setTextColorActivate(textColorGreen, textColorGreenActive)
            setColorOnFrame()
        } else if ((v == textColorYellow) || (v == textColorYellowActive)) {
            selectedColor = "#FBF808"
            polaroidColor = selectedColor
            setTextColorActivate(textColorYellow, textColorYellowActive)
            setColorOnFrame()
        } else if ((v == textColorOrange) || (v == textColorOrangeActive)) {
            selectedColor = "#FA9A06"
            polaroidColor = selectedColor
            setTextColorActivate(textColorOrange, textColorOrangeActive)
            setColorOnFrame()
        } else if ((v == textColorPink) || (v == textColorPinkActive)) {
            selectedColor = "#F66B80"
            polaroidColor = selectedColor
            setTextColorActivate(textColorPink, textColorPinkActive)
            setColorOnFrame()
        } else if (v == okButton)
            doScorePhotoShare()
    }

    /**
     * Results go back only through the back button. The result code is
     * Activity.RESULT_CANCELED, so the caller has to read these extras whatever the code says. Any
     * value the user never chose is sent as a null String extra.
     */
    override fun onBackPressed() {
        val intent = Intent()

        // The extra names are the same strings as the SELECTED_FRAME, SELECTED_COLOR,
        // POLAROID_COLOR and PICKED_COLOR constants, so onCreate of a later launch can read them
        // directly.
        intent.putExtra("selectedFrame", selectedFrame)
        intent.putExtra("selectedColor", selectedColor)
        intent.putExtra("polaroidColor", polaroidColor)
        intent.putExtra("pickedColor", pickedColor)
        setResult(Activity.RESULT_CANCELED, intent)
        // setResult must come before finish for the result to reach the caller.
        finish()
    }

    // スコアフレーム選択画面

    private fun init() {
        // 以下、写真フレーム部分のセットアップ
        scorePhotoLayout = findViewById(R.id.score_photo_layout)
        // The photo view is square: both sides are set to the width reported by DisplayUtil. Every
        // setFrame method later divides this width by 375 to get its scale.
        scorePhotoImage =  findViewById(R.id.score_photo_image)
        // 写真は画面幅の正方形で表示する
        val lp = scorePhotoImage.layoutParams
        lp.width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
        lp.height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
        scorePhotoImage.layoutParams = lp
        // An IOException while opening the Uri is logged, and init then continues binding views,
        // so the photo view may stay empty while the overlays still work.
        try {
            // トリミング済みの写真がなければデフォルト画像を使う
            val bitmap: Bitmap = if (croppedUri != null) {
                // croppedUri is a mutable property, so Kotlin cannot smart-cast it, hence the !!
                // after the null check.
                getBitmapFromUri(croppedUri!!, this)
            } else {
                BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }
            scorePhotoImage.setImageBitmap(bitmap)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The view lookups below are grouped by frame number. A frame's overlay, text views, rows
        // and decorations must all be bound before setInitialDisplay draws any frame.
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
        // Copies the nine hole views into the array in hole order. The setFrame loops write DTO
        // entry i into slot i, so this order decides which hole shows which value.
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
        // The line views are looked up before the result row and are used only by setFrameNumbers.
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
        playDate5 = findViewById(R.id.play_date_5)
        clubName5 = findViewById(R.id.club_name_5)
        // スコア
        totalScore5 = findViewById(R.id.total_score_5)

        // お花のロゴ
        logo5 = findViewById(R.id.logo_5)

        // スコアの横の赤線
        frame5 = findViewById(R.id.frame_5)
        // image5 is the inner photo of the polaroid frame, bound next to its border view frame5.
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
        // Foot2 has a separate total label, totalText7, that gets its own margin.
        totalScore7 = findViewById(R.id.total_score_7)

        // お花のロゴ
        logo7 = findViewById(R.id.logo_7)

        // スコアの横の赤線
        frame7 = findViewById(R.id.frame_7)

        // プレイ日、コースタイトル、クラブ名
        scorePhotoLayout8 = findViewById(R.id.score_photo_layout_8)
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
        playDate10 = findViewById(R.id.play_date_10)
        clubName10 = findViewById(R.id.club_name_10)
        // スコア
        totalScore10 = findViewById(R.id.total_score_10)
        // スコア
        frontTotalScore10 = findViewById(R.id.front_total_score_10)
        // The pink frame's half totals are EqualWidthHeightTextView views, unlike the plain
        // TextViews of other frames.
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
        playDate12 = findViewById(R.id.play_date_12)
        clubName12 = findViewById(R.id.club_name_12)

        // 背景のグラデーション
        gradient12 = findViewById(R.id.gradient_12)

        // お花のロゴ
        logo12 = findViewById(R.id.logo_12)

        // タブ辺りのセットアップ
        thumbnailSymbol = findViewById(R.id.thumbnail_symbol)
        // The plain and Active thumbnails share this activity as their listener, and onClick tells
        // them apart by reference.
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
        // The inactive white swatch is bound without a click listener, so taps on it do nothing.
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

        // The whole OK FrameLayout takes clicks. Its label text is set in code from the string
        // resource.
        okButton = findViewById(R.id.okButton)
        okButton.setOnClickListener(this)

        okButtonText = findViewById(R.id.okButtonText)
        okButtonText.text = getText(R.string.ScorePhotoFrame_next_Label)

        // The scroll rows are bound here only for the tab listener to switch their visibility.
        mThumbnailScroll = findViewById(R.id.thumbnail_scroll_view)

        mTextColorScroll = findViewById(R.id.text_color_scroll_view)

        // The tab order matters: the listener reads position 0 as the frame row and position 1 as
        // the color row.
        mTabLayout = findViewById(R.id.score_frame_tab)
        // タブの追加
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.ScorePhotoFrame_select_frame_Label)))
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.ScorePhotoFrame_text_color_Label)))

        // The listener is added after both tabs. TabLayout selects the first added tab on its own,
        // and that selection is not reported here, so the first visibility of the two rows comes
        // from the layout file.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // フレーム選択とテキストカラー選択のスクロールを切り替える
                when (tab.position) {
                    // Exactly one row is visible after each tab change. Positions other than 0 and
                    // 1 fall through the when and leave both rows unchanged.
                    0 -> {
                        mThumbnailScroll.visibility = View.VISIBLE
                        mTextColorScroll.visibility = View.GONE
                    }
                    1 -> {
                        mThumbnailScroll.visibility = View.GONE
                        mTextColorScroll.visibility = View.VISIBLE
                    }
                }
            }

            // Unselect and reselect need no action, because onTabSelected sets both rows'
            // visibility.
            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Decodes the whole image at full resolution through a read-only file descriptor from the
     * content resolver. Opening a missing Uri throws FileNotFoundException, which is an
     * IOException, so each caller's catch block logs it.
     */
    @Throws(IOException::class)
    private fun getBitmapFromUri(uri: Uri, context: Context): Bitmap {
        // openFileDescriptor can return null, so the descriptor is handled with safe calls below.
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
        val image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor?.fileDescriptor)
        // The descriptor is closed right after decoding, since the returned Bitmap no longer needs
        // it.
        parcelFileDescriptor?.close()
        // A null decode result makes the !! throw NullPointerException.
        return image!!
    }

    /**
     * 初期表示
     */
    private fun setInitialDisplay() {
        // フレーム
        if (StringUtil.isEmpty(selectedFrame)) {
            // Missing or empty selections get defaults here: the symbol frame "fr1", white text
            // and "#333333" for the polaroid. A fresh launch with no extras therefore draws frame
            // 1 with white text. pickedColor gets no default.
            selectedFrame = "fr1"
        }
        // 文字色
        if (StringUtil.isEmpty(selectedColor)) {
            selectedColor = "#FFFFFF"
        }
        // polaroid色
        if (StringUtil.isEmpty(polaroidColor)) {
            polaroidColor = "#333333"
        }
        // Matches the selected color against the seven preset hex strings to highlight the right
        // swatch. Any other value, such as an earlier picked color, highlights the picker swatch.
        when (selectedColor) {
            "#FFFFFF" -> setTextColorActivate(textColorWhite, textColorWhiteActive)
            "#333333" -> setTextColorActivate(textColorBlack, textColorBlackActive)
            "#12DBD3" -> setTextColorActivate(textColorBlue, textColorBlueActive)
            "#ACC546" -> setTextColorActivate(textColorGreen, textColorGreenActive)
            "#FBF808" -> setTextColorActivate(textColorYellow, textColorYellowActive)
            "#FA9A06" -> setTextColorActivate(textColorOrange, textColorOrangeActive)
            "#F66B80" -> setTextColorActivate(textColorPink, textColorPinkActive)
            else -> setTextColorActivate(textColorPicker, textColorPickerActive)
        }
        // Drawing comes last, so when the restored frame is the polaroid, its inactivateColorWhite
        // runs after this highlight and can still hide the white swatch.
        setColorOnFrame()
    }

    /**
     * ThumbnailのActive設定する。
     */
    private fun setThumbnailActivate(
        thumbnail: View?,
        thumbnailActive: View?
    ) {
        // NonActive
        thumbnailSymbol.visibility = View.VISIBLE
        // All twelve pairs are reset first, and the chosen pair is swapped only at the end. Even
        // when the same thumbnail is chosen again, exactly one Active thumbnail stays visible.
        thumbnailSymbolActive.visibility = View.GONE
        thumbnailNumbers.visibility = View.VISIBLE
        thumbnailNumbersActive.visibility = View.GONE
        thumbnailSimple1.visibility = View.VISIBLE
        thumbnailSimple1Active.visibility = View.GONE
        thumbnailSimple2.visibility = View.VISIBLE
        thumbnailSimple2Active.visibility = View.GONE
        thumbnailPolaroid.visibility = View.VISIBLE
        thumbnailPolaroidActive.visibility = View.GONE
        thumbnailFoot1.visibility = View.VISIBLE
        thumbnailFoot1Active.visibility = View.GONE
        thumbnailFoot2.visibility = View.VISIBLE
        thumbnailFoot2Active.visibility = View.GONE
        thumbnailComplete.visibility = View.VISIBLE
        thumbnailCompleteActive.visibility = View.GONE
        thumbnailStylish.visibility = View.VISIBLE
        thumbnailStylishActive.visibility = View.GONE
        thumbnailSimplePink.visibility = View.VISIBLE
        thumbnailSimplePinkActive.visibility = View.GONE
        thumbnailGreen.visibility = View.VISIBLE
        thumbnailGreenActive.visibility = View.GONE
        thumbnailNoScore.visibility = View.VISIBLE
        thumbnailNoScoreActive.visibility = View.GONE
        // Active
        thumbnail!!.visibility = View.GONE
        // The parameters are nullable, but the !! makes a null argument throw. Every caller passes
        // two of the lateinit thumbnail fields.
        thumbnailActive!!.visibility = View.VISIBLE
    }

    /**
     * TextColorのActive設定をする。
     */
    private fun setTextColorActivate(
        textColor: View?,
        textColorActive: View?
    ) {
        // NonActive
        textColorPicker.visibility = View.VISIBLE
        // Resets every swatch pair to plain, and also hides the white inactive swatch. Calling
        // this while the polaroid frame is shown brings the white swatch back until
        // inactivateColorWhite hides it again.
        textColorPickerActive.visibility = View.GONE
        textColorWhite.visibility = View.VISIBLE
        textColorWhiteActive.visibility = View.GONE
        textColorWhiteInactive.visibility = View.GONE
        textColorBlack.visibility = View.VISIBLE
        textColorBlackActive.visibility = View.GONE
        textColorBlue.visibility = View.VISIBLE
        textColorBlueActive.visibility = View.GONE
        textColorGreen.visibility = View.VISIBLE
        textColorGreenActive.visibility = View.GONE
        textColorYellow.visibility = View.VISIBLE
        textColorYellowActive.visibility = View.GONE
        textColorOrange.visibility = View.VISIBLE
        textColorOrangeActive.visibility = View.GONE
        textColorPink.visibility = View.VISIBLE
        textColorPinkActive.visibility = View.GONE
        // Active
        textColor!!.visibility = View.GONE
        // The chosen pair is swapped last, after the reset above.
        textColorActive!!.visibility = View.VISIBLE
    }

    /**
     * Draws the symbol frame (fr1). The photo is shown with a small logo, the date and club near
     * the bottom, per-half course names with totals and putts, a whole-round total, hole numbers
     * and a row of score symbols, all in selectedColor.
     */
    private fun setFrameSymbol() {

        // Only an IOException from decoding the photo is caught. It ends the drawing, so the
        // overlay may stay hidden after scorePhotoReset.
        try {
            //フレーム１初期化
            scorePhotoReset()

            // 写真をセットする
            var bitmap: Bitmap
            if (croppedUri != null) {
                bitmap = getBitmapFromUri(croppedUri!!, this)
            } else {
                //その場合はデフォ写真。デフォ写真取得。
                bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }
            // The photo is decoded again on every redraw, including a plain color change.
            scorePhotoImage.setImageBitmap(bitmap)

            // Scale from the 375-unit design width to pixels. With a photo 750 px wide, ratio is
            // 2.0, and a design value of 276 becomes 552 px.
            val ratio = scorePhotoImage.layoutParams.width / 375f
            logo1.setImageResource(R.drawable.logo_jalan_golf)
            var params = logo1.layoutParams
            // Logo size is 50 by 35 design units. At ratio 2.88 (1080 px wide) that is 144 by 101
            // px, since 35 × 2.88 = 100.8 rounds to 101.
            params.width = Math.round(50f * ratio)
            params.height = Math.round(35f * ratio)
            logo1.layoutParams = params

            params = logo1.layoutParams
            // The margin cast assumes that the logo's parent gives MarginLayoutParams; the same
            // cast is repeated for each view below.
            var marginParams1 = params as ViewGroup.MarginLayoutParams
            marginParams1.setMargins(
                Math.round(10f * ratio),
                Math.round(10f * ratio),
                marginParams1.rightMargin,
                marginParams1.bottomMargin
            )
            // The layout params must be set back on the view for the change to take effect:
            // assigning them calls requestLayout, while changing the object alone does not.
            logo1.layoutParams = marginParams1 as ViewGroup.LayoutParams

            // Without a DTO, the block below is skipped completely: the overlay shows only the
            // photo and logo, and the text views keep whatever they showed before.
            mScorePhotoDto?.let { scorePhotoDto ->
                //プレイ日
                if (StringUtil.isNotEmpty(scorePhotoDto.playDate)) {
                    // playDate is expected as "yyyyMMdd" and is shown with the year-month-day
                    // pattern that includes the day of week. Both patterns are passed to
                    // JGFDateUtils.
                    val dateFormat = "yyyyMMdd"
                    val playDate = JGFDateUtils.parse(scorePhotoDto.playDate, dateFormat)
                    val dateFormat2 = "yyyy年M月d日(E)"
                    playDate1.text = JGFDateUtils.format(playDate, dateFormat2)
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, and that exception is not caught by the IOException handler.
                    playDate1.setTextColor(Color.parseColor(selectedColor))
                    params = playDate1.layoutParams
                    marginParams1 = params as ViewGroup.MarginLayoutParams
                    marginParams1.setMargins(
                        Math.round(10f * ratio),
                        Math.round(276f * ratio),
                        marginParams1.rightMargin,
                        marginParams1.bottomMargin
                    )
                    // In design units the date sits at top 276 and the club at 291, below the
                    // totals block at 268 and above the half tables at 309.
                    playDate1.layoutParams = marginParams1 as ViewGroup.LayoutParams
                }

                //ゴルフクラブ名
                if (StringUtil.isNotEmpty(scorePhotoDto.clubName)) {
                    clubName1.text = scorePhotoDto.clubName
                    clubName1.setTextColor(Color.parseColor(selectedColor))
                    params = clubName1.layoutParams
                    marginParams1 = params as ViewGroup.MarginLayoutParams
                    marginParams1.setMargins(
                        Math.round(10f * ratio),
                        Math.round(291f * ratio),
                        marginParams1.rightMargin,
                        marginParams1.bottomMargin
                    )
                    clubName1.layoutParams = marginParams1 as ViewGroup.LayoutParams
                }

                //scoreLayout
                params = scoreLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                // The score area gets left and right margins of 10 units. Its top margin is kept
                // from the layout, since the rows inside set their own top margins.
                marginParams1.setMargins(
                    Math.round(10f * ratio),
                    marginParams1.topMargin,
                    Math.round(10f * ratio),
                    marginParams1.bottomMargin
                )
                scoreLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //frontLayout
                params = frontLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                // The front half sits at top 309 with a right margin of 5, and the back half
                // (below) has a left margin of 5. Together that leaves a 10-unit gap between the
                // halves.
                marginParams1.setMargins(
                    marginParams1.leftMargin,
                    Math.round(309f * ratio),
                    Math.round(5f * ratio),
                    marginParams1.bottomMargin
                )
                frontLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //frontCourseName
                if (StringUtil.isNotEmpty(scorePhotoDto.frontCourseName)) {
                    frontCourseName1.text = scorePhotoDto.frontCourseName
                    frontCourseName1.setTextColor(Color.parseColor(selectedColor))
                    // 省略表示される場合はweightを0に
                    frontCourseName1.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        // Runs at the next global layout, when the TextView has a Layout.
                        // checkTextEllipsize returns false before that, so it cannot run directly
                        // after setting the text.
                        override fun onGlobalLayout() {
                            // The listener removes itself at once, so it runs one time per draw;
                            // each redraw of this frame registers a new one.
                            frontCourseName1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // The callback reads the current DTO at layout time, not a captured
                            // copy, so the !! calls assume the DTO and its course name are still
                            // set by then.
                            if (checkTextEllipsize(
                                    frontCourseName1,
                                    mScorePhotoDto!!.frontCourseName!!
                                )
                            ) {
                                // The new LinearLayout params replace the old ones entirely, so
                                // any margins the layout gave this view are dropped as well, along
                                // with the weight.
                                val params =
                                    LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                params.weight = 0f
                                // This assignment triggers another layout pass; the listener is
                                // already removed, so it does not run again.
                                frontCourseName1.layoutParams = params
                            }
                        }
                    })
                }

                //frontTotalScore
                if (StringUtil.isNotEmpty(scorePhotoDto.frontTotalScore)) {
                    // Per-half totals get a 5-unit left margin to separate them from the course
                    // name.
                    frontTotalScore1.text = scorePhotoDto.frontTotalScore
                    frontTotalScore1.setTextColor(Color.parseColor(selectedColor))

                    params = frontTotalScore1.layoutParams
                    marginParams1 = params as ViewGroup.MarginLayoutParams
                    marginParams1.setMargins(
                        Math.round(5f * ratio),
                        marginParams1.topMargin,
                        marginParams1.rightMargin,
                        marginParams1.bottomMargin
                    )
                    frontTotalScore1.layoutParams = marginParams1 as ViewGroup.LayoutParams
                }
                //frontTotalPutt
                if (StringUtil.isNotEmpty(scorePhotoDto.frontTotalPutt)) {
                    // The putt count is wrapped as " (n)" with a leading space, so it reads as a
                    // suffix to the total before it.
                    frontTotalPutt1.text = " (" + scorePhotoDto.frontTotalPutt + ")"
                    frontTotalPutt1.setTextColor(Color.parseColor(selectedColor))
                }

                //backLayout
                params = backLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                // The back half mirrors the front: same top of 309, and a left margin of 5 as the
                // other half of the 10-unit gap.
                marginParams1.setMargins(
                    Math.round(5f * ratio),
                    Math.round(309f * ratio),
                    marginParams1.rightMargin,
                    marginParams1.bottomMargin
                )
                backLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //backCourseName
                if (StringUtil.isNotEmpty(scorePhotoDto.backCourseName)) {
                    backCourseName1.text = scorePhotoDto.backCourseName
                    backCourseName1.setTextColor(Color.parseColor(selectedColor))
                    // 省略表示される場合はweightを0に
                    backCourseName1.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            backCourseName1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (checkTextEllipsize(
                                    backCourseName1,
                                    mScorePhotoDto!!.backCourseName!!
                                )
                            ) {
                                val params =
                                    LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                params.weight = 0f
                                backCourseName1.layoutParams = params
                            }
                        }
                    })
                }

                //backTotalScore
                if (StringUtil.isNotEmpty(scorePhotoDto.backTotalScore)) {
                    backTotalScore1.text = scorePhotoDto.backTotalScore
                    backTotalScore1.setTextColor(Color.parseColor(selectedColor))
                    params = backTotalScore1.layoutParams
                    marginParams1 = params as ViewGroup.MarginLayoutParams
                    marginParams1.setMargins(
                        Math.round(5f * ratio),
                        marginParams1.topMargin,
                        marginParams1.rightMargin,
                        marginParams1.bottomMargin
                    )
                    backTotalScore1.layoutParams = marginParams1 as ViewGroup.LayoutParams
                }

                //backTotalPutt
                if (StringUtil.isNotEmpty(scorePhotoDto.backTotalPutt)) {
                    backTotalPutt1.text = " (" + scorePhotoDto.backTotalPutt + ")"
                    backTotalPutt1.setTextColor(Color.parseColor(selectedColor))
                }

                //totalLayout
                params = totalLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                // The whole-round total sits at top 268, above the date at 276. Its left margin is
                // 15 and its right margin 10.
                marginParams1.setMargins(
                    Math.round(15f * ratio),
                    Math.round(268f * ratio),
                    Math.round(10f * ratio),
                    marginParams1.bottomMargin
                )
                totalLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //totalScore
                if (StringUtil.isNotEmpty(scorePhotoDto.totalScore)) {
                    totalScore1.text = scorePhotoDto.totalScore
                    totalScore1.setTextColor(Color.parseColor(selectedColor))
                }

                //totalPutt
                if (StringUtil.isNotEmpty(scorePhotoDto.totalPutt)) {
                    totalPutt1.text = " (" + scorePhotoDto.totalPutt + ")"

                    totalPutt1.setTextColor(Color.parseColor(selectedColor))
                }

                //holeNoLayout
                params = holeNoLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                // Hole numbers sit at top 334 between 10-unit side margins, the same side margins
                // as the result row at 357.
                marginParams1.setMargins(
                    Math.round(10f * ratio),
                    Math.round(334f * ratio),
                    Math.round(10f * ratio),
                    marginParams1.bottomMargin
                )
                holeNoLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //frontHoleNo
                if (ArrayUtils.isNotEmpty(scorePhotoDto.frontHoleNo)) {
                    // Writes one hole number per DTO entry into the matching view. More than 9
                    // entries would overrun the nine-slot array, and fewer leave the remaining
                    // views unchanged.
                    for (i in scorePhotoDto.frontHoleNo!!.indices) {
                        // Hole numbers are copied as given, with no parsing.
                        frontHoleNoArray1[i]!!.text = scorePhotoDto.frontHoleNo!![i]
                        frontHoleNoArray1[i]!!.setTextColor(Color.parseColor(selectedColor))
                    }
                }
                //backHoleNo
                if (ArrayUtils.isNotEmpty(scorePhotoDto.backHoleNo)) {
                    for (i in scorePhotoDto.backHoleNo!!.indices) {
                        backHoleNoArray1[i]!!.text = scorePhotoDto.backHoleNo!![i]
                        backHoleNoArray1[i]!!.setTextColor(Color.parseColor(selectedColor))
                    }
                }

                //scoreResultLayout
                params = scoreResultLayout1.layoutParams
                marginParams1 = params as ViewGroup.MarginLayoutParams
                // The result row sits at top 357, 23 units below the hole row at 334.
                marginParams1.setMargins(
                    Math.round(10f * ratio),
                    Math.round(357f * ratio),
                    Math.round(10f * ratio),
                    marginParams1.bottomMargin
                )
                scoreResultLayout1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //スコア
                if (ArrayUtils.isNotEmpty(scorePhotoDto.frontScoreSymbol)) {
                    // Only non-empty entries are drawn; empty entries leave that cell unchanged,
                    // which keeps skipped holes from being parsed.
                    for (i in scorePhotoDto.frontScoreSymbol!!.indices) {
                        if (StringUtil.isNotEmpty(scorePhotoDto.frontScoreSymbol!![i])) {
                            // Each entry must be an integer string, because toInt throws
                            // NumberFormatException on anything else. The value is the score
                            // relative to par that getScoreSymbol turns into a symbol or a signed
                            // number.
                            frontScoreResultArray1[i]!!.text =
                                getScoreSymbol(scorePhotoDto.frontScoreSymbol!![i]!!.toInt())
                            frontScoreResultArray1[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }
                if (ArrayUtils.isNotEmpty(scorePhotoDto.backScoreSymbol)) {
                    for (i in scorePhotoDto.backScoreSymbol!!.indices) {
                        if (StringUtil.isNotEmpty(scorePhotoDto.backScoreSymbol!![i])) {
                            backScoreResultArray1[i]!!.text =
                                getScoreSymbol(scorePhotoDto.backScoreSymbol!![i]!!.toInt())
                            backScoreResultArray1[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }
                //gradient height
                var gradientElt1Params = gradient1_1.layoutParams
                // The lower gradient is 81 units tall with a 23-unit bottom margin, and the second
                // band below is also 23 units tall. At ratio 2.0 that gives 162 px, and 46 px for
                // both the margin and the band.
                gradientElt1Params.height = Math.round(81f * ratio)
                gradient1_1.layoutParams = gradientElt1Params
                //gradient margin
                gradientElt1Params = gradient1_1.layoutParams
                marginParams1 = gradientElt1Params as ViewGroup.MarginLayoutParams
                // Only the bottom margin is changed; the other three are kept from the layout.
                marginParams1.setMargins(
                    marginParams1.leftMargin, marginParams1.topMargin,
                    marginParams1.rightMargin,
                    Math.round(23f * ratio)
                )
                gradient1_1.layoutParams = marginParams1 as ViewGroup.LayoutParams

                //gradient height
                val gradientElt2Params = gradient1_2.layoutParams
                gradientElt2Params.height = Math.round(23f * ratio)
                gradient1_2.layoutParams = gradientElt2Params
            }

            // The overlay is made the same square as the photo view, so the design-unit positions
            // line up with the image.
            params = scorePhotoLayout1.layoutParams
            params.width = DisplayUtil.getDisplayWidth(this)
            params.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout1.layoutParams = params
            // The overlay becomes visible only after all views are filled and placed.
            scorePhotoLayout1.visibility = View.VISIBLE
        } catch (e: IOException) {
            // The exception is only logged; selections and highlights already updated by the
            // caller stay as they are.
            e.printStackTrace()
        }
    }

    /**
     * スコア写真フレーム結果を設定します。
     */
    private fun setFrameNumbers() {
        // Draws the numbers frame (fr2). It is like the symbol frame, but the DTO's score strings
        // are shown as they are rather than as symbols, there is a second logo on the right, and
        // thin colored lines sit above the score rows.
        try {
            scorePhotoReset()
            // Picks the cropped photo when a Uri is present and the bundled default image
            // otherwise, as in every frame.
            val bitmap = when {
                croppedUri != null -> getBitmapFromUri(croppedUri!!, this)
                else -> BitmapFactory.decodeResource(
                    resources,
                    R.drawable.score_photo_default_image
                )
            }

            scorePhotoImage.setImageBitmap(bitmap)

            // 幅・高さ・余白の計算に使用する数値の算出
            val wSize = scorePhotoImage.layoutParams.width / 375.0f

            //logo2-1
            logo2_1.setImageResource(R.drawable.logo_jalan_golf)
            var layoutParams: ViewGroup.LayoutParams = logo2_1.layoutParams
            // The main logo is 50 by 35 units at (10, 10), the same as in the symbol frame.
            layoutParams.width = Math.round(50 * wSize)
            layoutParams.height = Math.round(35 * wSize)
            logo2_1.layoutParams = layoutParams
            var marginLayoutParams =
                logo2_1.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(
                Math.round(10 * wSize),
                Math.round(10 * wSize),
                marginLayoutParams.rightMargin,
                marginLayoutParams.bottomMargin
            )
            logo2_1.layoutParams = marginLayoutParams
            //logo2-2
            logo2_2.setImageResource(R.drawable.logo_nikukyu)
            layoutParams = logo2_2.layoutParams
            layoutParams.width = Math.round(42 * wSize)
            layoutParams.height = Math.round(37 * wSize)
            logo2_2.layoutParams = layoutParams
            marginLayoutParams =
                logo2_2.layoutParams as ViewGroup.MarginLayoutParams
            // The second logo is 42 units wide at left 323, so its right edge is at 365, which is
            // 10 units from the 375 edge and mirrors the first logo's 10-unit left margin.
            marginLayoutParams.setMargins(
                Math.round(323 * wSize),
                Math.round(10 * wSize),
                marginLayoutParams.rightMargin,
                marginLayoutParams.bottomMargin
            )
            logo2_2.layoutParams = marginLayoutParams

            // Text, table and gradient are filled only when a DTO exists. The logos and overlay
            // size above and below are set in any case.
            if (mScorePhotoDto != null) {
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    // プレイ日形式更新
                    val targetStr: Date? = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
                    // The parsed Date is nullable here, and the formatter receives it as is.
                    playDate2.text = JGFDateUtils.format(targetStr, "yyyy年M月d日(E)")
                    playDate2.setTextColor(Color.parseColor(selectedColor))

                    marginLayoutParams =
                        playDate2.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(10 * wSize),
                        Math.round(276 * wSize),
                        marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    playDate2.layoutParams = marginLayoutParams
                }

                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    // クラブ名更新
                    clubName2.text = mScorePhotoDto!!.clubName
                    clubName2.setTextColor(Color.parseColor(selectedColor))

                    marginLayoutParams =
                        clubName2.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(10 * wSize),
                        Math.round(291 * wSize),
                        marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    clubName2.layoutParams = marginLayoutParams
                }

                // From here the table margins match the symbol frame: score area 10 units in from
                // each side, with the halves at top 309.
                marginLayoutParams =
                    scoreLayout2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10 * wSize),
                    marginLayoutParams.topMargin,
                    Math.round(10 * wSize),
                    marginLayoutParams.bottomMargin
                )
                scoreLayout2.layoutParams = marginLayoutParams

                marginLayoutParams =
                    frontLayout2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    marginLayoutParams.leftMargin,
                    Math.round(309 * wSize),
                    Math.round(5 * wSize),
                    marginLayoutParams.bottomMargin
                )
                frontLayout2.layoutParams = marginLayoutParams

                // フロントコース名の更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontCourseName)) {
                    frontCourseName2.text = mScorePhotoDto!!.frontCourseName
                    frontCourseName2.setTextColor(Color.parseColor(selectedColor))

                    // The same one-shot ellipsize check as in the symbol frame, registered on each
                    // redraw.
                    frontCourseName2.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // コース名が省略表示されると判断したらコース名のウエイトを消して表示上の余白を解消する
                            frontCourseName2.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // The course name is read again from the DTO when the callback runs.
                            if (checkTextEllipsize(frontCourseName2, mScorePhotoDto!!.frontCourseName!!)) {
                                val params = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                params.weight = 0.0f
                                frontCourseName2.layoutParams = params
                            }
                        }
                    })
                }

                // フロントTOTALの更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontTotalScore)) {
                    frontTotalScore2.text = mScorePhotoDto!!.frontTotalScore
                    frontTotalScore2.setTextColor(Color.parseColor(selectedColor))

                    marginLayoutParams =
                        frontTotalScore2.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5 * wSize),
                        marginLayoutParams.topMargin,
                        marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    frontTotalScore2.layoutParams = marginLayoutParams
                }

                // フロントTOTALパット数の更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontTotalPutt)) {
                    // Putts use the same " (n)" wrapping as the other frames.
                    frontTotalPutt2.text =
                        " (" + mScorePhotoDto!!.frontTotalPutt + ")"
                    frontTotalPutt2.setTextColor(Color.parseColor(selectedColor))
                }

                // バックコースのmarginを設定
                marginLayoutParams =
                    backLayout2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(5 * wSize),
                    Math.round(309 * wSize),
                    marginLayoutParams.rightMargin,
                    marginLayoutParams.bottomMargin
                )
                backLayout2.layoutParams = marginLayoutParams

                // バックコース名の更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.backCourseName)) {
                    backCourseName2.text = mScorePhotoDto!!.backCourseName
                    backCourseName2.setTextColor(Color.parseColor(selectedColor))

                    backCourseName2.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // コース名が省略表示されると判断したらコース名のウエイトを消して表示上の余白を解消する
                            backCourseName2.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (checkTextEllipsize(backCourseName2, mScorePhotoDto!!.backCourseName!!)) {
                                val params = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                params.weight = 0.0f
                                backCourseName2.layoutParams = params
                            }
                        }
                    })
                }

                // バックTOTALの更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.backTotalScore)) {
                    backTotalScore2.text = mScorePhotoDto!!.backTotalScore
                    backTotalScore2.setTextColor(Color.parseColor(selectedColor))

                    marginLayoutParams =
                        backTotalScore2.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5 * wSize),
                        marginLayoutParams.topMargin,
                        marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    backTotalScore2.layoutParams = marginLayoutParams
                }

                // バックTOTALパット数の更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.backTotalPutt)) {
                    backTotalPutt2.text =
                        " (" + mScorePhotoDto!!.backTotalPutt + ")"
                    backTotalPutt2.setTextColor(Color.parseColor(selectedColor))
                }

                // トータルスコアのmarginを設定
                marginLayoutParams =
                    totalLayout2.layoutParams as ViewGroup.MarginLayoutParams
                // The whole-round total sits at top 268, with side margins of 15 and 10.
                marginLayoutParams.setMargins(
                    Math.round(15 * wSize),
                    Math.round(268 * wSize),
                    Math.round(10 * wSize),
                    marginLayoutParams.bottomMargin
                )
                totalLayout2.layoutParams = marginLayoutParams

                // TOTALスコアの更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
                    totalScore2.text = mScorePhotoDto!!.totalScore
                    totalScore2.setTextColor(Color.parseColor(selectedColor))
                }

                // TOTALパット数の更新
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalPutt)) {
                    totalPutt2.text =
                        " (" + mScorePhotoDto!!.totalPutt + ")"
                    totalPutt2.setTextColor(Color.parseColor(selectedColor))
                }

                marginLayoutParams =
                    holeNoLayout2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10 * wSize),
                    Math.round(334 * wSize),
                    Math.round(10 * wSize),
                    marginLayoutParams.bottomMargin
                )
                holeNoLayout2.layoutParams = marginLayoutParams

                // ホールNo(表)の更新
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontHoleNo)) {
                    for (i in mScorePhotoDto!!.frontHoleNo!!.indices) {
                        frontHoleNoArray2[i]!!.text = mScorePhotoDto!!.frontHoleNo!![i]
                        frontHoleNoArray2[i]!!.setTextColor(
                            Color.parseColor(selectedColor)
                        )
                    }
                }

                // ホールNo(裏)の更新
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backHoleNo)) {
                    for (i in mScorePhotoDto!!.backHoleNo!!.indices) {
                        backHoleNoArray2[i]!!.text = mScorePhotoDto!!.backHoleNo!![i]
                        backHoleNoArray2[i]!!.setTextColor(
                            Color.parseColor(selectedColor)
                        )
                    }
                }

                // 下線の制御(フロント)
                val FONT_LINE_HEIGHT = Math.round(1 * wSize)
                // Line thickness is one design unit rounded to pixels. At ratio 2.0 it is 2 px,
                // and a photo narrower than 187.5 px would round it to 0.
                frontSeparateLine2.setBackgroundColor(Color.parseColor(selectedColor))
                val frontLineParams = frontSeparateLine2.layoutParams
                // Each line is 174 units wide. At ratio 2.0 the two lines with their margins take
                // 20 + 348 + 6 + 6 + 348 + 20 = 748 of the 750 px.
                frontLineParams.width = Math.round((174 * wSize))
                // Both lines share this thickness and sit at top 351, 6 units above the result row
                // at 357.
                frontLineParams.height = FONT_LINE_HEIGHT
                frontSeparateLine2.layoutParams = frontLineParams
                marginLayoutParams =
                    frontSeparateLine2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10 * wSize),
                    Math.round(351 * wSize),
                    Math.round(3 * wSize),
                    marginLayoutParams.bottomMargin
                )
                frontSeparateLine2.layoutParams = marginLayoutParams

                // 下線の制御(バック)
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backHoleNo)) {
                    // The back line is colored and sized only when back hole numbers exist, so
                    // nine-hole data leaves it as the layout defines it.
                    backSeparateLine2.setBackgroundColor(Color.parseColor(selectedColor))
                    val backLineParams = backSeparateLine2.layoutParams
                    backLineParams.width =
                        Math.round((174 * wSize))
                    backLineParams.height = FONT_LINE_HEIGHT
                    backSeparateLine2.layoutParams = backLineParams
                    marginLayoutParams =
                        backSeparateLine2.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(3 * wSize),
                        Math.round(351 * wSize),
                        Math.round(10 * wSize),
                        marginLayoutParams.bottomMargin
                    )
                    backSeparateLine2.layoutParams = marginLayoutParams
                }

                marginLayoutParams =
                    scoreResultLayout2.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10 * wSize),
                    Math.round(357 * wSize),
                    Math.round(10 * wSize),
                    marginLayoutParams.bottomMargin
                )
                scoreResultLayout2.layoutParams = marginLayoutParams

                // 結果(表)の更新
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontScore)) {
                    // Copies score strings as they are, one per cell; no symbol conversion happens
                    // in this frame.
                    for (i in mScorePhotoDto!!.frontScore!!.indices) {
                        // Array overrun has the same rule as the hole numbers: at most 9 entries
                        // per half.
                        frontScoreResultArray2[i]!!.text = mScorePhotoDto!!.frontScore!![i]
                        frontScoreResultArray2[i]!!.setTextColor(
                            Color.parseColor(selectedColor)
                        )
                    }
                }

                // 結果(裏)の更新
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backScore)) {
                    for (i in mScorePhotoDto!!.backScore!!.indices) {
                        backScoreResultArray2[i]!!.text = mScorePhotoDto!!.backScore!![i]
                        backScoreResultArray2[i]!!.setTextColor(
                            Color.parseColor(selectedColor)
                        )
                    }
                }

                // グラデーションviewの制御
                val gradientParams = gradient2.layoutParams
                // The gradient is 104 units tall here, taller than the symbol frame's 81.
                gradientParams.height = Math.round(wSize * 104)
                gradient2.layoutParams = gradientParams
            }

            // Squares the overlay to the display width, in the same way as the photo view.
            val layoutParams2 = scorePhotoLayout2.layoutParams
            layoutParams2.width = DisplayUtil.getDisplayWidth(this)
            // width基準のheight
            layoutParams2.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout2.layoutParams = layoutParams2
            // The overlay is shown last, after all views are filled.
            scorePhotoLayout2.visibility = View.VISIBLE
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

	// Lays out the simple frame; sizes are scaled from a 375-unit wide design.
	private fun setFrameSimple1() {
		// Draws the simple1 frame (fr3): logo, date, club and a large whole-round total over a
		// gradient, with no per-hole rows.
		try {
			scorePhotoReset()

			val bitmap: Bitmap = if (croppedUri != null) {
				getBitmapFromUri(croppedUri!!, this)
			} else {
				BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
			}
			scorePhotoImage.setImageBitmap(bitmap)
			// The same 375-unit scale as the other frames, named scale here.
			val scale = scorePhotoImage.layoutParams.width / 375.0f

			// set logo
			logo3.setImageResource(R.drawable.logo_jalan_golf)
			var layoutParams = logo3.layoutParams
			// Math.round on a Float already returns Int, so toInt changes nothing.
			layoutParams.width = (Math.round(50 * scale)).toInt()
			layoutParams.height = (Math.round(35 * scale)).toInt()
			logo3.layoutParams = layoutParams

			// The same variable is reused with the margin params type, so the next lines can set
			// margins on the logo.
			layoutParams = logo3.layoutParams as MarginLayoutParams
			layoutParams.setMargins(Math.round(10 * scale), Math.round(10 * scale), layoutParams.rightMargin, layoutParams.bottomMargin)
			logo3.layoutParams = layoutParams

			// Without a DTO, the gradient height below is also skipped.
			if (mScorePhotoDto != null) {
				// set playDate3
				var params: MarginLayoutParams
				if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
					val date = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
					playDate3.text = JGFDateUtils.format(date, "yyyy年M月d日(E)")
					playDate3.setTextColor(Color.parseColor(selectedColor))

					params = playDate3.layoutParams as MarginLayoutParams
					// The date sits lower than in the table frames, at top 336 with a 5-unit left
					// margin, since there is no table below it.
					params.setMargins(Math.round(5 * scale), Math.round(336 * scale), params.rightMargin, params.bottomMargin)
					playDate3.layoutParams = params
				}

				// set clubName3
				if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
					clubName3.text = mScorePhotoDto!!.clubName
					clubName3.setTextColor(Color.parseColor(selectedColor))

					params = clubName3.layoutParams as MarginLayoutParams
					// The club name sits at top 352 with a right margin of 15 units, which limits
					// its width.
					params.setMargins(Math.round(5 * scale), Math.round(352 * scale), Math.round(15 * scale), params.bottomMargin)
					clubName3.layoutParams = params
				}

				// set totalScore3
				if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
					totalScore3.text = mScorePhotoDto!!.totalScore
					totalScore3.setTextColor(Color.parseColor(selectedColor))

					params = totalScore3.layoutParams as MarginLayoutParams
					// Only the right margin of the total (10 units) is set; left and top come from
					// the layout.
					params.setMargins(params.leftMargin, params.topMargin, Math.round(10 * scale), params.bottomMargin)
					totalScore3.layoutParams = params
				}

				layoutParams = gradient3.layoutParams
				// The gradient is 141 units tall: 282 px at ratio 2.0.
				layoutParams.height = Math.round(141 * scale)
				gradient3.layoutParams = layoutParams
			}
			// The overlay size is set even without a DTO, so the logo-only overlay still matches
			// the square photo.
			layoutParams = scorePhotoLayout3.layoutParams
			layoutParams.width = DisplayUtil.getDisplayWidth(this)
			layoutParams.height = DisplayUtil.getDisplayWidth(this)
			scorePhotoLayout3.layoutParams = layoutParams

			scorePhotoLayout3.visibility = View.VISIBLE
		} catch (e: IOException) {
			e.printStackTrace()
		}
	}

    /**
     * Draws the simple2 frame (fr4): per-half course names, totals and putts plus a whole-round
     * total and putts, with no hole numbers or per-hole results.
     */
    private fun setFrameSimple2() {
        try {
            // スコア写真が表示されるレイアウトを整形
            scorePhotoReset()

            // 写真の表示
            val scorePhoto = if (croppedUri != null) getBitmapFromUri(croppedUri!!, this) else
                BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)

            // The bitmap is chosen in one expression, like the other frames.
            scorePhotoImage.setImageBitmap(scorePhoto)

            // 基準幅375に対する表示倍率
            val magnifyingPower: Float = scorePhotoImage.layoutParams.width / 375f

            // ロゴの表示
            logo4.setImageResource(R.drawable.logo_jalan_golf)
            // The logo is 50 by 35 units at (10, 10).
            val layoutParamsLogo4 = logo4.layoutParams
            layoutParamsLogo4.width = Math.round(50f * magnifyingPower)
            layoutParamsLogo4.height = Math.round(35f * magnifyingPower)
            logo4.layoutParams = layoutParamsLogo4
            val marginParamsLogo4 = logo4.layoutParams as ViewGroup.MarginLayoutParams
            marginParamsLogo4.setMargins(
                    Math.round(10f * magnifyingPower),
                    Math.round(10f * magnifyingPower),
                    marginParamsLogo4.rightMargin,
                    marginParamsLogo4.bottomMargin)
            logo4.layoutParams = marginParamsLogo4

            // The let block runs only when the DTO is non-null, and reads it through the local
            // scorePhotoDto.
            mScorePhotoDto?.let { scorePhotoDto ->

                // プレー年月日の表示
                if (StringUtil.isNotEmpty(scorePhotoDto.playDate)) {
                    val playDate: Date = JGFDateUtils.parse(scorePhotoDto.playDate, "yyyyMMdd")
                    playDate4.text = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")
                    playDate4.setTextColor(Color.parseColor(selectedColor))

                    val marginParamsPlayDate4 = playDate4.layoutParams as ViewGroup.MarginLayoutParams
                    // The date sits at top 307 and the club at 323, above the half tables at 346
                    // and the total at 333.
                    marginParamsPlayDate4.setMargins(
                            Math.round(5f * magnifyingPower),
                            Math.round(307f * magnifyingPower),
                            marginParamsPlayDate4.rightMargin,
                            marginParamsPlayDate4.bottomMargin)
                    playDate4.layoutParams = marginParamsPlayDate4
                }

                // プレーしたクラブ名の表示
                if (StringUtil.isNotEmpty(scorePhotoDto.clubName)) {
                    clubName4.text = mScorePhotoDto!!.clubName
                    clubName4.setTextColor(Color.parseColor(selectedColor))

                    val marginParamsClubName4 = clubName4.layoutParams as ViewGroup.MarginLayoutParams
                    marginParamsClubName4.setMargins(
                            Math.round(5f * magnifyingPower),
                            Math.round(323f * magnifyingPower),
                            Math.round(15f * magnifyingPower),
                            marginParamsClubName4.bottomMargin)
                    clubName4.layoutParams = marginParamsClubName4
                }

                // レイアウトを整形
                val marginParamsScoreLayout4 = scoreLayout4.layoutParams as ViewGroup.MarginLayoutParams
                // Side margins of 5 units here, narrower than the 10 of the symbol frame.
                marginParamsScoreLayout4.setMargins(
                        Math.round(5f * magnifyingPower),
                        marginParamsScoreLayout4.topMargin,
                        Math.round(5f * magnifyingPower),
                        marginParamsScoreLayout4.bottomMargin)
                scoreLayout4.layoutParams = marginParamsScoreLayout4

                val marginParamsFrontLayout4 = frontLayout4.layoutParams as ViewGroup.MarginLayoutParams
                // Both halves sit at top 346 with 5-unit margins on each side.
                marginParamsFrontLayout4.setMargins(
                        Math.round(5f * magnifyingPower),
                        Math.round(346f * magnifyingPower),
                        Math.round(5f * magnifyingPower),
                        marginParamsFrontLayout4.bottomMargin)
                frontLayout4.layoutParams = marginParamsFrontLayout4

                // 前半9ホールの表示
                if (StringUtil.isNotEmpty(scorePhotoDto.frontCourseName)) {
                    frontCourseName4.text = mScorePhotoDto!!.frontCourseName
                    frontCourseName4.setTextColor(Color.parseColor(selectedColor))

                    // ゴルフ場名が1行の文字幅よりも大きい場合は1行で省略し、小さい場合改行なしで収める
                    frontCourseName4.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            frontCourseName4.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // The callback reads the course name from the field mScorePhotoDto,
                            // not from the local copy taken by let.
                            if (checkTextEllipsize(frontCourseName4, mScorePhotoDto!!.frontCourseName!!)) {
                                val layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                layoutParams.weight = 0f
                                frontCourseName4.layoutParams = layoutParams
                            }
                        }
                    })
                }

                if (StringUtil.isNotEmpty(scorePhotoDto.frontTotalScore)) {
                    frontTotalScore4.text = mScorePhotoDto!!.frontTotalScore
                    frontTotalScore4.setTextColor(Color.parseColor(selectedColor))

                    val marginParamsFrontTotalScore4 = frontTotalScore4.layoutParams as ViewGroup.MarginLayoutParams
                    marginParamsFrontTotalScore4.setMargins(
                            Math.round(3f * magnifyingPower),
                            marginParamsFrontTotalScore4.topMargin,
                            marginParamsFrontTotalScore4.rightMargin,
                            marginParamsFrontTotalScore4.bottomMargin)
                    frontTotalScore4.layoutParams = marginParamsFrontTotalScore4
                }

                if (StringUtil.isNotEmpty(scorePhotoDto.frontTotalPutt)) {
                    // The text is given as a StringBuilder, which TextView accepts as a
                    // CharSequence; it shows " (n)" like the string concatenation in the other
                    // frames.
                    frontTotalPutt4.text = StringBuilder().append(" (").append(mScorePhotoDto!!.frontTotalPutt).append(")")
                    frontTotalPutt4.setTextColor(Color.parseColor(selectedColor))
                }

                // 後半のレイアウトを整形
                val marginParamsBackLayout4 = backLayout4.layoutParams as ViewGroup.MarginLayoutParams
                marginParamsBackLayout4.setMargins(
                        Math.round(5f * magnifyingPower),
                        Math.round(346f * magnifyingPower),
                        Math.round(5f * magnifyingPower),
                        marginParamsBackLayout4.bottomMargin)
                backLayout4.layoutParams = marginParamsBackLayout4

                // 後半9ホールの表示
                if (StringUtil.isNotEmpty(scorePhotoDto.backCourseName)) {
                    backCourseName4.text = mScorePhotoDto!!.backCourseName
                    backCourseName4.setTextColor(Color.parseColor(selectedColor))

                    // ゴルフ場名が1行の文字幅よりも大きい場合は1行で省略し、小さい場合改行なしで収める
                    backCourseName4.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            backCourseName4.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (checkTextEllipsize(backCourseName4, mScorePhotoDto!!.backCourseName!!)) {
                                val layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                layoutParams.weight = 0f
                                backCourseName4.layoutParams = layoutParams
                            }
                        }
                    })
                }

                if (StringUtil.isNotEmpty(scorePhotoDto.backTotalScore)) {
                    backTotalScore4.text = mScorePhotoDto!!.backTotalScore
                    backTotalScore4.setTextColor(Color.parseColor(selectedColor))
                    val marginParamsBackTotalScore4 = backTotalScore4.layoutParams as ViewGroup.MarginLayoutParams
                    marginParamsBackTotalScore4.setMargins(
                            Math.round(3f * magnifyingPower),
                            marginParamsBackTotalScore4.topMargin,
                            marginParamsBackTotalScore4.rightMargin,
                            marginParamsBackTotalScore4.bottomMargin)
                    backTotalScore4.layoutParams = marginParamsBackTotalScore4
                }

                if (StringUtil.isNotEmpty(scorePhotoDto.backTotalPutt)) {
                    backTotalPutt4.text = StringBuilder().append(" (").append(mScorePhotoDto!!.backTotalPutt).append(")")
                    backTotalPutt4.setTextColor(Color.parseColor(selectedColor))
                }

                // トータルのレイアウトを整形
                val marginParamsTotalLayout4 = totalLayout4.layoutParams as ViewGroup.MarginLayoutParams
                // The total block sits at top 333, 13 units above the half tables.
                marginParamsTotalLayout4.setMargins(
                        Math.round(5f * magnifyingPower),
                        Math.round(333f * magnifyingPower),
                        Math.round(5f * magnifyingPower),
                        marginParamsTotalLayout4.bottomMargin)
                totalLayout4.layoutParams = marginParamsTotalLayout4

                // トータルの表示
                if (StringUtil.isNotEmpty(scorePhotoDto.totalScore)) {
                    totalScore4.text = mScorePhotoDto!!.totalScore
                    totalScore4.setTextColor(Color.parseColor(selectedColor))
                }

                if (StringUtil.isNotEmpty(scorePhotoDto.totalPutt)) {
                    totalPutt4.text = StringBuilder().append(" (").append(mScorePhotoDto!!.totalPutt).append(")")
                    totalPutt4.setTextColor(Color.parseColor(selectedColor))
                }

                // トータル欄の背景の影の高さを調整
                val gradientParam = gradient4.layoutParams
                // A 141-unit gradient, as in the simple1 frame.
                gradientParam.height = Math.round(141f * magnifyingPower)
                gradient4.layoutParams = gradientParam
            }
            // 画像フレームの整形
            val layoutParamsPhoto = scorePhotoLayout4.layoutParams
            // The overlay is squared to the display width.
            layoutParamsPhoto.width = DisplayUtil.getDisplayWidth(this)
            layoutParamsPhoto.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout4.layoutParams = layoutParamsPhoto

            // スコア写真の表示
            scorePhotoLayout4.visibility = View.VISIBLE

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Draws the polaroid frame (fr5): a blurred copy of the photo fills the background, a polaroid
     * border image holds a sharp 280-unit square photo, and the date, club and total are drawn in
     * polaroidColor rather than selectedColor.
     */
    private fun setFramePolaroid() {
        try {
            // Hides the white swatch first. If white is selected, it also moves the highlight to
            // the black swatch, matching the "#333333" used for polaroid text.
            inactivateColorWhite()
            // Hides all overlays before this frame's overlay is shown.
            scorePhotoReset()
            // The photo is decoded twice, so the blurred background and the sharp photo in image5
            // get separate Bitmap objects.
            val croppedBitmap: Bitmap?
            val scorePhotoBitmap: Bitmap?
            if (croppedUri != null) {
                croppedBitmap = getBitmapFromUri(croppedUri!!, this@ScorePhotoFrameActivity)
                scorePhotoBitmap = getBitmapFromUri(croppedUri!!, this@ScorePhotoFrameActivity)
            } else {
                croppedBitmap = BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
                scorePhotoBitmap = BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }

            //　写真の背景
            val transformation = BlurTransform(this)
            // Blurs the first copy. The BlurTransform holds its own RenderScript context and
            // releases it again before returning.
            val image1Transform = transformation.transform(croppedBitmap)
            scorePhotoImage.setImageBitmap(image1Transform)

            // The scale uses the photo view width, which init set to the display width.
            val widthRatio = scorePhotoImage.layoutParams.width / 375f

            // ロゴ
            logo5.setImageResource(R.drawable.logo_jalan_golf_gray)
            // The gray logo is 66 by 14 units at (259, 32). At ratio 2.0 that is 132 by 28 px at
            // (518, 64).
            val logo5Params = logo5.layoutParams

            logo5Params.width = Math.round(66f * widthRatio)
            logo5Params.height = Math.round(14f * widthRatio)

            logo5.layoutParams = logo5Params

            // The name holds logo5's params; only margins are changed, and they are set back on
            // logo5.
            val logo6Params = logo5.layoutParams as ViewGroup.MarginLayoutParams
            logo6Params.setMargins(Math.round(259f * widthRatio), Math.round(32f * widthRatio), logo6Params.rightMargin, logo6Params.bottomMargin)

            logo5.layoutParams = logo6Params

            // The border image is resized below rather than drawn at its own size.
            frame5.setImageResource(R.drawable.polaroid)

            val frame5Params = frame5.layoutParams
            // The border is 91% of the width and the full height. At 750 px: round(375 × 2 × 0.91)
            // = round(682.5) = 683 px wide and 750 px tall.
            frame5Params.width = Math.round(375 * widthRatio * 0.91f)
            frame5Params.height = Math.round(375 * widthRatio)

            frame5.layoutParams = frame5Params

            val frame5MarginParams = frame5.layoutParams as ViewGroup.MarginLayoutParams
            // Offset 16 units from the left; the top margin 0 × ratio is always 0.
            frame5MarginParams.setMargins(Math.round(16f * widthRatio), Math.round(0f * widthRatio), frame5MarginParams.rightMargin, frame5MarginParams.bottomMargin)
            frame5.layoutParams = frame5MarginParams

            // The sharp copy goes into the border, on top of the blurred background.
            image5.setImageBitmap(scorePhotoBitmap)

            val image5Params = image5.layoutParams
            // The inner photo is 280 units square at (47, 23), so it spans 47 to 327 across. At
            // ratio 2.0 that is 560 px square at (94, 46).
            image5Params.width = Math.round(280f * widthRatio)
            image5Params.height = Math.round(280f * widthRatio)

            image5.layoutParams = image5Params

            val image5MarginParams = image5.layoutParams as ViewGroup.MarginLayoutParams
            // Sets the inner photo's margins, which places it inside the border.
            image5MarginParams.setMargins(Math.round(47f * widthRatio), Math.round(23f * widthRatio), image5MarginParams.rightMargin, image5MarginParams.bottomMargin)
            image5.layoutParams = image5MarginParams

            mScorePhotoDto?.let { scorePhotoDto ->

                // プレイ日
                if (StringUtil.isNotEmpty(scorePhotoDto.playDate)) {
                    val playDate = JGFDateUtils.parse(scorePhotoDto.playDate, "yyyyMMdd")
                    playDate5.text = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")
                    // All polaroid text uses polaroidColor. For the white preset that is
                    // "#333333", even while selectedColor stays "#FFFFFF".
                    playDate5.setTextColor(Color.parseColor(polaroidColor))
                    val playDateParams = playDate5.layoutParams as ViewGroup.MarginLayoutParams
                    playDateParams.setMargins(Math.round(46f * widthRatio), Math.round(305f * widthRatio), playDateParams.rightMargin, playDateParams.bottomMargin)
                    playDate5.layoutParams = playDateParams
                }

                // クラブ名
                if (StringUtil.isNotEmpty(scorePhotoDto.clubName)) {
                    clubName5.text = scorePhotoDto.clubName
                    clubName5.setTextColor(Color.parseColor(polaroidColor))
                    val clubNameParams = clubName5.layoutParams as ViewGroup.MarginLayoutParams
                    // The club name sits at top 320, with a right margin of 120 units that leaves
                    // room for the total on the right.
                    clubNameParams.setMargins(Math.round(46f * widthRatio), Math.round(320f * widthRatio), Math.round(120f * widthRatio), clubNameParams.bottomMargin)
                    clubName5.layoutParams = clubNameParams
                }

                // スコア
                if (StringUtil.isNotEmpty(scorePhotoDto.totalScore)) {
                    totalScore5.text = scorePhotoDto.totalScore
                    totalScore5.setTextColor(Color.parseColor(polaroidColor))
                    val totalScoreParams = totalScore5.layoutParams as ViewGroup.MarginLayoutParams
                    // The total sits at top 310, 44 units in from the right edge.
                    totalScoreParams.setMargins(totalScoreParams.leftMargin, Math.round(310f * widthRatio), Math.round(44f * widthRatio), totalScoreParams.bottomMargin)
                    totalScore5.layoutParams = totalScoreParams
                }
            }
            // イメージサイズ
            val scorePhotoLayout = scorePhotoLayout5.layoutParams
            // The overlay is squared to the display width.
            scorePhotoLayout.width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
            scorePhotoLayout.height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)

            scorePhotoLayout5.layoutParams = scorePhotoLayout
            scorePhotoLayout5.visibility = View.VISIBLE
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * スコア写真フレーム（足跡）用
     */
    private fun setFrameFoot1() {
        // Draws the foot1 frame (fr6): footprint art and an orange logo at the top right, with a
        // two-half table that has course names, totals, hole numbers, lines and score symbols. The
        // course names and totals are not recolored.
        try {
            scorePhotoReset()
            //写真ファイルを読み込み設定
            val bitmap: Bitmap?
            if (croppedUri != null) {
                bitmap = getBitmapFromUri(croppedUri!!, this)
            } else {
                // デフォルト画像
                bitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.score_photo_default_image
                )
            }
            scorePhotoImage.setImageBitmap(bitmap)
            // The same 375-unit scale, named magnification here.
            val magnification = (scorePhotoImage.layoutParams.width / 375.0f)

            //ロゴの設定
            logo6.setImageResource(R.drawable.logo_jalan_golf_orang)
            var layoutParams = logo6.layoutParams
            // The orange logo is 77 by 16 units at left 288, so it ends at 365, 10 units from the
            // right edge.
            layoutParams.width = Math.round(77.0f * magnification)
            layoutParams.height = Math.round(16.0f * magnification)
            logo6.layoutParams = layoutParams
            var marginLayoutParams: ViewGroup.MarginLayoutParams = logo6.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(
                Math.round(288.0f * magnification),
                Math.round(10.0f * magnification),
                marginLayoutParams.rightMargin,
                marginLayoutParams.bottomMargin
            )
            logo6.layoutParams = marginLayoutParams

            //足跡の設定
            frame6.setImageResource(R.drawable.ashiato_1)
            layoutParams = frame6.layoutParams
            // The footprint image is 75 by 119 units at (290, 31), just below the logo.
            layoutParams.width = Math.round(75.0f * magnification)
            layoutParams.height = Math.round(119.0f * magnification)
            frame6.layoutParams = layoutParams
            marginLayoutParams = frame6.layoutParams as ViewGroup.MarginLayoutParams
            // Places the footprint image through its top and left margins.
            marginLayoutParams.setMargins(
                Math.round(290.0f * magnification),
                Math.round(31.0f * magnification), marginLayoutParams.rightMargin,
                marginLayoutParams.bottomMargin
            )
            frame6.layoutParams = marginLayoutParams

            // スコアフレームが利用可能か
            if (mScorePhotoDto != null) {
                // プレイ日の設定
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    val date = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
                    playDate6.text = JGFDateUtils.format(date, "yyyy年M月d日(E)")
                    playDate6.setTextColor(Color.parseColor(selectedColor))
                    marginLayoutParams = playDate6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5.0f * magnification),
                        Math.round(262.0f * magnification), marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    playDate6.layoutParams = marginLayoutParams
                }
                // クラブ名の設定
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    clubName6.text = mScorePhotoDto!!.clubName
                    clubName6.setTextColor(Color.parseColor(selectedColor))
                    marginLayoutParams = clubName6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5.0f * magnification),
                        Math.round(278.0f * magnification), marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    clubName6.layoutParams = marginLayoutParams
                }
                //スコア表の位置設定
                marginLayoutParams = scoreLayout6.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10.0f * magnification),
                    marginLayoutParams.topMargin,
                    Math.round(10.0f * magnification),
                    marginLayoutParams.bottomMargin
                )
                scoreLayout6.layoutParams = marginLayoutParams
                //front
                marginLayoutParams = frontLayout6.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    marginLayoutParams.leftMargin, Math.round(292.0f * magnification),
                    Math.round(5.0f * magnification), marginLayoutParams.bottomMargin
                )
                frontLayout6.layoutParams = marginLayoutParams
                // Course names, half totals and the whole-round total in this frame take no
                // setTextColor call, so they keep the layout's color while the hole numbers and
                // symbols follow selectedColor.
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontCourseName)) {
                    // The one-shot global layout check follows below, in the same way as in the
                    // other table frames.
                    frontCourseName6.text = mScorePhotoDto!!.frontCourseName

                    // レイアウトが反映された後にリスナーを設定
                    frontCourseName6.getViewTreeObserver()
                        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override
                            fun onGlobalLayout() {
                                // 一度だけ実行するためにリスナーを削除
                                frontCourseName6.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this)
                                //front 省略処理
                                if (checkTextEllipsize(
                                        frontCourseName6,
                                        mScorePhotoDto!!.frontCourseName!!
                                    )
                                ) {
                                    val frontLayoutParams =
                                        LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                        )
                                    frontLayoutParams.weight = 0f
                                    frontCourseName6.layoutParams = frontLayoutParams
                                }
                            }
                        })
                }
                // The half total is shifted 5 units from the course name.
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontTotalScore)) {
                    frontTotalScore6.text = mScorePhotoDto!!.frontTotalScore
                    marginLayoutParams = frontTotalScore6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5.0f * magnification),
                        marginLayoutParams.topMargin, marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    frontTotalScore6.layoutParams = marginLayoutParams
                }

                //back
                marginLayoutParams = backLayout6.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(5.0f * magnification),
                    Math.round(292.0f * magnification), marginLayoutParams.rightMargin,
                    marginLayoutParams.bottomMargin
                )
                backLayout6.layoutParams = marginLayoutParams
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.backCourseName)) {
                    backCourseName6.text = mScorePhotoDto!!.backCourseName
                    // レイアウトが反映された後にリスナーを設定
                    backCourseName6.getViewTreeObserver()
                        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override
                            fun onGlobalLayout() {
                                // 一度だけ実行するためにリスナーを削除
                                backCourseName6.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this)
                                //back 省略処理
                                if (checkTextEllipsize(
                                        backCourseName6,
                                        mScorePhotoDto!!.backCourseName!!
                                    )
                                ) {
                                    val backLayoutParams =
                                        LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                        )
                                    backLayoutParams.weight = 0f
                                    backCourseName6.layoutParams = backLayoutParams
                                }
                            }
                        })
                }
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.backTotalScore)) {
                    backTotalScore6.text = mScorePhotoDto!!.backTotalScore
                    marginLayoutParams = backTotalScore6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(5.0f * magnification),
                        marginLayoutParams.topMargin, marginLayoutParams.rightMargin,
                        marginLayoutParams.bottomMargin
                    )
                    backTotalScore6.layoutParams = marginLayoutParams
                }
                //total
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
                    // The whole-round total sits at top 242, above the date at 262 and the club at
                    // 278, 7 units in from the right.
                    totalScore6.text = mScorePhotoDto!!.totalScore
                    marginLayoutParams = totalScore6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        marginLayoutParams.leftMargin,
                        Math.round(242.0f * magnification),
                        Math.round(7.0f * magnification),
                        marginLayoutParams.bottomMargin
                    )
                    totalScore6.layoutParams = marginLayoutParams
                }

                //各ホールNoの設定
                marginLayoutParams = holeNoLayout6.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10.0f * magnification),
                    Math.round(331.0f * magnification),
                    Math.round(10.0f * magnification),
                    marginLayoutParams.bottomMargin
                )
                holeNoLayout6.layoutParams = marginLayoutParams
                // Hole numbers sit at top 331 with 10-unit side margins, 3 units higher than in
                // the symbol frame.
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontHoleNo)) {
                    for (i in mScorePhotoDto!!.frontHoleNo!!.indices) {
                        frontHoleNoArray6[i]!!.text = mScorePhotoDto!!.frontHoleNo!![i]
                        frontHoleNoArray6[i]!!.setTextColor(Color.parseColor(selectedColor))
                    }
                }
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backHoleNo)) {
                    for (i in mScorePhotoDto!!.backHoleNo!!.indices) {
                        backHoleNoArray6[i]!!.text = mScorePhotoDto!!.backHoleNo!![i]
                        backHoleNoArray6[i]!!.setTextColor(Color.parseColor(selectedColor))
                    }
                }

                // The front line is always drawn, 174 by 1 units at top 349, with margins of 10 on
                // the left and 3 on the right.
                frontSeparateLine6.setBackgroundColor(Color.parseColor(selectedColor))
                var parameter = frontSeparateLine6.layoutParams
                parameter.width = Math.round(174.0f * magnification)
                parameter.height = Math.round(1.0f * magnification)
                frontSeparateLine6.layoutParams = parameter
                marginLayoutParams = frontSeparateLine6.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10.0f * magnification),
                    Math.round(349.0f * magnification),
                    Math.round(3.0f * magnification),
                    marginLayoutParams.bottomMargin
                )
                frontSeparateLine6.layoutParams = marginLayoutParams
                // The back line is sized and colored only when back hole numbers exist, as in the
                // numbers frame.
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backHoleNo)) {
                    backSeparateLine6.setBackgroundColor(Color.parseColor(selectedColor))
                    parameter = backSeparateLine6.layoutParams
                    parameter.width = Math.round(174.0f * magnification)
                    parameter.height = Math.round(1.0f * magnification)
                    backSeparateLine6.layoutParams = parameter
                    marginLayoutParams = backSeparateLine6.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        Math.round(3.0f * magnification),
                        Math.round(349.0f * magnification),
                        Math.round(10.0f * magnification),
                        marginLayoutParams.bottomMargin
                    )
                    backSeparateLine6.layoutParams = marginLayoutParams
                }
                marginLayoutParams = scoreResultLayout6.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(
                    Math.round(10.0f * magnification),
                    Math.round(352.0f * magnification),
                    Math.round(10.0f * magnification),
                    marginLayoutParams.bottomMargin
                )
                scoreResultLayout6.layoutParams = marginLayoutParams

                // Symbols are drawn from the integer strings, and empty entries are skipped.
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol)) {
                    for (i in mScorePhotoDto!!.frontScoreSymbol!!.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol!![i])) {
                            frontScoreResultArray6[i]!!.text =
                                getScoreSymbol(mScorePhotoDto!!.frontScoreSymbol!![i]!!.toInt())
                            frontScoreResultArray6[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backScoreSymbol)) {
                    for (i in mScorePhotoDto!!.backScoreSymbol!!.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.backScoreSymbol!![i])) {
                            backScoreResultArray6[i]!!.text =
                                getScoreSymbol(mScorePhotoDto!!.backScoreSymbol!![i]!!.toInt())
                            backScoreResultArray6[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }
                var gradientParams =
                    gradient6.layoutParams
                // A 141-unit gradient behind the table.
                gradientParams.height = Math.round(141.0f * magnification)
                gradient6.layoutParams = gradientParams
            }
            val frameLayoutParams = scorePhotoLayout6.layoutParams
            //幅 = 画面幅
            frameLayoutParams.width = DisplayUtil.getDisplayWidth(this)
            //高さ = 画面幅   正方形にするため
            frameLayoutParams.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout6.layoutParams = frameLayoutParams
            scorePhotoLayout6.visibility = View.VISIBLE
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /** フレームフット２を設定  */
    private fun setFrameFoot2() {
        // Draws the foot2 frame (fr7): orange logo, a footprint band near the bottom, date, club,
        // a total label and a total. Only the date and club take selectedColor.
        try {
            scorePhotoReset()
            val photoBitmap :Bitmap?
            if (croppedUri != null){
                photoBitmap = getBitmapFromUri(croppedUri!!,this)
            } else {
                photoBitmap = BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }
            scorePhotoImage.setImageBitmap(photoBitmap)

            // 画像幅から拡大倍率を取得
            val imageWidth = scorePhotoImage.layoutParams.width
            // The scale comes from the photo view width; for example, 1080 px gives 2.88.
            val magnification = (imageWidth / 375.0f)

            // ロゴを設置
            logo7.setImageResource(R.drawable.logo_jalan_golf_orang)
            var params = logo7.layoutParams
            params.width = Math.round(77 * magnification)
            params.height = Math.round(16 * magnification)
            logo7.layoutParams = params
            var mlp = logo7.layoutParams as ViewGroup.MarginLayoutParams
            // The logo sits at (288, 10) with size 77 by 16, the same as foot1.
            mlp.setMargins(Math.round(288 * magnification), Math.round(10 * magnification), mlp.rightMargin, mlp.bottomMargin)
            logo7.layoutParams = mlp

            // フレームを設置
            frame7.setImageResource(R.drawable.ashiato2)
            params = frame7.layoutParams
            // Only the height (172 units) of the footprint band is set; its width comes from the
            // layout.
            params.height = Math.round(172 * magnification)
            frame7.layoutParams = params
            mlp = frame7.layoutParams as ViewGroup.MarginLayoutParams
            // The band starts 205 units from the top; other margins are kept.
            mlp.setMargins(mlp.leftMargin, Math.round(205 * magnification), mlp.rightMargin, mlp.bottomMargin)
            frame7.layoutParams = mlp

            if(mScorePhotoDto != null){
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    val playDate = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
                    playDate7.text = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")
                    playDate7.setTextColor(Color.parseColor(selectedColor))
                    mlp = playDate7.layoutParams as ViewGroup.MarginLayoutParams
                    mlp.setMargins(Math.round(5.0f * magnification),
                        Math.round(336.0f * magnification),
                        mlp.rightMargin,
                        mlp.bottomMargin)
                    playDate7.layoutParams = mlp
                }

                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    clubName7.text = mScorePhotoDto!!.clubName
                    clubName7.setTextColor(Color.parseColor(selectedColor))
                    mlp = clubName7.layoutParams as ViewGroup.MarginLayoutParams
                    mlp.setMargins(Math.round(5.0f * magnification),
                        Math.round(352.0f * magnification),
                        Math.round(106.0f * magnification),
                        mlp.bottomMargin)
                    clubName7.layoutParams = mlp
                }

                // The total label and its number are placed whenever a DTO exists; the label's
                // margins are set even if totalScore is empty.
                mlp = totalText7.layoutParams as ViewGroup.MarginLayoutParams
                // Sets the label's top and right margins (292 and 37 units).
                mlp.setMargins(mlp.leftMargin, Math.round(292 * magnification), Math.round(37 * magnification), mlp.bottomMargin)
                totalText7.layoutParams = mlp

                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
                    // The total takes no setTextColor call, so it keeps the layout's color.
                    totalScore7.text = mScorePhotoDto!!.totalScore
                    mlp = totalScore7.layoutParams as ViewGroup.MarginLayoutParams
                    // The total sits at (284, 300), 16 units from the right.
                    mlp.setMargins(Math.round(284 * magnification), Math.round(300 * magnification),
                        Math.round( 16 * magnification), mlp.bottomMargin)
                    totalScore7.layoutParams = mlp
                }
            }
            // The nullable local only copies the lateinit field, so the !! below always passes
            // once init has run.
            val fl:FrameLayout? = scorePhotoLayout7
            params = fl!!.layoutParams
            params.width = DisplayUtil.getDisplayWidth(this)
            params.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout7.layoutParams = params
            scorePhotoLayout7.visibility = View.VISIBLE

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Draws the complete frame (fr8): a badge image at the top left, date, club, a total and a row
     * of score symbols without hole numbers.
     */
    private fun setFrameComplete() {

        try {

            // リセット処理
            scorePhotoReset()

            // 画像の決定
            val bitmap: Bitmap = croppedUri?.let {
                // When croppedUri is non-null, let decodes it. Otherwise the elvis branch falls
                // back to the default image.
                getBitmapFromUri(it, this@ScorePhotoFrameActivity)
            } ?: run {
                BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }

            // 画像をセット
            scorePhotoImage.setImageBitmap(bitmap)

            // 倍率計算
            val multiple = scorePhotoImage.layoutParams.width / 375f

            // フレーム設定
            frame8.setImageResource(R.drawable.complete)
            var layoutParams: ViewGroup.LayoutParams = frame8.layoutParams
            // The badge is 101 by 121 units at (5, 5). At ratio 2.0 that is 202 by 242 px.
            layoutParams.width = Math.round(101 * multiple)
            layoutParams.height = Math.round(121 * multiple)
            frame8.layoutParams = layoutParams

            // フレームレイアウト設定
            layoutParams = frame8.layoutParams
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                Math.round(5 * multiple),
                Math.round(5 * multiple),
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
            // The params are set back after the margin change so that it takes effect.
            frame8.layoutParams = layoutParams

            // プレイデータがある場合
            if (mScorePhotoDto != null) {
                // 日付
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    playDate8.text = JGFDateUtils.format(
                        JGFDateUtils.parse(
                            mScorePhotoDto!!.playDate,
                            "yyyyMMdd"
                        ),
                        "yyyy年M月d日(E)"
                    )
                    playDate8.setTextColor(Color.parseColor(selectedColor))
                    // The date sits at top 318, and the club below at 334.
                    layoutParams = playDate8.layoutParams
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(Math.round(5 * multiple), Math.round(318 * multiple), layoutParams.rightMargin, layoutParams.bottomMargin)
                    playDate8.layoutParams = layoutParams
                }

                // クラブ名
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    clubName8.text = mScorePhotoDto!!.clubName
                    clubName8.setTextColor(Color.parseColor(selectedColor))
                    layoutParams = clubName8.layoutParams
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                        Math.round(5 * multiple),
                        Math.round(334 * multiple),
                        layoutParams.rightMargin,
                        layoutParams.bottomMargin
                    )
                    clubName8.layoutParams = layoutParams
                }

                // TOTALスコア
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
                    totalScore8.text = mScorePhotoDto!!.totalScore
                    // apply changes the params in place and returns the same object, and that
                    // object is then set back on the view. The total sits at (15, 305), 5 units
                    // from the right, and keeps the layout's color.
                    layoutParams = totalScore8.layoutParams.apply {
                        (this as ViewGroup.MarginLayoutParams).setMargins(
                            Math.round(15 * multiple),
                            Math.round(305 * multiple),
                            Math.round(5 * multiple),
                            (this as ViewGroup.MarginLayoutParams).bottomMargin
                        )
                    }
                    totalScore8.layoutParams = layoutParams
                }

                // スコアレイアウト
                layoutParams =
                    scoreResultLayout8.layoutParams.apply {
                        (this as ViewGroup.MarginLayoutParams).setMargins(
                            Math.round(
                                10 * multiple
                            ),
                            Math.round(357 * multiple),
                            Math.round(10 * multiple),
                            (this as ViewGroup.MarginLayoutParams).bottomMargin
                        )
                    }
                // The symbol row sits at top 357 with 10-unit side margins, the same as in the
                // symbol frame.
                scoreResultLayout8.layoutParams = layoutParams

                // 前半スコア
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol)) {
                    // Each non-empty entry becomes a symbol; entries must be integer strings, at
                    // most 9 per half.
                    for (index in mScorePhotoDto!!.frontScoreSymbol!!.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol!![index])) {
                            frontScoreResultArray8[index]!!.text =
                                getScoreSymbol(mScorePhotoDto!!.frontScoreSymbol!![index]!!.toInt())
                            frontScoreResultArray8[index]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }

                // 後半スコア
                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backScoreSymbol)) {
                    for (index in mScorePhotoDto!!.backScoreSymbol!!.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.backScoreSymbol!![index])) {
                            backScoreResultArray8[index]!!.text =
                                getScoreSymbol(mScorePhotoDto!!.backScoreSymbol!![index]!!.toInt())
                            backScoreResultArray8[index]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }

                // グラデーション
                layoutParams = gradient8.layoutParams
                // A 141-unit gradient.
                layoutParams.height = Math.round(141 * multiple)
                gradient8.layoutParams = layoutParams
            }
            // スコア写真レイアウト
            layoutParams = scorePhotoLayout8.layoutParams.apply {
                width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
                height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
            }
            scorePhotoLayout8.layoutParams = layoutParams
            scorePhotoLayout8.visibility = View.VISIBLE

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Draws the stylish frame (fr9): a path image, a logo at the top right, date, club, total and
     * a row of score symbols. Only the date and symbols take selectedColor.
     */
    private fun setFrameStylish() {
        try {
            // 初期化
            scorePhotoReset()
            var bitmapImage: Bitmap? = null
            // Copying the property into a local val lets Kotlin smart-cast it, so no !! is needed.
            val mCroppedUri = croppedUri
            if (mCroppedUri != null) {
                bitmapImage = getBitmapFromUri(mCroppedUri, this)
            } else {
                bitmapImage = BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }

            scorePhotoImage.setImageBitmap(bitmapImage)

            // 375pxの時との拡大率(比率)を取る
            val ratio = scorePhotoImage.layoutParams.width / 375.0f

            // ロゴをセット
            logo9.setImageResource(R.drawable.logo_jalan_golf)
            var logo9LayoutParams = logo9.layoutParams
            logo9LayoutParams.width = Math.round(50.0f * ratio)
            logo9LayoutParams.height = Math.round(35.0f * ratio)
            logo9.layoutParams = logo9LayoutParams
            // 位置の調整
            logo9LayoutParams = logo9.layoutParams as ViewGroup.MarginLayoutParams
            // The logo is 50 by 35 units at (316, 11), ending at 366.
            logo9LayoutParams.setMargins(Math.round(316.0f * ratio), Math.round(11.0f * ratio), logo9LayoutParams.rightMargin, logo9LayoutParams.bottomMargin)
            logo9.layoutParams = logo9LayoutParams

            // フレームをセット
            frame9.setImageResource(R.drawable.path)
            // Identity comparison with null behaves exactly like != null.
            if (mScorePhotoDto !== null) {
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    val playDate: Date? = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
                    val formattedPlayDate: String? = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")

                    // プレー日をセット
                    playDate9.text = formattedPlayDate
                    playDate9.setTextColor(Color.parseColor(selectedColor))
                    // 位置の調整
                    var params: ViewGroup.MarginLayoutParams? = playDate9.layoutParams as ViewGroup.MarginLayoutParams
                    // The date sits at top 317 with a 10-unit left margin.
                    params!!.setMargins(Math.round(10 * ratio), Math.round(317.0f * ratio), params.rightMargin, params.bottomMargin)
                    playDate9.setLayoutParams(params)
                }
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    // クラブ名をセット
                    clubName9.text = mScorePhotoDto!!.clubName
                    // 位置の調整
                    var clubNameParams: ViewGroup.MarginLayoutParams? = clubName9.getLayoutParams() as ViewGroup.MarginLayoutParams
                    // The club sits at top 335 with a right margin of 106 units, leaving room for
                    // the total; it takes no color call.
                    clubNameParams!!.setMargins(Math.round(10 * ratio), Math.round(335.0f * ratio), Math.round(106 * ratio), clubNameParams.bottomMargin)
                    clubName9.setLayoutParams(clubNameParams)
                }
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
                    // 合計スコアをセット
                    totalScore9.text = mScorePhotoDto!!.totalScore
                    // 位置の調整
                    var scoreParams: ViewGroup.MarginLayoutParams? = totalScore9.getLayoutParams() as ViewGroup.MarginLayoutParams
                    // The total sits at top 321, 10 units from the right, in the layout's color.
                    scoreParams!!.setMargins(scoreParams.leftMargin, Math.round(321.0f * ratio), Math.round(10 * ratio), scoreParams.bottomMargin)
                    totalScore9.setLayoutParams(scoreParams)
                }
                // 位置の調整
                var scoreResultLayoutParams: ViewGroup.MarginLayoutParams? = scoreResultLayout9.getLayoutParams() as ViewGroup.MarginLayoutParams
                // The symbol row sits at top 357 with 10-unit side margins.
                scoreResultLayoutParams!!.setMargins(Math.round(10 * ratio), Math.round(357.0f * ratio), Math.round(10 * ratio), scoreResultLayoutParams.bottomMargin)
                scoreResultLayout9.setLayoutParams(scoreResultLayoutParams)

                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol)) {
                    val frontScoreSymbol = mScorePhotoDto!!.frontScoreSymbol!!
                    for (index in frontScoreSymbol.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.frontScoreSymbol!![index])) {
                            // Array.get(index) is the same as indexing with brackets; the array
                            // holds nine slots.
                            frontScoreResultArray9.get(index)!!.text = getScoreSymbol(mScorePhotoDto!!.frontScoreSymbol!![index]!!.toInt())
                            frontScoreResultArray9.get(index)!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }

                if (ArrayUtils.isNotEmpty(mScorePhotoDto!!.backScoreSymbol)) {
                    val backScoreSymbol = mScorePhotoDto!!.backScoreSymbol!!
                    for (index in backScoreSymbol.indices) {
                        if (StringUtil.isNotEmpty(mScorePhotoDto!!.backScoreSymbol!![index])) {
                            backScoreResultArray9.get(index)!!.text = getScoreSymbol(mScorePhotoDto!!.backScoreSymbol!![index]!!.toInt())
                            backScoreResultArray9.get(index)!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                }
            }

            // The overlay is squared to the display width and shown.
            val scorePhotoLayoutParams = scorePhotoLayout9.getLayoutParams()
            scorePhotoLayoutParams.width = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayoutParams.height = DisplayUtil.getDisplayWidth(this)
            scorePhotoLayout9.setLayoutParams(scorePhotoLayoutParams)
            scorePhotoLayout9.setVisibility(View.VISIBLE)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /** 単品ピンクフレーム */
    @Suppress("ConstantConditionIf")
    private fun setFrameSimplePink() {
        // Draws the simple pink frame (fr10): logo at the top right, date, club, a large total,
        // the two half totals, raw per-hole score strings and a gradient.
        try {
            scorePhotoReset()
            val bitmap: Bitmap
            // Plain let, not ?.let, so the block runs even when the Uri is null. Because let runs
            // its block exactly once, Kotlin allows the val bitmap to be assigned inside it.
            croppedUri.let { uri ->
                bitmap = if (uri != null) {
                    getBitmapFromUri(uri, this)
                } else {
                    // 選択した画像URI無しの場合
                    BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
                }

                // Everything below, including sizing and showing the overlay, stays inside the let
                // block and always runs.
                scorePhotoImage.setImageBitmap(bitmap)
                // 写真の表示サイズ拡縮率の計算
                val scale = scorePhotoImage.layoutParams.width / 375.0f

                // ---------------------------
                //  画像上の Jalan.golfの LOGO
                // ---------------------------
                // logo10 を追加
                logo10.setImageResource(R.drawable.logo_jalan_golf)
                val paramsLogo101 = logo10.layoutParams
                // サイズを変更する→50*35
                paramsLogo101.width = (50.0f * scale).roundToInt()
                paramsLogo101.height = (35.0f * scale).roundToInt()
                logo10.layoutParams = paramsLogo101

                // 位置も変更する→左316 上10
                val paramsLogo102 = logo10.layoutParams as MarginLayoutParams
                // The logo sits at (316, 10), as in the green frame.
                paramsLogo102.setMargins(
                    (316.0f * scale).roundToInt(), // left
                    (10.0f * scale).roundToInt(), // top
                    paramsLogo102.rightMargin, // right
                    paramsLogo102.bottomMargin
                ) // bottom
                logo10.layoutParams = paramsLogo102

                // -----------------
                //  画像上の日付
                // -----------------
                mScorePhotoDto?.let {
                    // The DTO is reached as it inside this nested let. Without a DTO, the text,
                    // table and gradient are all skipped.
                    if (StringUtil.isNotEmpty(it.playDate)) {
                        val date = JGFDateUtils.parse(it.playDate, "yyyyMMdd")
                        playDate10.text = JGFDateUtils.format(date, "yyyy年M月d日(E)")
                        playDate10.setTextColor(Color.parseColor(selectedColor))
                        val paramsDate101 = playDate10.layoutParams as MarginLayoutParams
                        paramsDate101.setMargins(
                            (5.0f * scale).roundToInt(), // left
                            (313.0f * scale).roundToInt(), // top
                            paramsDate101.rightMargin,
                            paramsDate101.bottomMargin
                        ) // right // bottom
                        playDate10.layoutParams = paramsDate101
                    }

                    // ------------------
                    //  画像上のClubName
                    // ------------------
                    if (StringUtil.isNotEmpty(it.clubName)) {
                        clubName10.text = it.clubName
                        clubName10.setTextColor(Color.parseColor(selectedColor))
                        val paramsClubName101 = clubName10.layoutParams as MarginLayoutParams
                        paramsClubName101.setMargins(
                            (5.0f * scale).roundToInt(), // left
                            (329.0f * scale).roundToInt(), // top
                            paramsClubName101.rightMargin,
                            paramsClubName101.bottomMargin
                        ) // right // bottom
                        clubName10.layoutParams = paramsClubName101
                    }

                    // Total表示の位置を動的に変更する
                    if (StringUtil.isNotEmpty(it.totalScore)) {
                        // The large total is placed at (15, 306), 5 units from the right, and
                        // keeps the layout's color.
                        totalScore10.text = it.totalScore
                        val paramsTotalScore101 = totalScore10.layoutParams as MarginLayoutParams
                        paramsTotalScore101.setMargins(
                            (15.0f * scale).roundToInt(), // left
                            (306.0f * scale).roundToInt(), // top
                            (5.0f * scale).roundToInt(), // right
                            paramsTotalScore101.bottomMargin
                        ) // bottom
                        totalScore10.layoutParams = paramsTotalScore101
                    }

                    // Front9,Back9の背景と表示
                    if (StringUtil.isNotEmpty(it.frontTotalScore)) {
                        // The front half total gets only its text; the back half total below also
                        // gets the pink background drawable.
                        frontTotalScore10.text = it.frontTotalScore
                    }
                    if (StringUtil.isNotEmpty(it.backTotalScore)) {
                        backTotalScore10.text = it.backTotalScore
                        // The background is set only when the back total is non-empty.
                        backTotalScore10.setBackgroundResource(R.drawable.shape_score_photo_bg_color_pink)
                    }
                    // LinearLayout scoreResultLayout10
                    val paramsScoreResultLayout10 =
                        scoreResultLayout10.layoutParams as MarginLayoutParams
                    // The score table sits at top 348 with 5-unit side margins.
                    paramsScoreResultLayout10.setMargins(
                        (5.0f * scale).roundToInt(), // left
                        (348.0f * scale).roundToInt(), // top
                        (5.0f * scale).roundToInt(), // right
                        paramsScoreResultLayout10.bottomMargin
                    ) // bottom
                    scoreResultLayout10.layoutParams = paramsScoreResultLayout10

                    // ------------------------------------------------------
                    // Front9 と Back9 のスコアカード部分
                    // ------------------------------------------------------
                    // ホール配列
                    if (ArrayUtils.isNotEmpty(it.frontScore)) {
                        // Copies the score strings as they are; no symbol conversion in this
                        // frame.
                        for (i in it.frontScore!!.indices) {
                            frontScoreResultArray10[i]!!.text = it.frontScore!![i]
                            // 動的に文字の色を変更する
                            frontScoreResultArray10[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                    if (ArrayUtils.isNotEmpty(it.backScore)) {
                        for (i in it.backScore!!.indices) {
                            backScoreResultArray10[i]!!.text = it.backScore!![i]
                            // 動的に文字の色を変更する
                            backScoreResultArray10[i]!!.setTextColor(Color.parseColor(selectedColor))
                        }
                    }
                    // ------------------------------------------------------
                    // Front9 と Back9 のスコアカード部分終わり
                    // ------------------------------------------------------

                    // gradient10 の高さ
                    val paramsGradient10 = gradient10.layoutParams
                    // A 141-unit gradient.
                    paramsGradient10.height = (141.0f * scale).roundToInt()
                    gradient10.layoutParams = paramsGradient10
                }
                // スコアフォトPINKの全体サイズを微調整
                val params = scorePhotoLayout10.layoutParams
                // The overlay is squared to the display width.
                params.width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
                params.height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
                scorePhotoLayout10.layoutParams = params

                // 終わったら見えるようにする.
                scorePhotoLayout10.visibility = View.VISIBLE
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 緑のフレームを適用し、各要素を写真の幅に合わせて配置する
     */
    private fun setFrameGreen() {
        // Draws the green frame (fr11): a green band image, a logo at the top right, date, club
        // and a total, all text in selectedColor.
        try {
            scorePhotoReset()
            // 背景画像
            val bitmap: Bitmap? = if (croppedUri != null) {
                // The Bitmap is typed nullable here, and setImageBitmap accepts it.
                getBitmapFromUri(croppedUri!!, this)
            } else {
                BitmapFactory.decodeResource(
                    resources, R.drawable.score_photo_default_image
                )
            }

            scorePhotoImage.setImageBitmap(bitmap)
            val widthScale = scorePhotoImage.layoutParams.width / 375f
            logo11.setImageResource(R.drawable.logo_jalan_golf)

            // apply changes the existing params and returns them, and they are then set back on
            // the view; the same pattern is repeated below.
            logo11.layoutParams = logo11.layoutParams.apply {
                width = Math.round(50 * widthScale)
                height = Math.round(35 * widthScale)
            }

            (logo11.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Inside apply, rightMargin and bottomMargin refer to the params' own values, so
                // only left and top change: (316, 10).
                setMargins(
                    Math.round(316 * widthScale), Math.round(10 * widthScale), rightMargin, bottomMargin
                )
                logo11.layoutParams = this
            }

            frame11.setImageResource(R.drawable.green)

            // Only the band's height (127 units) is set; its width comes from the layout.
            frame11.layoutParams = frame11.layoutParams.apply {
                height = Math.round(127 * widthScale)
            }

            (frame11.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The band starts 251 units from the top.
                setMargins(
                    leftMargin, Math.round(251 * widthScale), rightMargin, bottomMargin
                )
                frame11.layoutParams = this
            }

            // Without a DTO, only the photo, logo and band are shown.
            mScorePhotoDto?.let { dto ->
                if (StringUtil.isNotEmpty(dto.playDate)) {
                    val playDate =
                        JGFDateUtils.parse(dto.playDate, "yyyyMMdd")
                    playDate11.text = JGFDateUtils.format(
                        playDate, "yyyy年M月d日(E)"
                    )
                    playDate11.setTextColor(Color.parseColor(selectedColor))
                    (playDate11.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(
                            Math.round(5 * widthScale),
                            Math.round(336 * widthScale),
                            rightMargin,
                            bottomMargin
                        )
                        playDate11.layoutParams = this
                    }
                }

                if (StringUtil.isNotEmpty(dto.clubName)) {
                    clubName11.text = dto.clubName
                    clubName11.setTextColor(Color.parseColor(selectedColor))
                    (clubName11.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(
                            Math.round(5 * widthScale),
                            Math.round(352 * widthScale),
                            Math.round(15 * widthScale),
                            bottomMargin
                        )
                        clubName11.layoutParams = this
                    }
                }

                // The total is colored in this frame.
                if (StringUtil.isNotEmpty(dto.totalScore)) {
                    totalScore11.text = dto.totalScore
                    totalScore11.setTextColor(Color.parseColor(selectedColor))
                    (totalScore11.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // The total sits at (307, 307), 2 units from the right.
                        setMargins(
                            Math.round(307 * widthScale),
                            Math.round(307 * widthScale),
                            Math.round(2 * widthScale),
                            bottomMargin
                        )
                        totalScore11.layoutParams = this
                    }
                }
            }

            // Writes display width to both sides and sets the params back from inside apply.
            scorePhotoLayout11.layoutParams.apply {
                width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
                height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
                scorePhotoLayout11.layoutParams = this
            }

            scorePhotoLayout11.visibility = View.VISIBLE

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Draws the no-score frame (fr12): only the logo, date and club over a gradient, with no
     * totals or table.
     */
    private fun setFrameNoScore() {
        try {
            // フレームへの色変更は全てリセット
            scorePhotoReset()

            // フレームの背景を設置
            val bitmap: Bitmap? = if (croppedUri != null) {
                // セットする画像データがある場合
                getBitmapFromUri(croppedUri!!, this@ScorePhotoFrameActivity)
            } else {
                // 画像データが無い場合、デフォルトの画像をセット
                BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
            }
            // Photo loading is the same as in the other frames.
            scorePhotoImage.setImageBitmap(bitmap)

            // 画面のサイズごとの計算量
            val scaleFactor = scorePhotoImage.layoutParams.width / 375f

            // ロゴの設置
            logo12.setImageResource(R.drawable.logo_jalan_golf)
            // The logo is 50 by 35 units at (10, 10).
            var params12 = logo12.layoutParams
            params12.width = Math.round(50f * scaleFactor)
            params12.height = Math.round(35f * scaleFactor)
            logo12.layoutParams = params12

            // ロゴの位置の変更
            params12 = logo12.layoutParams as ViewGroup.MarginLayoutParams
            params12.setMargins(Math.round(10f * scaleFactor), Math.round(10f * scaleFactor), params12.rightMargin, params12.bottomMargin)
            logo12.layoutParams = params12

            // Only the date, the club and the gradient depend on the DTO here.
            if (mScorePhotoDto != null) {
                // プレイデートのセットとスタイルの設定
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
                    val formattedPlayDate = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
                    playDate12.text = JGFDateUtils.format(formattedPlayDate, "yyyy年M月d日(E)")
                    playDate12.setTextColor(Color.parseColor(selectedColor))
                    var layout = playDate12.layoutParams as ViewGroup.MarginLayoutParams
                    layout.setMargins(Math.round(5f * scaleFactor), Math.round(336f * scaleFactor), layout.rightMargin, layout.bottomMargin)
                    playDate12.layoutParams = layout
                }
                // ゴルフ場名のセットとスタイルの設定
                if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
                    clubName12.text = mScorePhotoDto!!.clubName
                    clubName12.setTextColor(Color.parseColor(selectedColor))
                    var layout = clubName12.layoutParams as ViewGroup.MarginLayoutParams
                    layout.setMargins(Math.round(5f * scaleFactor), Math.round(352f * scaleFactor), Math.round(15f * scaleFactor), layout.bottomMargin)
                    clubName12.layoutParams = layout
                }
                // グラデーションの設置
                var layoutGradient = gradient12.layoutParams
                // A 141-unit gradient behind the date and club.
                layoutGradient.height = Math.round(141f * scaleFactor)
                gradient12.layoutParams = layoutGradient
            }

            // フレームの大きさを変更
            val scorePhotoLayout12Params: ViewGroup.LayoutParams = scorePhotoLayout12.layoutParams
            // The overlay is squared to the display width.
            scorePhotoLayout12Params.width = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
            scorePhotoLayout12Params.height = DisplayUtil.getDisplayWidth(this@ScorePhotoFrameActivity)
            scorePhotoLayout12.layoutParams = scorePhotoLayout12Params

            // 表示させる
            scorePhotoLayout12.visibility = View.VISIBLE
        } catch (error: IOException) {
            error.printStackTrace()
        }
    }

    /**
     * Redraws whichever frame selectedFrame names, also moving the thumbnail highlight, so that a
     * color change redraws every text view. An id outside "fr1" to "fr12" matches no branch and
     * draws nothing.
     */
    private fun setColorOnFrame() {
        // 選択されたフレームに対して適用
        when (selectedFrame) {
            "fr1" -> {
                // Each branch pairs the highlight with the matching setFrame call, following the
                // mapping used in onClick.
                setThumbnailActivate(thumbnailSymbol, thumbnailSymbolActive)
                setFrameSymbol()
            }
            "fr2" -> {
                setThumbnailActivate(thumbnailNumbers, thumbnailNumbersActive)
                setFrameNumbers()
            }
            "fr3" -> {
                setThumbnailActivate(thumbnailSimple1, thumbnailSimple1Active)
                setFrameSimple1()
            }
            "fr4" -> {
                setThumbnailActivate(thumbnailSimple2, thumbnailSimple2Active)
                setFrameSimple2()
            }
            "fr5" -> {
                setThumbnailActivate(thumbnailPolaroid, thumbnailPolaroidActive)
                setFramePolaroid()
            }
            "fr6" -> {
                setThumbnailActivate(thumbnailFoot1, thumbnailFoot1Active)
                setFrameFoot1()
            }
            "fr7" -> {
                setThumbnailActivate(thumbnailFoot2, thumbnailFoot2Active)
                setFrameFoot2()
            }
            "fr8" -> {
                setThumbnailActivate(thumbnailComplete, thumbnailCompleteActive)
                setFrameComplete()
            }
            "fr9" -> {
                setThumbnailActivate(thumbnailStylish, thumbnailStylishActive)
                setFrameStylish()
            }
            "fr10" -> {
                setThumbnailActivate(thumbnailSimplePink, thumbnailSimplePinkActive)
                setFrameSimplePink()
            }
            "fr11" -> {
                setThumbnailActivate(thumbnailGreen, thumbnailGreenActive)
                setFrameGreen()
            }
            "fr12" -> {
                setThumbnailActivate(thumbnailNoScore, thumbnailNoScoreActive)
                setFrameNoScore()
            }
        }


    }

    /**
     * Hides all twelve overlays, so that after a setFrame call only that frame's overlay is
     * visible.
     */
    private fun scorePhotoReset() {
        scorePhotoLayout1.visibility = View.GONE
        scorePhotoLayout2.visibility = View.GONE
        scorePhotoLayout3.visibility = View.GONE
        scorePhotoLayout4.visibility = View.GONE
        scorePhotoLayout5.visibility = View.GONE
        scorePhotoLayout6.visibility = View.GONE
        scorePhotoLayout7.visibility = View.GONE
        scorePhotoLayout8.visibility = View.GONE
        scorePhotoLayout9.visibility = View.GONE
        scorePhotoLayout10.visibility = View.GONE
        scorePhotoLayout11.visibility = View.GONE
        scorePhotoLayout12.visibility = View.GONE
    }

    /**
     * Undoes inactivateColorWhite when the user leaves the polaroid frame: the white swatch is
     * shown again in its plain form.
     */
    private fun activateColorWhite() {
        textColorWhite.visibility = View.VISIBLE
        textColorWhiteActive.visibility = View.GONE
        textColorWhiteInactive.visibility = View.GONE

        // If white is still the selected color, its highlight comes back too; setTextColorActivate
        // also removes the highlight that inactivateColorWhite put on black.
        val isWhiteSelected: Boolean = (selectedColor == "#FFFFFF")
        if (isWhiteSelected) {
            setTextColorActivate(textColorWhite, textColorWhiteActive)
        }
    }

    /**
     * Called at the start of each polaroid draw. White text is not offered there, so the white
     * swatch is replaced by its inactive form.
     */
    private fun inactivateColorWhite() {
        val isWhiteSelected: Boolean = (selectedColor == "#FFFFFF")
        if (isWhiteSelected) {
            // With white selected, only the highlight moves to black; selectedColor stays
            // "#FFFFFF", while polaroidColor is already "#333333".
            setTextColorActivate(textColorBlack, textColorBlackActive)
        }
        // The white views are hidden after the highlight call, because setTextColorActivate makes
        // the plain white swatch visible and hides the inactive one.
        textColorWhite.visibility = View.GONE
        textColorWhiteActive.visibility = View.GONE
        textColorWhiteInactive.visibility = View.VISIBLE
    }


    /**
     * Maps an integer score relative to par to display text. The values -2, -1, 0, 1 and 2 each
     * map to one fixed symbol character, and anything else is written as a signed number.
     */
    private fun getScoreSymbol(num: Int): String {
        var score = ""
        // Values of -3 or below, and 3 or above, go through scoreFormat, whose pattern puts a plus
        // or minus sign before the digits: -3 gives "-3" and 4 gives "+4".
        if (num <= -3) {  score = scoreFormat.format(num.toLong())
        } else if (num == -2) { score = "\u25CE"
        } else if (num == -1) { score = "\u25EF"
        } else if (num == 0) {  score = "\u30FC"
        } else if (num == 1) { score = "\u25B3"
        } else if (num == 2) { score = "\u25A1"
        } else { score = scoreFormat.format(num.toLong())
        }

        // The result is always assigned in one of the branches, so the empty initial value is
        // never returned.
        return score
    }

    /**
     * @return true: ellipsize, false: not ellipsize
     */
    private fun checkTextEllipsize(textView: TextView?, compareString: String): Boolean {
        // Returns false for a missing view or empty text, so these need no check at the call
        // sites.
        if (textView == null || StringUtil.isEmpty(textView.getText())) {
            return false
        }
        // getLayout is null until the view has been laid out, which is why the callers run this
        // check from a global layout listener.
        val layout: Layout = textView.getLayout() ?: return false
        // Takes the end offset of the last line allowed by maxLines and compares it with the full
        // string's length; the result is true only when the two are equal.
        val lastCharShown: Int = layout.getLineEnd(textView.getMaxLines() - 1)
        return lastCharShown == compareString.length
    }

    /**
     * view to bitmap
     */
    private fun getViewCapture(view: View): Bitmap {
        // The drawing cache has to be enabled before drawingCache is read; the bitmap is created
        // from it while it is enabled.
        view.isDrawingCacheEnabled = true
        val bitmap: Bitmap = Bitmap.createBitmap(view.drawingCache)
        // Disabling the cache again releases it once the bitmap has been made.
        view.isDrawingCacheEnabled = false

        return bitmap
    }

    /**
     * get uri from bitmap
     */
    private fun getUriFromBitmap(completeBitmap: Bitmap) :Uri? {
        // Saves the bitmap as a JPEG in the app's external files folder "jalanGolf" and returns a
        // file Uri to it, or null if an exception is thrown before the Uri is made.
        var uri:Uri? = null
        try {
            // The file name is fixed, so each share overwrites the previous snapshot.
            val f = File(getExternalFilesDir("jalanGolf"), "complete.jpg")
            // The Uri is set before the file is written, so an IOException during writing still
            // returns this Uri.
            uri = Uri.fromFile(f)
            val fos = FileOutputStream(f)
            // JPEG quality 85 on the 0 to 100 scale.
            completeBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The path is returned to doScorePhotoShare, which sends it as the share screen's intent
        // data.
        return uri
    }

    /**
     * Captures the preview as a bitmap, writes it to a file, and starts the share screen with that
     * Uri, the DTO and all four selection strings.
     */
    private fun doScorePhotoShare() {
        // The capture covers the score_photo_layout view, so everything drawn inside it at this
        // moment is part of the image.
        val scorePhotoViewBitmap = getViewCapture(scorePhotoLayout)

        val intent = Intent(this@ScorePhotoFrameActivity, ScorePhotoShareActivity::class.java)
        // The snapshot is sent as intent data, in the same way this activity receives its own
        // photo.
        intent.setData(getUriFromBitmap(scorePhotoViewBitmap))
        // The DTO extra uses the class's canonical name as its key, the same key onCreate reads.
        intent.putExtra(ScorePhotoDto::class.java.canonicalName, mScorePhotoDto)
        intent.putExtra("selectedFrame", selectedFrame)
        intent.putExtra("selectedColor", selectedColor)
        intent.putExtra("polaroidColor", polaroidColor)
        intent.putExtra("pickedColor", pickedColor)

        // The result comes back through shareResult via the launcher registered in onCreate.
        resultShareLauncher.launch(intent)
    }

    /**
     * Only RESULT_OK from the share screen ends this activity, and it passes RESULT_OK on to the
     * caller; any other code keeps the user here to change the frame or color.
     */
    private fun shareResult(result: ActivityResult) {
        // A result with no data is enough; result.data is not read.
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    //blur transformation for Picasso
    class BlurTransform(private val context: Context) : Transformation {
        /**
         * RenderScript context for blurring. It is created in init and destroyed at the end of
         * each transform, and recreated on the next call.
         */
        private var rs: RenderScript
        /**
         * Records that rs was destroyed, so the next transform knows to create a new context
         * before using it.
         */
        private var rsDestroyed = false

        init {
            // Creating the context in the constructor makes it ready for the first transform.
            rs = RenderScript.create(context)
        }

        override fun transform(source: Bitmap): Bitmap {
            // A destroyed context cannot be used again, so a new one is made first.
            if (rsDestroyed) {
                rs = RenderScript.create(context)
                rsDestroyed = false
            }
            // Target bitmap for the blurred pixels; the output allocation is copied into it below.
            val bitmap = Bitmap.createBitmap(source)

            // Wraps the source in an input allocation; the output allocation gets the same type,
            // so the blurred result has the source's size and format.
            val input: Allocation = Allocation.createFromBitmap(rs, source, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)
            val output: Allocation = Allocation.createTyped(rs, input.getType())

            // U8_4 is the four-channel, 8-bit-per-channel element this blur script is created for.
            val script: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setInput(input)
            // A radius of 25 is the largest value ScriptIntrinsicBlur accepts.
            script.setRadius(25f)
            script.forEach(output)
            // Copies the blurred pixels out before any of the objects are destroyed.
            output.copyTo(bitmap)
            script.destroy()
            output.destroy()
            input.destroy()
            // The context is destroyed last, after the script and allocations made from it.
            rs.destroy()
            rsDestroyed = true

            return bitmap
        }

        /**
         * Picasso uses this key to tell transformations apart in its cache keys; it is a fixed
         * string, so all BlurTransform instances share it.
         */
        override fun key(): String {
            return "blur"
        }
    }

    /**
     * The bundle keys below are the names used by onSaveInstanceState and read back in onCreate
     * and onRestoreInstanceState.
     */
    companion object {
        /**
         * These two keys are used only in the saved-instance bundle. The launching intent instead
         * carries the DTO under its canonical class name and the Uri as intent data.
         */
        private const val SCORE_PHOTO_DTO: String = "score_photo_dto"
        private const val CROPPED_URI: String = "cropped_uri"

        /**
         * These four keys serve both the launching intent and the saved bundle, and have the same
         * values as the extra names that onBackPressed and doScorePhotoShare write.
         */
        private const val SELECTED_FRAME: String = "selectedFrame"
        private const val SELECTED_COLOR: String = "selectedColor"
        private const val POLAROID_COLOR: String = "polaroidColor"
        private const val PICKED_COLOR: String = "pickedColor"

        /** フレーム  */
        private const val FRAME1: String = "fr1"
        private const val FRAME2: String = "fr2"
        private const val FRAME3: String = "fr3"
        private const val FRAME4: String = "fr4"
        private const val FRAME5: String = "fr5"
        private const val FRAME6: String = "fr6"
        private const val FRAME7: String = "fr7"
        private const val FRAME8: String = "fr8"
        private const val FRAME9: String = "fr9"
        private const val FRAME10: String = "fr10"
        private const val FRAME11: String = "fr11"
        private const val FRAME12: String = "fr12"

        /** 文字色  */
        private const val COLOR_BLACK: String = "#333333"
        private const val COLOR_WHITE: String = "#FFFFFF"
        private const val COLOR_BLUE: String = "#12DBD3"
        private const val COLOR_YELLOW: String = "#FBF808"
        private const val COLOR_GREEN: String = "#ACC546"
        private const val COLOR_ORANGE: String = "#FA9A06"
        private const val COLOR_PINK: String = "#F66B80"

        /** 記号  */
        private const val PAR_STRING: String = "ー"
        private const val BIRDIE_STRING: String = "◯"
        private const val EAGLE_STRING: String = "◎"
        private const val BOGEY_STRING: String = "△"
        private const val DOUBLE_BOGEY_STRING: String = "□"
    }
}
