/*
 * Starts a one-shot alpha fade on a View. The caller fills a SetViewAlphaAnimationDto with the
 * start and end alpha, the duration in milliseconds, an optional listener and the view.
 * openViewAlphaAnimation builds the AlphaAnimation, then stores it and the started status back
 * into the same dto so the caller can reach the running animation. It then starts the animation on
 * the dto's view.
 */
package jp.co.solnevan.jalangolf.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * アニメーションに関するユーティリティクラス
 */
public class SetAnimationUtils {

  protected SetAnimationUtils() {
  }

  /**
   * アニメーションの基本パラメータ
   */
  private static class SetAnimationDto {
    /** アニメーション開始のステータス . */
    static final int START_ANIMATION = 1;

    /** アニメーションのステータス */
    public int status;
    /** アニメーションリスナー */
    public Animation.AnimationListener listener;
    /** アニメーションの時間 */
    public int duration;
  }

  /**
   * アルファアニメーションに用いるパラメータ
   */
  private static class SetAlphaAnimationDto extends SetAnimationDto {
    /** アニメーションの開始値 */
    public float fromAlpha;
    /** アニメーションの終了値 */
    public float toAlpha;
    /** アルファアニメーション */
    public AlphaAnimation animation;
  }

  /**
   * View用アルファアニメーションのパラメータ
   */
  public static class SetViewAlphaAnimationDto extends SetAlphaAnimationDto {
    /** アニメーションを行うView */
    public View view;
  }

  /**
   * View用のアルファアニメーション.
   */
  public static void openViewAlphaAnimation(SetViewAlphaAnimationDto dto) {
    dto.status = SetAnimationDto.START_ANIMATION;
    dto.animation = new AlphaAnimation(dto.fromAlpha, dto.toAlpha);
    dto.animation.setDuration(dto.duration);
    // With both fill flags off, the alpha change shows only while the animation runs, and the view
    // then returns to its own alpha. A lasting change has to be set on the view separately, for
    // example from the listener.
    dto.animation.setFillAfter(false);
    dto.animation.setFillBefore(false);
    dto.animation.setAnimationListener(dto.listener);
    dto.view.startAnimation(dto.animation);
  }
}
