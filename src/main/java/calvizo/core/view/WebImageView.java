/*
 * Shows an image for a URI inside a FrameLayout that stacks an ImageView under a progress view,
 * using a process-wide ImageCache or a download. show() cancels any running task and clears the
 * image, then either shows the default image (no uri), shows a cached bitmap keyed by uri and max
 * width, or makes the progress visible and starts a WebImageViewDownloadImageTask. The task
 * reports back through one OnDownloadImageListener, which calls setResultImage; that hides the
 * progress and clears mTask. mTask and mIsDisplayed are the shared state that lets
 * onVisibilityChanged start a load lazily, only when nothing is shown or pending. The nested
 * classes marked deprecated wrap calvizo.core.task types with the view's settings.
 */
package calvizo.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.concurrent.RejectedExecutionException;

import calvizo.core.cache.Cache;
import calvizo.core.cache.FileCache.BitmapCacheEntry;
import calvizo.core.cache.ImageCache;
import calvizo.core.cache.MemoryCache;
import calvizo.core.task.AsyncTaskRunnerFactory;
import calvizo.core.task.DownloadTask;
import calvizo.core.util.ConfigUtil;
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.util.ViewUtil;

/**
 * Every constructor must set mImageView before init runs, because init adds it as a child and
 * sizes it.
 */
public class WebImageView extends FrameLayout {

    /**
     * The returned drawable is put in the image view as is; it is asked for only on network loads,
     * never for cache hits.
     */
    public interface OnTransitionListener {
        Drawable onTransition(Drawable from, Drawable to);
    }

    /**
     * Called after cache hits in show and after both cache and network results from the download
     * task, but not when the view falls back to its default image.
     */
    public interface OnLoadListener {
        void onLoad(Bitmap bitmap);
    }

    /**
     * Called after the view has already switched to its default image.
     */
    public interface OnLoadErrorListener {
        void onLoadError(String uri, Exception e);
    }

    /**
     * @deprecated please use {@link calvizo.core.task.DownloadImageTask.ImageCacheListener}
     */
    @Deprecated
    public static class ImageConverter extends calvizo.core.task.DownloadImageTask.ImageCacheListener {
        /**
         * The width is handed straight to ImageCacheListener.
         */
        public ImageConverter(int maxWidth) {
            super(maxWidth);
        }

        /**
         * Copies the view's width at construction; a later setMaxImageWidth on the view does not
         * reach this converter.
         */
        public ImageConverter(WebImageView webImageView) {
            this(webImageView.mMaxImageWidth);
        }
    }

    /**
     * @deprecated please use {@link WebImageView.OnTransitionListener}
     */
    @Deprecated
    public static interface TransitionListener extends OnTransitionListener {
    }

    /**
     * @deprecated please use {@link calvizo.core.task.DownloadImageTask}
     */
    @Deprecated
    public static class DownloadImageTask extends DownloadTask<Integer, BitmapCacheEntry> {
        protected WebImageView mWebImageView;
        protected ImageConverter mImageConverter;

        protected Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;

        protected int mQuality = DEFAULT_IMAGE_QUALITY;

        public DownloadImageTask(Cache<BitmapCacheEntry> cache) {
            super(cache);
        }

        /**
         * Copies max age, compress format and quality from the view once. The cast at the else
         * branch needs the view's listener to be an ImageConverter, such as one set by
         * setImageConverter; any other ImageCacheListener type throws ClassCastException.
         */
        public DownloadImageTask(Cache<BitmapCacheEntry> cache, WebImageView webImageView) {
            this(cache);
            this.maxAge = webImageView.mMaxAge;
            this.mWebImageView = webImageView;
            if (webImageView.mImageCacheListener == null) {
                this.mImageConverter = new ImageConverter(webImageView);
            } else {
                this.mImageConverter = (ImageConverter) webImageView.mImageCacheListener;
            }
            this.mCompressFormat = webImageView.mCompressFormat;
            this.mQuality = webImageView.mQuality;
        }

