/*
 * Keeps the full text passed to setText and, before drawing, replaces the shown text with a
 * shortened copy ending in an ellipsis when it wraps past maxLines. Calls to setText or
 * setMaxLines, and width changes, mark the cut as stale. onDraw redoes the cut once per mark,
 * measuring with a StaticLayout built from the view's own paint, spacing and padding settings.
 */
package calvizo.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * maxLines を超える複数行のテキストを、最終行の末尾を「…」にして収めるテキストビュー。<br>
 * (TextView の ellipsize は複数行では効かない端末があるため、表示前に自分で切り詰める。)
 * getText() は切り詰めた後の表示中のテキストを返す。
 */
public class EllipsizingTextView extends TextView {

    private static final String ELLIPSIS = "\u2026";

    // No initializers: setText runs inside the super constructor, before field initializers would.
    private CharSequence mFullText;
    private boolean mIsStale;
    /**
     * True only while ellipsize calls setText, so the shortened text neither replaces mFullText
     * nor marks the cut stale again.
     */
    private boolean mProgrammaticChange;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!mProgrammaticChange) {
            mFullText = text;
            mIsStale = true;
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mIsStale = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width changes how lines wrap, so a change in height alone keeps the current
        // cut.
        if (w != oldw) {
            mIsStale = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsStale) {
            ellipsize();
        }
        super.onDraw(canvas);
    }

    private void ellipsize() {
        mIsStale = false;
        int maxLines = getMaxLines();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = mFullText;
        // With no positive line limit, no limit set, no text or no usable width yet, the full text
        // is shown as is.
        if (text != null && maxLines > 0 && maxLines != Integer.MAX_VALUE && width > 0) {
            Layout layout = createLayout(text, width);
            if (layout.getLineCount() > maxLines) {
                // Start from what fits in maxLines and drop characters until the ellipsis fits too.
                String fitted = text.subSequence(0, layout.getLineEnd(maxLines - 1)).toString().trim();
                while (fitted.length() > 0 && createLayout(fitted + ELLIPSIS, width).getLineCount() > maxLines) {
                    fitted = fitted.substring(0, fitted.length() - 1).trim();
                }
                text = fitted + ELLIPSIS;
            }
        }
        // When the text already matches, setText is skipped, so this draw triggers no further
        // redraw.
        if (!TextUtils.equals(text, getText())) {
            mProgrammaticChange = true;
            try {
                setText(text);
            } finally {
                mProgrammaticChange = false;
            }
        }
    }

    private Layout createLayout(CharSequence text, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
    }
}
