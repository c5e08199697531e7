/*
 * A layout that loads an image from a URI with Picasso into a wrap-content ImageView, with a
 * centered spinner shown during the load. It follows the same setter-then-show() order as the
 * other image view, but the image starts GONE, and each request bypasses Picasso's memory cache
 * and does not store the response in the disk cache. When auto-fit is on, doAutoFix always scales
 * the height by the bitmap's aspect ratio and caps it at the display width. progressBar, imageView
 * and context are protected so subclasses can reach them.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.co.solnevan.jalangolf.JalanGolfApplication;

/**
 * Picasso非同期画像表示View
 */
public class WebImageWrapView extends RelativeLayout {
    private String uri;
    /**
     * resourceId and defaultDrawable exclude each other, since each setter clears the other.
     */
    private int resourceId = 0;
    private Drawable defaultDrawable;
    protected ProgressBar progressBar;
    protected ImageView imageView;
    private boolean autoFit = false;
    protected Context context;
    private RequestCreator requestCreator;
    /**
     * 0 means unset; doAutoFix then fills it from the ImageView's current width.
     */
    private int showImageWidth; // 画像を表示する幅
    private boolean isDebug;

    public WebImageWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attrs is shared with the inner ImageView so XML attributes apply to it too.
        imageView = new ImageView(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(imageView, params);
        // ロード完了までは非表示にしておく。
        imageView.setVisibility(GONE);
        // くるくる用プログレスバー用意。
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        final RelativeLayout.LayoutParams progressLayoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        progressLayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, progressLayoutparams);
        // The spinner stays hidden until a load starts.
        setProgressVisibility(GONE);
    }

    /**
     * URI設定
     * @param uri URI
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * 取得失敗時のデフォルト画像を設定
     * @param resourceId 画像Id
     */
    public void setDefaultImageId(int resourceId) {
        this.resourceId = resourceId;
        this.defaultDrawable = null;
    }

    /**
     * 取得失敗時のデフォルト画像Drawableを設定
     * @param drawable Drawable
     */
    public void setDefaultImageId(Drawable drawable) {
        this.defaultDrawable = drawable;
        this.resourceId = 0;
    }

    /**
     * 自動調整設定、画像幅は画面幅
     * @param isAutoFit TRUE:有効、FALSE：無効
     */
    public void setAutoFit(boolean isAutoFit) {
        autoFit = isAutoFit;
        if (autoFit) {
            // Disabling auto-fit keeps the previously stored width.
            showImageWidth = JalanGolfApplication.getDisplayWidth();
        }
    }

    /**
     * Picassoのデバッグ用インジケータとログを表示する
     * @param debug true:表示する false:表示しない
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * 画像を表示する
     */
    public void show() {

        // URIなければdefaultにきりかえ
        if (uri == null) {
            // The default Drawable when one is set, else resourceId; the image is shown, as it
            // starts GONE.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
            } else {
                imageView.setImageResource(this.resourceId);
            }
            imageView.setVisibility(VISIBLE);
            return;
        }
        // URIが指定されていれば、データ取得をする。
        // ロードする
        // 画像非表示
        imageView.setVisibility(INVISIBLE);
        // くるくるバー表示化
        setProgressVisibility(VISIBLE);

        if (isDebug) {
            // These flags are set on Picasso's shared instance and stay on for every later
            // request.
            Picasso.with(context).setIndicatorsEnabled(true);
            Picasso.with(context).setLoggingEnabled(true);
        }
        requestCreator = null;
        // NO_CACHE skips reading and writing the memory cache and NO_STORE keeps the response out
        // of the disk cache, so repeated show() calls load the URI again rather than reusing a
        // memory-cached copy.
        requestCreator = Picasso.with(context).load(uri).memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE);
        if (requestCreator == null) {
            picassoError();
            return;
        }
        // Picasso機能のフェードを無効にする
        requestCreator.noFade();
        // resourceId is preferred; defaultDrawable is the error image only when no ID is set.
        if (resourceId != 0) {
            requestCreator.error(resourceId);
        } else if (defaultDrawable != null) {
            requestCreator.error(defaultDrawable);
        }
        requestCreator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                imageView.setVisibility(VISIBLE);
                // 自動調整か
                if (autoFit) {
                    // Runs after the drawable is in place, so the bitmap's size can be read.
                    doAutoFix();
                }
                setProgressVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                requestCreator = null;
            }

            @Override
            public void onError() {
                picassoError();
            }
        });
    }

    /**
     * Picassoエラー
     */
    private void picassoError() {
        imageView.setVisibility(VISIBLE);
        // もしも、IDの入れ替えなどがある場合Backgroundの設定も行う
        if (imageView.getDrawable() == null && resourceId != 0) {
            // Used when Picasso left no drawable; a fallback given only as a Drawable is not
            // applied on this path.
            imageView.setBackgroundResource(resourceId);
        }
        // 自動調整か
        if (autoFit) {
            doAutoFix();
        }
        setProgressVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        requestCreator = null;
    }

    /**
     * 高さ自動調整
     */
    private void doAutoFix() {
        Drawable drawable = imageView.getDrawable();
        // もしも、IDの入れ替えなどがある場合Backgroundの設定も行う
        if (imageView.getDrawable() == null && resourceId != 0) {
            imageView.setBackgroundResource(resourceId);
        }
        // 幅設定していないときは親要素にフィット
        if (showImageWidth == 0) {
            // Before layout the wrap-content ImageView may report 0, giving a zero-size result
            // that stays stored for later calls.
            showImageWidth = imageView.getWidth();
        }
        // ビットマップ画像がない場合はサイズを計算できない
        if (!(drawable instanceof BitmapDrawable)) {
            // Fallback resources that are not bitmaps leave the layout as it is.
            return;
        }
        // 幅をviewsizeに合わせて高さを縦横比固定の位置で設定する
        BitmapDrawable bmpDrawable = (BitmapDrawable)drawable;
        Bitmap bitmap = bmpDrawable.getBitmap();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Height follows the bitmap's aspect ratio. For example, width 1080 with a 600×400 bitmap
        // gives 1080/600×400 = 720.
        int htmlViewHeight = (int) ((float) showImageWidth / (float) bitmapWidth * (float) bitmapHeight);
        //画像の高さ制限
        int imageHeightLimit = (int) (JalanGolfApplication.getDisplayWidth() * 1.0);
        // The cap is the display width. A 400×800 bitmap at width 1080 on a 1080-wide display
        // gives 2160, so it becomes 1080 with CENTER_INSIDE; smaller heights use FIT_XY to fill
        // the box.
        if (htmlViewHeight > imageHeightLimit){
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            htmlViewHeight = imageHeightLimit;
        }else{
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Fixed pixel params replace the WRAP_CONTENT params from the constructor.
        LayoutParams thumbnailParams = new LayoutParams(showImageWidth,
                htmlViewHeight);
        imageView.setLayoutParams(thumbnailParams);
    }

    /**
     * 画像表示設定
     * @param scale 表示設定
     */
    public void setScaleType(ImageView.ScaleType scale) {
        imageView.setScaleType(scale);
    }

    /**
     * プログレス表示設定
     * @param visibility VISIBLE:表示 INVISIBLE：非表示
     */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

}
