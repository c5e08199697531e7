/*
 * Pairs a view with its ScoreCardLayout. The view is held softly, so get() may return null after
 * garbage collection.
 */
package jp.co.solnevan.jalangolf.dto;

import android.view.View;

import java.lang.ref.SoftReference;

import jp.co.solnevan.jalangolf.ui.ScoreCardLayout;

public class ScoreCardResponseDto {

    public ScoreCardResponseDto() {

    }

    public SoftReference<View> view;

    public ScoreCardLayout scoreCardLayout;

}