        public DownloadImageTask withWebImageView(WebImageView webImageView) {
            this.mWebImageView = webImageView;
            return this;
        }

        public DownloadImageTask withImageConverter(ImageConverter imageConverter) {
            this.mImageConverter = imageConverter;
            return this;
        }

        /**
         * Overridden so chained calls keep this subclass type.
         */
        @Override
        public DownloadImageTask withMaxAge(long maxAge) {
            this.maxAge = maxAge;
            return this;
        }

        public DownloadImageTask withCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.mCompressFormat = compressFormat;
            return this;
        }

        public DownloadImageTask withQuality(int quality) {
            this.mQuality = quality;
            return this;
        }

        @Override
        protected void onPostExecute(BitmapCacheEntry result) {
            // A null entry becomes a null bitmap, which the converter may replace; a null that
            // reaches setResultImage shows the default image.
            Bitmap bitmap = mImageConverter.onPreShow(result == null ? null : result.mBitmap);
            if (mWebImageView != null) {
                mWebImageView.setResultImage(bitmap, false);
            }
        }

        @Override
        protected BitmapCacheEntry getContent(byte[] fresh) {
            // The converter decodes the downloaded bytes; when it yields null, nothing is cached.
            Bitmap bitmap = mImageConverter.onPreCache(fresh);
            if (bitmap == null) {
                return null;
            }
            BitmapCacheEntry cacheData = new BitmapCacheEntry();
            cacheData.mBitmap = bitmap;
            cacheData.mQuality = mQuality;
            cacheData.mCompressFormat = mCompressFormat;
            return cacheData;
        }

