/*
 * Looks up a card, progress bar and text view by id inside the given view, then switches between a
 * busy state with a fading-in progress bar and new text and a finished state with the bar gone.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import jp.co.solnevan.jalangolf.R;

public class ProgressButton {
    private CardView mCardView;
    private RelativeLayout mRelativeLayout;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    /**
     * A single Animation instance shared by the progress bar and the text view.
     */
    Animation fadeIn;

    public ProgressButton(Context context, View view) {
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_colorpickerview_skydoves);
        mCardView = view.findViewById(R.id.card_view);
        mRelativeLayout = view.findViewById(R.id.relative_layout);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTextView = view.findViewById(R.id.text_view);
    }

    /**
     * Each call sets the shared fadeIn on both views again before showing the bar and the new
     * text.
     */
    public void buttonActivated(String progressText) {
        mProgressBar.setAnimation(fadeIn);
        mProgressBar.setVisibility(View.VISIBLE);

        mTextView.setAnimation(fadeIn);
        mTextView.setText(progressText);
    }

    public void buttonFinished(String finishText) {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(finishText);
    }

}
