/*
 * Shows a long-duration Material Snackbar whose text is an optional bold title above an optional
 * body. The background drawable is chosen from one of the three kind constants. Both overloads
 * build the message the same way, and the second also styles the action button and attaches the
 * caller's text and click listener. Text sizes are scaled by screen density, and the message view
 * may wrap to up to five lines.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import jp.co.solnevan.jalangolf.R;

import calvizo.core.util.StringUtil;

public class SnackBarUtils {

  /**
   * Callers pass one of these as kind. The match uses equals, so the string must be identical,
   * case included.
   */
  public static final String SNACK_BAR_KINDS_SUCCESS = "SUCCESS";
  public static final String SNACK_BAR_KINDS_WARNING = "WARNING";
  public static final String SNACK_BAR_KINDS_ERROR = "ERROR";

  /**
   * SnackBar.
   *
   * @param view     Viewクラスの子クラス
   * @param res      リソース
   * @param context  Context
   * @param kind     表示タイプ
   * @param titleMsg タイトルメッセージ
   * @param mainMsg  メッセージ
   */
  public static void showSnackBar(View view, Resources res, Context context, String kind,
      String titleMsg, String mainMsg) {
    // Density converts the 16 and 14 size values into pixels for AbsoluteSizeSpan, rounding to the
    // nearest pixel by adding 0.5 before truncating. At density 2.0 the title is 32 px, and at
    // 2.75 the body is (int)(38.5 + 0.5) = 39 px.
    float scale = res.getDisplayMetrics().density;
    //メッセージを作成
    SpannableStringBuilder spannableMessage = new SpannableStringBuilder();
    if (!StringUtil.isEmpty(titleMsg)) {
      int len = spannableMessage.length();
      spannableMessage.append(titleMsg);
      // The spans start at the length recorded before appending, so they cover only the title.
      // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the newline and the body, from
      // taking on bold or the larger size.
      spannableMessage.setSpan(new StyleSpan(Typeface.BOLD), len, spannableMessage.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableMessage
          .setSpan(new AbsoluteSizeSpan((int) (16 * scale + 0.5f)), len,
              spannableMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if (!StringUtil.isEmpty(mainMsg)) {
      // The line break is added only when both parts are present, so a body alone starts on the
      // first line. If both parts are empty, the Snackbar is created with empty text.
      if (!StringUtil.isEmpty(titleMsg)) {
        //改行
        spannableMessage.append("\n");
      }
      int len = spannableMessage.length();
      spannableMessage.append(mainMsg);
      spannableMessage
          .setSpan(new AbsoluteSizeSpan((int) (14 * scale + 0.5f)), len,
              spannableMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //メッセージの表示
    Snackbar snackbar = Snackbar.make(
        Objects.requireNonNull(view),
        spannableMessage,
        Snackbar.LENGTH_LONG);

    int drawableId = 0;
    if (SNACK_BAR_KINDS_SUCCESS.equals(kind)) {
      drawableId = R.drawable.shape_snack_bar_success;
    } else if (SNACK_BAR_KINDS_WARNING.equals(kind)) {
      drawableId = R.drawable.shape_snack_bar_warning;
    } else if (SNACK_BAR_KINDS_ERROR.equals(kind)) {
      drawableId = R.drawable.shape_snack_bar_error;
    }

    // The chosen drawable replaces the Snackbar's own background. The message TextView is looked
    // up by the Material library's snackbar_text id so its line limit can be raised to five.
    snackbar.getView().setBackground(ContextCompat.getDrawable(context, drawableId));
    TextView snackBarText = snackbar.getView().findViewById(R.id.snackbar_text);
    snackBarText.setMaxLines(5);
    snackbar.show();
  }

  /**
   * SnackBar（ボタン表示あり）.
   *
   * @param view     Viewクラスの子クラス
   * @param res      リソース
   * @param context  Context
   * @param kind     表示タイプ
   * @param titleMsg タイトルメッセージ
   * @param mainMsg  メッセージ
   * @param action   アクションボタンのテキスト
   * @param listener アクションボタンのリスナー
   */
  public static void showSnackBar(View view, Resources res, Context context, String kind,
      String titleMsg, String mainMsg, String action,
      View.OnClickListener listener) {
    // Message building here matches the first overload step for step, so a change to sizes or
    // layout needs to be made in both methods.
    float scale = res.getDisplayMetrics().density;
    //メッセージを作成
    SpannableStringBuilder spannableMessage = new SpannableStringBuilder();
    if (!StringUtil.isEmpty(titleMsg)) {
      int len = spannableMessage.length();
      spannableMessage.append(titleMsg);
      spannableMessage.setSpan(new StyleSpan(Typeface.BOLD), len, spannableMessage.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableMessage
          .setSpan(new AbsoluteSizeSpan((int) (16 * scale + 0.5f)), len,
              spannableMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if (!StringUtil.isEmpty(mainMsg)) {
      if (!StringUtil.isEmpty(titleMsg)) {
        //改行
        spannableMessage.append("\n");
      }
      int len = spannableMessage.length();
      spannableMessage.append(mainMsg);
      spannableMessage
          .setSpan(new AbsoluteSizeSpan((int) (14 * scale + 0.5f)), len, spannableMessage.length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //メッセージの表示
    Snackbar snackbar = Snackbar.make(
        Objects.requireNonNull(view),
        spannableMessage,
        Snackbar.LENGTH_LONG);

    int messageDrawableId = 0;
    if (SNACK_BAR_KINDS_SUCCESS.equals(kind)) {
      messageDrawableId = R.drawable.shape_snack_bar_success;
    } else if (SNACK_BAR_KINDS_WARNING.equals(kind)) {
      messageDrawableId = R.drawable.shape_snack_bar_warning;
    } else if (SNACK_BAR_KINDS_ERROR.equals(kind)) {
      messageDrawableId = R.drawable.shape_snack_bar_error;
    }

    snackbar.getView().setBackground(ContextCompat.getDrawable(context, messageDrawableId));
    View snackbarLayout = snackbar.getView();
    TextView snackBarText = snackbarLayout.findViewById(R.id.snackbar_text);
    snackBarText.setMaxLines(5);
    // The action button is looked up by snackbar_action and gets the same stroke background, white
    // text and bold face for every kind. setAction then supplies its label and click listener.
    Button snackbarAction = snackbarLayout.findViewById(R.id.snackbar_action);
    snackbarAction.setBackground(
        ContextCompat.getDrawable(context, R.drawable.shape_snack_bar_stroke_success));
    snackbarAction.setTextColor(ContextCompat.getColor(context, R.color.golf_white));
    snackbarAction.setTypeface(Typeface.DEFAULT_BOLD);

    snackbar.setAction(action, listener);
    snackbar.show();
  }
}