        @Override
        public Object clone() {
            // The copy shares the same view, converter and cache references rather than
            // duplicating them.
            return new DownloadImageTask(cache)
                    .withWebImageView(mWebImageView)
                    .withImageConverter(mImageConverter)
                    .withMaxAge(maxAge)
                    .withCompressFormat(mCompressFormat)
                    .withQuality(mQuality);
        }
    }

    /**
     * One instance per view serves as load, error and cache listener for every task that view
     * starts; it holds the view strongly.
     */
    private final static class OnDownloadImageListener implements DownloadTask.OnLoadListener<BitmapCacheEntry>,
            DownloadTask.OnLoadErrorListener, DownloadTask.OnLoadCacheListener<BitmapCacheEntry> {
        private final WebImageView mWebImageView;

        private OnDownloadImageListener(WebImageView mWebImageView) {
            this.mWebImageView = mWebImageView;
        }

        @Override
        public void onLoad(BitmapCacheEntry result) {
            // fromCache is false, so a transition listener may animate this result.
            mWebImageView.setResultImage(result.mBitmap, false);
            if (mWebImageView.mOnLoadListener != null) {
                mWebImageView.mOnLoadListener.onLoad(result.mBitmap);
            }
        }

        @Override
        public void onLoadError(String uri, Exception e) {
            // As for a null result: the default image, the progress hidden and mTask cleared, so
            // the next VISIBLE change tries again.
            mWebImageView.setResultImage(null, false);
            if (mWebImageView.mOnLoadErrorListener != null){
                mWebImageView.mOnLoadErrorListener.onLoadError(uri, e);
            }
        }

        @Override
        public void onCacheLoad(BitmapCacheEntry result) {
            // Cache results go in directly, with no transition.
            mWebImageView.setResultImage(result.mBitmap, true);
            if (mWebImageView.mOnLoadListener != null) {
                mWebImageView.mOnLoadListener.onLoad(result.mBitmap);
            }
        }
    }

    /**
     * Used when the "quality" attribute is absent.
     */
    public static final int DEFAULT_IMAGE_QUALITY = 100;

    /**
     * Six hours in milliseconds; copied into mMaxAge and passed to each download task through
     * withMaxAge.
     */
    public static final int DEFAULT_MAX_CACHE_AGE = 21600000;

    public static final boolean DEFAULT_USE_PREFERRED_CONFIG = true;

    private final static Object sLockObj = new Object();

    /**
     * Double-checked locking: volatile makes the reference built inside the lock visible to other
     * threads. Built from the application context and shared by every view.
     */
    private static volatile ImageCache sDefaultCache;

    private ImageCache mCache;

    private OnLoadListener mOnLoadListener;

    private OnLoadErrorListener mOnLoadErrorListener;

    private OnDownloadImageListener mOnDownloadImageListener;

    private OnTransitionListener mOnTransitionListener;

    /**
     * 0 means no default: showDefaultImage then clears the image.
     */
    int mDefaultImageId = 0;

    long mMaxAge = DEFAULT_MAX_CACHE_AGE; // (1000 * 60 * 60 * 6)

    /**
     * Set only by loadAttrs and read only by the deprecated DownloadImageTask; with the
     * Context-only constructor it stays null.
     */
    @Deprecated
    Bitmap.CompressFormat mCompressFormat;

    @Deprecated
    int mQuality;

    /**
     * Compared against each finished task's uri to drop results for an older uri.
     */
    String mUri;

    /**
     * True once a bitmap or the default image for a null uri is shown; clearImage resets it. With
     * mTask it gates onVisibilityChanged.
     */
    boolean mIsDisplayed = false;

    ImageView mImageView;

    View mProgressView;

    /**
     * With the Context-only constructor loadAttrs is skipped, so this stays 0, which is
     * View.VISIBLE, and the progress starts visible.
     */
    int mProgressVisibility;

    boolean mIsExtendable = false;

    /**
     * createImageView checks mIsExtendable first, so a view marked both extendable and shadowed
     * gets an ExtendableImageView.
     */
    boolean mHasShadowImage = false;

    private boolean mUsePreferredConfig = DEFAULT_USE_PREFERRED_CONFIG;

    calvizo.core.task.DownloadImageTask.ImageCacheListener mImageCacheListener;

    /**
     * Part of the cache key and the decode width. 0 or less means no XML cap; initMaxImageWidth
     * then uses the screen size.
     */
    protected int mMaxImageWidth;

    /**
     * @deprecated please use {@link #mMaxImageWidth}
     */
    @Deprecated
    protected int maxImageWidth = mMaxImageWidth;

    /**
     * Non-null while a download is pending; setResultImage and clearImage set it back to null.
     */
    WebImageViewDownloadImageTask mTask;

    public WebImageView(Context context) {
        super(context);
        this.mImageView = new ImageView(context);
        this.mCache = getDefaultCache(context);
        init(context);
    }

    /**
     * loadAttrs must precede createImageView, which reads the extendable and shadow flags it sets.
     */
    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttrs(context, attrs);
        this.mImageView = createImageView(context, attrs, 0);
        init(context);
    }

    public WebImageView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttrs(context, attrs);
        this.mImageView = createImageView(context, attrs, defStyle);
        init(context);
    }

    protected ImageView createImageView(final Context context, AttributeSet attrs, int defStyle) {
        if (this.mIsExtendable) {
            return new ExtendableImageView(context, attrs, defStyle);
        } else if (mHasShadowImage) {
            return new ShadowImageView(context, attrs, defStyle);
        } else {
            return new ImageView(context, attrs, defStyle);
        }
    }

    /**
     * Any thread may call this; only the first call's context is used, through its application
     * context.
     */
    public static ImageCache getDefaultCache(Context context) {
        if (sDefaultCache == null) {
            synchronized (sLockObj) {
                if (sDefaultCache == null) {
                    sDefaultCache = new ImageCache(context.getApplicationContext());
                }
            }
        }
        return sDefaultCache;
    }

    /**
     * Every lookup uses a null namespace, so the attributes are read from the view's tag without a
     * prefix.
     */
    protected void loadAttrs(final Context context, final AttributeSet attrs) {
        final String compressFormat = attrs.getAttributeValue(null, "compressFormat");
        // Only the exact value "png" selects PNG; anything else, including absence, gives JPEG.
        if ("png".equals(compressFormat)) {
            this.mCompressFormat = Bitmap.CompressFormat.PNG;
        } else {
            this.mCompressFormat = Bitmap.CompressFormat.JPEG;
        }

        this.mQuality = attrs.getAttributeIntValue(null, "quality", DEFAULT_IMAGE_QUALITY);

        this.mCache = getDefaultCache(context);

        this.mIsExtendable = attrs.getAttributeBooleanValue(null, "extendable", false);
        this.mHasShadowImage = ViewUtil.getAttributeBoolean(getResources(), attrs, null, "hasShadowImage", false);
        // The default is the current field, still 0 here, meaning no cap.
        this.mMaxImageWidth = attrs.getAttributeIntValue(null, "maxImageWidth", this.mMaxImageWidth);
        this.maxImageWidth = this.mMaxImageWidth;
        this.mUsePreferredConfig = attrs.getAttributeBooleanValue(null, "usePreferredConfig", this.mUsePreferredConfig);

        int resId = 0;
        // A nonzero resource id replaces the default ProgressBar with an ImageView showing that
        // drawable.
        if (0 != (resId = attrs.getAttributeResourceValue(null, "progressResId", 0))) {
            ImageView progressImageView = new ImageView(context);
            progressImageView.setImageResource(resId);
            this.mProgressView = progressImageView;
        }

        // Only "gone" and "visible" are recognized; any other value or none gives INVISIBLE.
        String visibility = attrs.getAttributeValue(null, "progressVisibility");
        if ("gone".equals(visibility)) {
            this.mProgressVisibility = View.GONE;
        } else if ("visible".equals(visibility)) {
            this.mProgressVisibility = View.VISIBLE;
        } else {
            this.mProgressVisibility = View.INVISIBLE;
        }
    }

    /**
     * Takes the larger of the two display values and caps it by any positive configured width. For
     * example, values 1920 and 1080 with maxImageWidth 800 give 800; with 0 they give 1920.
     */
    protected void initMaxImageWidth(final Context context) {
        int maxWidth = Math.max(
                DisplayUtil.getDisplayRealHeight(context),
                DisplayUtil.getDisplayWidth(context)
        );
        if (0 < this.mMaxImageWidth) {
            maxWidth = Math.min(maxWidth, this.mMaxImageWidth);
        }
        this.mMaxImageWidth = maxWidth;
        this.maxImageWidth = this.mMaxImageWidth;
        if (ConfigUtil.isDebug()) {
            Log.d("r2core", "Max image width :" + this.mMaxImageWidth);
        }
    }

    /**
     * The image view is added before the progress view, so the FrameLayout draws the progress on
     * top and centered.
     */
    protected void init(Context context) {
        if (this.mProgressView == null) {
            this.mProgressView = new ProgressBar(context);
        }
        this.mProgressView.setVisibility(this.mProgressVisibility);
        LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wrapParams.gravity = Gravity.CENTER;
        this.mProgressView.setLayoutParams(wrapParams);

        LayoutParams fillParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.mImageView.setLayoutParams(fillParams);

        this.addView(this.mImageView);
        this.addView(this.mProgressView);

        this.mOnDownloadImageListener = new OnDownloadImageListener(this);

        // Runs last, after loadAttrs has read any configured width.
        initMaxImageWidth(context);
    }

    /**
     * Builds a fresh task on each call, with the view's cache, config flag, width, listener and
     * max age. mTask is assigned before start so clearImage can cancel it.
     */
    protected void runDownloadImageTask()
        throws RejectedExecutionException {
        this.mTask = (WebImageViewDownloadImageTask) new WebImageViewDownloadImageTask(mCache, mUsePreferredConfig, mMaxImageWidth, this.mOnDownloadImageListener)
                .withImageCacheListener(this.mImageCacheListener).withMaxAge(this.mMaxAge);
        AsyncTaskRunnerFactory.newAsyncTaskRunner(this.mTask).start(new String[]{mUri});
    }

    /**
     * Shows the image for the current uri, from the cache if present, otherwise by downloading it.
     *
     * @see #setUri(String)
     * @see #getDefaultCache(android.content.Context)
     */
    public void show() {
        // Cancels any pending task first, so a slower earlier download cannot overwrite this
        // request.
        clearImage();

        if (this.mUri == null) {
            showDefaultImage();
            mIsDisplayed = true;
            return;
        }

        if (ConfigUtil.isDebug()) {
            Log.d("r2core", "WebImageView#show uri:" + this.mUri
                    + " usePreferredConfig:" + Boolean.toString(mUsePreferredConfig));
        }

        // The key combines uri and width, so the same uri at another max width is a separate
        // entry.
        final BitmapCacheEntry cache = this.mCache.get(ImageCache.createKey(this.mUri, mMaxImageWidth), this.mUsePreferredConfig);
        if (cache != null) {
            setResultImage(cache.mBitmap, true);
            mIsDisplayed = true;
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoad(cache.mBitmap);
            }
        } else {
            // The progress is shown only on a cache miss; setResultImage hides it again.
            mProgressView.setVisibility(View.VISIBLE);

            try {
                runDownloadImageTask();
            } catch (RejectedExecutionException e) {
                // executor is full: retry once from a separate thread after a short delay
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An interrupt cuts the one-second wait short, but the retry still
                            // runs.
                            Thread.sleep(1000L);
                        } catch (InterruptedException ie) {
                            // ignore
                        }
                        try {
                            runDownloadImageTask();
                        } catch (Exception ee) {
                            if (ConfigUtil.isDebug()) {
                                Log.w("r2core", "show image retry error", ee);
                            }
                        }
                    }

                };

                try {
                    new Thread(runnable).start();
                } catch (Exception ee) {
                    if (ConfigUtil.isDebug()) {
                        Log.w("r2core", "show image retry error", ee);
                    }
                }
            }
        }

    }

    /**
     * The only place network results land. A null bitmap shows the default image but leaves
     * mIsDisplayed false; either way mTask is cleared and the progress hidden.
     */
    void setResultImage(Bitmap bitmap, boolean fromCache) {
        if (bitmap == null) {
            showDefaultImage();
        } else {
            // No animation without a listener, for cache hits, or without a progress view.
            if (this.mOnTransitionListener == null || fromCache || mProgressView == null) {
                this.mImageView.setImageBitmap(bitmap);
            } else {
                Drawable from;
                // An ImageView progress gives its drawable; any other view, such as a ProgressBar,
                // is snapshotted through its drawing cache.
                if (mProgressView instanceof ImageView) {
                    from = ((ImageView) mProgressView).getDrawable();
                } else {
                    mProgressView.setDrawingCacheEnabled(true);
                    from = new BitmapDrawable(getResources(), mProgressView.getDrawingCache());
                }
                // A progress ImageView with no drawable falls back to setting the bitmap directly.
                if (from == null) {
                    this.mImageView.setImageBitmap(bitmap);
                } else {
                    this.mImageView.setImageDrawable(this.mOnTransitionListener.onTransition(from, new BitmapDrawable(getContext().getResources(), bitmap)));
                }
            }
            mIsDisplayed = true;
        }
        this.mTask = null;
        this.mProgressView.setVisibility(View.INVISIBLE);
    }

    /**
     * The progress view is hidden here only when a default resource loads. With id 0, or on a
     * missing resource, its visibility is left as it was; setResultImage hides it after a load.
     */
    protected void showDefaultImage() {
        if (this.mDefaultImageId == 0) {
            this.mImageView.setImageBitmap(null);
        } else {
            try {
                this.mImageView.setImageDrawable(getResources().getDrawable(this.mDefaultImageId));

                // The visibility is written only when it differs from INVISIBLE.
                if (this.mProgressView.getVisibility() != View.INVISIBLE) {
                    this.mProgressView.setVisibility(View.INVISIBLE);
                }
            } catch (Resources.NotFoundException e) {
                this.mImageView.setImageBitmap(null);
                if (ConfigUtil.isDebug()) {
                    Log.w("r2core", "showDefaultImage.NotFoundException", e);
                }
            }
        }
    }

    protected void clearImage() {
        // Clears the image; cancel(true) also asks the running task to interrupt.
        this.mImageView.setImageBitmap(null);
        if (this.mTask != null) {
            this.mTask.cancel(true);
            this.mTask = null;
        }
        mIsDisplayed = false;
    }

    /**
     * Only stores the uri; show or a later VISIBLE change starts the load.
     */
    public void setUri(String uri) {
        this.mUri = uri;
    }

    public String getUri() {
        return this.mUri;
    }

    /**
     * default: 0
     *
     * @param resId a drawable id
     */
    public void setDefaultImageId(int resId) {
        this.mDefaultImageId = resId;
    }

    public void setMaxAge(long maxAge) {
        this.mMaxAge = maxAge;
    }

    /**
     * Changes the cache key and decode width for later show calls, without the screen-size cap
     * initMaxImageWidth applies.
     */
    public void setMaxImageWidth(int maxWidth) {
        this.maxImageWidth = this.mMaxImageWidth = maxWidth;
    }

    public int getMaxImageWidth() {
        return this.mMaxImageWidth;
    }

    @Deprecated
    public Cache<Bitmap> getCache() {
        // Each call returns a new empty MemoryCache, unrelated to mCache.
        return new MemoryCache<Bitmap>();
    }

    /**
     * changedView may be this view or an ancestor. Becoming VISIBLE starts a load only when
     * nothing is shown and no task is pending.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            if (!mIsDisplayed && mTask == null) {
                show();
            }
        }
    }

    public ImageView getImageView() {
        return this.mImageView;
    }

    @Deprecated
    public void setImageConverter(ImageConverter imageConverter) {
        this.setImageCacheListener(imageConverter);
    }

    public void setImageCacheListener(calvizo.core.task.DownloadImageTask.ImageCacheListener imageCacheListener) {
        this.mImageCacheListener = imageCacheListener;
    }

    /**
     * Has no effect when progressResId made the progress view an ImageView.
     */
    public void setProgressDrawable(Drawable d) {
        if (this.mProgressView instanceof ProgressBar) {
            ((ProgressBar) this.mProgressView).setProgressDrawable(d);
        }
    }

    /**
     * @deprecated please use {@link #setOnTransitionListener(OnTransitionListener)}
     */
    @Deprecated
    public void setTransitionListener(TransitionListener transitionListener) {
        this.mOnTransitionListener = transitionListener;
    }

    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.mOnTransitionListener = onTransitionListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.mOnLoadListener = onLoadListener;
    }

    /**
     * @deprecated please use {@link #setOnLoadErrorListener(OnLoadErrorListener)}
     */
    @Deprecated
    public void setOnErrorListener(OnLoadErrorListener onErrorListener) {
        this.setOnLoadErrorListener(onErrorListener);
    }
    public void setOnLoadErrorListener(OnLoadErrorListener onErrorListener) {
        this.mOnLoadErrorListener = onErrorListener;
    }

    /**
     * Passes the same listener for all three roles, so onPostExecute can cast mOnLoadListener back
     * to reach the owning view.
     */
    private static class WebImageViewDownloadImageTask extends calvizo.core.task.DownloadImageTask {
        private WebImageViewDownloadImageTask(ImageCache cache, boolean usePreferredConfig, int maxWidth, OnDownloadImageListener listener) {
            super(cache, maxWidth, usePreferredConfig, listener, listener, listener);
        }

        @Override
        protected void onPostExecute(BitmapCacheEntry result) {
            // skip results for a uri that is no longer shown by the view
            if (!StringUtil.equals(((OnDownloadImageListener) this.mOnLoadListener).mWebImageView.mUri, mUri)) {
                return;
            }

            super.onPostExecute(result);
        }
    }

}
