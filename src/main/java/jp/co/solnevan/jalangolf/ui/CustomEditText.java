/*
 * Adds a clear icon on the right of an edit field, which shows whenever the field holds text and
 * empties the field when tapped. init sets the icon's bounds, makes the first show or hide
 * decision and registers a text watcher. After that, every text change re-runs manageClearButton,
 * which sets or removes the icon and keeps mIsClearButton in step. A release outside the icon zone
 * instead posts a delayed runnable that calls the callback given through setCallBack, if one is
 * set.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import jp.co.solnevan.jalangolf.R;

import calvizo.core.util.StringUtil;

/**
 * クリアボタン付きのEditText
 *
 */
public class CustomEditText extends AppCompatEditText {

    /*===========================================================================
    定数
    ===========================================================================*/

    public static final int LONG_PRESS_TIME = 50;


    /*===========================================================================
    フィールド
    ===========================================================================*/
    /**
     * クリアボタンを表示しているかどうか
     */
    private boolean mIsClearButton;

    /**
     * クリアボタンの画像
     */
    public final Drawable clearButtonDrawable = getResources().getDrawable(R.drawable.btn_edittext_del_mark);

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * _longPressed runs on that thread.
     */
    final Handler mHandler = new Handler();

    /**
     * The callback is null until setCallBack is called, and the runnable checks for that before
     * calling it.
     */
    private CustomEditTextResponse mCallback;

    /**
     * Each release that is not on the clear icon posts this runnable once, and it runs
     * LONG_PRESS_TIME milliseconds later.
     */
    Runnable _longPressed = new Runnable() {
        public void run() {
            if (mCallback != null) {
                mCallback.customEditTextResponse();
            }
        }
    };

    /*===========================================================================
    コンストラクタ
    ===========================================================================*/
    /**
     * このクラスのインスタンスを構築します。
     *
     * @param context コンテキスト
     */
    public CustomEditText(Context context) {
        super(context);
        init();
    }

    /**
     * このクラスのインスタンスを構築します。
     *
     * @param context コンテキスト
     * @param attrs 属性セット
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * このクラスのインスタンスを構築します。
     *
     * @param context コンテキスト
     * @param attrs 属性セット
     * @param defStyle スタイル
     */
    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /*===========================================================================
    メソッド
    ===========================================================================*/

    /*---------------------------------------------------------------------------
    イベントメソッド
    ---------------------------------------------------------------------------*/
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // クリアボタンの領域をタッチしたか判定する。

        if (event.getAction() == MotionEvent.ACTION_UP) {

            // The clear zone is the icon's intrinsic width measured in from the right padding.
            // removeClearButton resets mIsClearButton, and the right-drawable check
            // below is kept as well.
            if (mIsClearButton && event.getX() > getWidth() - getPaddingRight() - clearButtonDrawable.getIntrinsicWidth()) {
                if (mIsClearButton) {
                    // クリアボタンを押した場合
                    if (event.getX() > getWidth() - getPaddingRight() - clearButtonDrawable.getIntrinsicWidth()) {
                        // Index 2 of getCompoundDrawables is the right-hand drawable, where
                        // addClearButton places the icon.
                        if (getCompoundDrawables()[2] != null) {
                            // タップされた際の処理。
                            setText("");
                            // setText("") already triggers the watcher, which removes the icon.
                            // removeClearButton resets the flag, and it is also reset on the next
                            // line.
                            removeClearButton();
                            mIsClearButton = false;
                        }
                    }
                }
            } else {
                // A release while no icon is shown also lands here, so taps on an empty field
                // schedule the callback too.
                mHandler.postDelayed(_longPressed, LONG_PRESS_TIME);
            }
        }

        // The base handler still runs on every event, so focus, cursor and keyboard behaviour stay
        // normal even after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * A later call replaces the earlier callback, and passing null stops any future calls.
     */
    public void setCallBack(CustomEditTextResponse callback) {
        mCallback = callback;
    }

    /**
     * 初期化処理を行います。
     */
    private void init() {
        // setCompoundDrawables draws a drawable only within its own bounds, so they must be set
        // before the icon is first attached.
        clearButtonDrawable.setBounds(0, 0, clearButtonDrawable.getIntrinsicWidth(), clearButtonDrawable.getIntrinsicHeight());
        // ボタンを表示するかしないかを管理する。
        manageClearButton();
        // Watching for text changes covers typing, pasting and setText alike.
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ボタンを表示するかしないかを管理する。
                manageClearButton();
            }
        });
    }

    /**
     * ボタンの表示を管理するメソッド。
     * 文字列が入っていれば、ボタンをつけ、文字列がなければボタンを取る。
     */
    public void manageClearButton() {
        // Empty text removes the icon, and any other text adds it.
        if (StringUtil.equals(this.getText().toString(), "")) {
            removeClearButton();
        } else {
            addClearButton();
        }
    }

    /**
     * ボタンをつけるメソッド。
     */
    public void addClearButton() {
        // Only the right-hand slot is replaced, so the left, top and bottom drawables the field
        // already has are kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearButtonDrawable, getCompoundDrawables()[3]);
        mIsClearButton = true;
    }

    /**
     * ボタンをとるメソッド。
     */
    public void removeClearButton() {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        mIsClearButton = false;
    }

    /**
     * The interface is implemented by whoever wants the release notice posted from onTouchEvent.
     */
    public interface CustomEditTextResponse {
        public void customEditTextResponse();
    }

}
