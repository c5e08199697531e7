/*
 * Draws a straight line across a TextView's full width after the text, so the line lies over it,
 * whenever strikeLine is set. Line colour and stroke width come from the line_color and
 * stroke_width attributes or from the setters.
 */
package calvizo.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 取り消し線付きのテキストビュー
 */
public class StrikableTextView extends TextView {
    /**
     * Off by default; only setStrikeLine turns the line on.
     */
    boolean strikeLine = false;
    float strokeWidth;
    int lineColor;

    public StrikableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttrs(attrs);
    }

    public StrikableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttrs(attrs);
    }

    public StrikableTextView(Context context) {
        // Without attributes loadAttrs is skipped, leaving lineColor 0, which is transparent, and
        // strokeWidth 0, a hairline.
        super(context);
    }

    /**
     * 属性の読み込み
     * line_color 線の色を指定(stroke_width で線の幅も指定できる)
     * @param attrs アトリビュート
     */
    private void loadAttrs(AttributeSet attrs) {
        // Absent means white; a present value goes to Color.parseColor, which throws on text it
        // cannot parse.
        String color = attrs.getAttributeValue(null,"line_color");
        if(color == null) {
            this.lineColor = Color.WHITE;
        }
        else {
            this.lineColor = Color.parseColor(color);
        }

        strokeWidth = attrs.getAttributeFloatValue(null, "stroke_width", 1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(strikeLine) {
            Paint p = new Paint();
            p.setColor(lineColor);
            p.setStrokeWidth(strokeWidth);
            // Placed a little below the vertical middle at height / 1.8; a 90 px view gets y = 50.
            int y = (int) (getHeight() / 1.8);
            canvas.drawLine(0, y, getWidth(), y, p);
        }
    }

    /**
     * 線の色をセット
     * @param color 線の色
     */
    public void setLineColor(int color) {
        this.lineColor = color;
    }

    /**
     * 線の幅をセット
     * @param width 線の幅
     */
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
    }

    public void setStrikeLine(boolean strikeLine) {
        this.strikeLine = strikeLine;
    }
}
