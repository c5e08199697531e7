/*
 * A layout that shows an image from a URI, loaded asynchronously with Picasso, with a small
 * centered progress spinner over an ImageView that fills the layout. The setters only store
 * configuration (URI, fallback image, auto-fit width, appear animation, ripple, debug) that show()
 * reads, so they must be called before show(). With no URI, show() displays the fallback resource
 * at once. Otherwise it hides the image, shows the spinner and starts a load whose callback goes
 * either to onSuccess or to picassoError. Both endings hide the spinner, show the image,
 * optionally resize it with doAutoFix and optionally apply the ripple.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.co.solnevan.jalangolf.JalanGolfApplication;
import jp.co.solnevan.jalangolf.R;

/**
 * Picasso非同期画像表示View
 */
public class WebImageView extends RelativeLayout {
    private static final String TAG = "WebImageView";
    private String uri;
    /**
     * resourceId and defaultDrawable exclude each other: each setDefaultImageId overload clears
     * the other.
     */
    private int resourceId = 0;
    private Drawable defaultDrawable;
    private Animation anim = null;
    private ProgressBar progressBar;
    private ImageView imageView;
    private boolean autoFit = false;
    /**
     * 0 means unset; doAutoFix then takes the ImageView's current width and keeps it here for
     * later calls.
     */
    private int showImageWidth; // 画像を表示する幅
    private boolean isDebug;
    private boolean lollipopEffectAvailable; // リップルエフェクトを有効にする
    private Context context;
    /**
     * Holds the pending Picasso request; cleared when the load finishes either way.
     */
    private RequestCreator requestCreator;

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attrs goes to the inner ImageView as well, so XML attributes also apply to it.
        this.imageView = new ImageView(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The image is added before the spinner so the spinner draws on top of it.
        addView(imageView, params);
        // ロード完了までは非表示にしておく。
        imageView.setVisibility(INVISIBLE);
        // くるくる用プログレスバー用意。
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        final RelativeLayout.LayoutParams progressLayoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        progressLayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, progressLayoutparams);
        // The spinner stays hidden until show() starts a load.
        setProgressVisibility(GONE);
    }

    /**
     * URI設定
     *
     * @param uri URI
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * 取得失敗時のデフォルト画像を設定
     *
     * @param resourceId 画像Id
     */
    public void setDefaultImageId(int resourceId) {
        this.resourceId = resourceId;
        defaultDrawable = null;
    }

    /**
     * 自動調整設定、画像幅は画面幅
     *
     * @param isAutoFit TRUE:有効、FALSE：無効
     */
    public void setAutoFit(boolean isAutoFit) {
        autoFit = isAutoFit;
        if (isAutoFit) {
            // Only enabling sets the width, to the display width; disabling keeps whatever width
            // was stored.
            showImageWidth = JalanGolfApplication.getDisplayWidth();
        }
    }

    /**
     * 自動調整設定、画像幅指定
     * @param isAutoFit TRUE:有効、FALSE：無効
     * @param showWidth 表示幅
     */
    public void setAutoFit(boolean isAutoFit, int showWidth) {
        // The width is stored even when auto-fit is being disabled.
        setShowImageWidth(showWidth);
        autoFit = isAutoFit;
    }

    /**
     * 自動調整時に幅を指定
     * @param imageWidth 画像の幅
     */
    public void setShowImageWidth(int imageWidth){
        showImageWidth = imageWidth;
    }

    /**
     * 取得失敗時のデフォルト画像Drawableを設定
     *
     * @param drawable Drawable
     */
    public void setDefaultImageId(Drawable drawable) {
        defaultDrawable = drawable;
        resourceId = 0;
    }

    /**
     * 画像表示時に実行するアニメーション設定
     *
     * @param animation アニメーション
     */
    public void setAppearAnimation(Animation animation) {
        anim = animation;
    }

    /**
     * 画像表示時に実行するアニメーションをリソースIDで設定
     *
     * @param resId resource id
     */
    public void setAppearAnimation(int resId) {
        try {
            anim = AnimationUtils.loadAnimation(context, resId);
        } catch (Exception e) {
            // A failed load is logged and leaves no animation, so show() simply skips it.
            LogoutUtils.logout(TAG, e);
            anim = null;
        }
    }

    /**
     * リップルエフェクトを有効にする
     * @param lollipopEffect true:有効にする false:無効
     */
    public void setLollipopEffect(boolean lollipopEffect) {
        this.lollipopEffectAvailable = lollipopEffect;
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
    public void show(boolean isLayoutFull, boolean isWidthFull) {
        // URIなければdefaultにきりかえ
        if (uri == null) {
            // With no URI only resourceId is shown; a Drawable set through the other overload is
            // not used on this path.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(this.resourceId);
            imageView.setVisibility(VISIBLE);
            // 自動調整か
            if (autoFit) {
                doAutoFix(isWidthFull);
            }
            return;
        }
        // URIが指定されていれば、データ取得をする。
        // ロードする
        // 画像非表示
        imageView.setVisibility(INVISIBLE);
        // くるくるバー表示化
        setProgressVisibility(VISIBLE);

        if (isDebug) {
            // Picasso.with returns the shared instance, so these flags affect every request made
            // through it and are not turned off here.
            Picasso.with(context).setIndicatorsEnabled(true);
            Picasso.with(context).setLoggingEnabled(true);
        }
        requestCreator = null;
        requestCreator = Picasso.with(context).load(uri);
        if (requestCreator == null) {
            picassoError(isWidthFull);
            return;
        }
        // Picasso機能のフェードを無効にする
        requestCreator.noFade();
        // resourceId is tried first; it only fails over to defaultDrawable when resourceId is 0.
        if (resourceId != 0) {
            requestCreator.error(resourceId);
        } else if (defaultDrawable != null) {
            requestCreator.error(defaultDrawable);
        }
        // isWidthFull is captured by the callback and used when the load ends.
        requestCreator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                imageView.setVisibility(VISIBLE);
                if (anim != null) {
                    // The animation runs on this whole layout, not only on the ImageView.
                    startAnimation(anim);
                }
                // 自動調整か
                if (autoFit) {
                    // Runs after Picasso has set the drawable, so the bitmap size is known.
                    doAutoFix(isWidthFull);
                }
                // リップルエフェクトを有効にする
                if (imageView.getDrawable() != null && lollipopEffectAvailable) {
                    // Must follow doAutoFix: the ripple moves the bitmap into the background,
                    // after which getDrawable no longer returns the BitmapDrawable that doAutoFix
                    // measures.
                    doLillipopeffect(imageView);
                }
                setProgressVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                requestCreator = null;
            }

            @Override
            public void onError() {
                picassoError(isWidthFull);
            }
        });
    }

    /**
     * Picassoエラー
     */
    private void picassoError(boolean isWidthFull) {
        imageView.setVisibility(VISIBLE);
        // もしも、IDの入れ替えなどがある場合Backgroundの設定も行う
        if (imageView.getDrawable() == null && resourceId != 0) {
            imageView.setBackgroundResource(resourceId);
        }
        // 自動調整か
        if (autoFit) {
            doAutoFix(isWidthFull);
        }
        // リップルエフェクト処理
        if (imageView.getDrawable() != null && lollipopEffectAvailable) {
            doLillipopeffect(imageView);
        }
        setProgressVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        requestCreator = null;
    }

    /**
     * 高さ自動調整
     */
    private void doAutoFix(boolean isWidthFull) {
        Drawable drawable = imageView.getDrawable();
        // もしも、IDの入れ替えなどがある場合Backgroundの設定も行う
        if (imageView.getDrawable() == null && resourceId != 0) {
            imageView.setBackgroundResource(resourceId);
        }
        // 幅設定していないときは親要素にフィット
        if (showImageWidth == 0) {
            // Before layout getWidth returns 0, which would give a zero-width, zero-height view.
            showImageWidth = imageView.getWidth();
        }
        // ビットマップ画像がない場合はサイズを計算できない
        if (!(drawable instanceof BitmapDrawable)) {
            // Other drawables, such as the ripple foreground or a vector fallback, leave the
            // layout unchanged.
            return;
        }
        //画像幅
        BitmapDrawable bmpDrawable = (BitmapDrawable)drawable;
        Bitmap bitmap = bmpDrawable.getBitmap();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int imageHeight = 0;
        // The height keeps the bitmap's aspect ratio. For example, width 1080 with an 800×600
        // bitmap gives 1080×600/800 = 810.
        if(isWidthFull){
            // 幅をviewsizeに合わせて高さを縦横比固定の位置で設定する
            imageHeight = (int) ((float) showImageWidth
                    * (float) bitmapHeight / (float) bitmapWidth);
        }else {
            imageHeight = (int) ((float) showImageWidth
                    / (float) bitmapWidth * (float) bitmapHeight);
            //画像の高さ制限
            int imageHeightLimit = (int) (JalanGolfApplication.getDisplayWidth() * 1.0);
            if (imageHeight > imageHeightLimit){
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageHeight = imageHeightLimit;
            }else{
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        // New params replace the earlier MATCH_PARENT params with fixed pixel sizes.
        LayoutParams thumbnailParams = new LayoutParams(showImageWidth,
                imageHeight);
        imageView.setLayoutParams(thumbnailParams);
    }

    /**
     * リップルエフェクトの効果
     * @param imageView
     */
    private void doLillipopeffect(ImageView imageView) {
        // The picture moves to the background, and the theme's selectableItemBackground becomes
        // the foreground image, so the ripple draws over the picture.
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        imageView.setBackground(drawable);
        //リップルを追加する
        TypedValue typed_value = new TypedValue();
        // resolveAttribute with true follows references, so resourceId holds the final drawable
        // resource.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground,typed_value,true);
        imageView.setImageResource(typed_value.resourceId);
    }

    /**
     * 画像表示設定
     *
     * @param scale 表示設定
     */
    public void setScaleType(ImageView.ScaleType scale) {
        imageView.setScaleType(scale);
    }

    /**
     * プログレス表示設定
     *
     * @param visibility VISIBLE:表示 INVISIBLE：非表示
     */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

}
