/*
 * A RelativeLayout that shows a video's cover image over a background sized to a given area, and
 * fills that background with a blurred copy of the cover. Subclasses choose the layout through
 * getLayoutId and decide through shouldLoadCover whether the blur is fetched. setData sizes the
 * views, tags this view with the video id and starts a Fresco fetch whose result is blurred on a
 * shared worker thread and then posted back through the handler. The tag lets late results for an
 * earlier video be dropped. Taps, double taps, long clicks and button clicks go to one
 * VideoContentListener, and optional end and no-WiFi overlays are attached later through their
 * setters.
 */
package com.evsaria.superb.video.content;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.image.ImageInfo;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.uikit.image.BitmapBlurUtils;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.superb.video.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频封面幕布
 */
public abstract class BaseVideoCoverView extends RelativeLayout {
    /**
     * Static, so every cover view shares this one worker thread, and blur jobs from all instances
     * run one after another.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private Context context;
    private VideoContentListener listener;
    protected View background;
    protected SimpleDraweeView cover;
    protected ImageView playBtn;
    protected ImageView fullScreenBtn;
    /**
     * The fetch in flight for the blurred background; setData closes it before starting a new one,
     * so a superseded request stops delivering.
     */
    private DataSource<CloseableReference<CloseableImage>> dataSource;
    protected View endView;
    protected View noWiFiView;
    protected View replayBtn;
    protected View continuePlayBtn;
    protected TextView playCountView;
    protected int videoWidth;
    protected int videoHeight;
    protected int totalWidth;
    protected int totalHeight;
    /**
     * Stay 0 until setData runs, so the pinned-view size getters return 0 before then.
     */
    protected int backgroundWidth = 0;
    protected int backgroundHeight = 0;
    /**
     * setData also stores this as the view tag, which the image subscriber compares against before
     * applying a result.
     */
    protected String videoId;

    /**
     * Bound to the looper of the thread that creates the view, so posted runnables run there
     * rather than on the executor.
     */
    private Handler handler = new Handler();
    /**
     * Called on the executor with the decoded cover; blurring happens off the UI thread and only
     * the finished bitmap is posted back.
     */
    private BaseBitmapDataSubscriber imageSubscriber = new BaseBitmapDataSubscriber() {
        @Override
        public void onNewResultImpl(@Nullable Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // Reads videoId when the result arrives, not when the request was made; the posted
            // runnable then checks that the tag still matches it.
            final String requestVideoId = videoId;
            final Bitmap blurredBitmap = BitmapBlurUtils.blur(bitmap, 7);

            // The blur helper may give back null or a recycled bitmap, and in that case the
            // background is left as it was.
            if (blurredBitmap== null || blurredBitmap.isRecycled()) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the result if setData has since tagged the view with another id; a
                    // null id skips this check and always applies.
                    if (requestVideoId != null && !requestVideoId.equals(getTag())) {
                        return;
                    }
                    BitmapDrawable drawable = new BitmapDrawable(blurredBitmap);
                    background.setBackgroundDrawable(drawable);
                }
            });
        }

        @Override
        public void onFailureImpl(DataSource dataSource) {
        }
    };

    /**
     * Dispatches by view id; play, replay and continue-play buttons are wired to it, and each
     * branch does nothing without a listener.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_video_cover) {
                if (listener != null) {
                    listener.onCoverClick();
                }
            } else if (id == R.id.rl_content_background) {
                if (listener != null) {
                    listener.onBackgroundClick();
                }
            } else if (id == R.id.iv_btn_play) {
                if (listener != null) {
                    listener.onPlayClick();
                }
            } else if (id == R.id.iv_video_replay) {
                if (listener != null) {
                    listener.onReplayClick();
                }
            } else if (id == R.id.tv_video_continue_play) {
                if (listener != null) {
                    listener.onContinuePlayClick();
                }
            }
        }
    };

    /**
     * Each constructor ends in initViews, so getLayoutId runs during construction and must not
     * rely on subclass fields, which are not yet set then.
     */
    public BaseVideoCoverView(Context context) {
        super(context);
        initViews();
    }

    public BaseVideoCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseVideoCoverView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected abstract int getLayoutId();

    /**
     * The layout must contain rl_content_background and iv_video_cover, because setClickable is
     * called on them before any null check; the play button, play count and full-screen button are
     * optional.
     */
    protected void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        background = findViewById(R.id.rl_content_background);
        background.setClickable(true);
        cover = findViewById(R.id.iv_video_cover);
        cover.setClickable(true);
        playBtn = findViewById(R.id.iv_btn_play);
        playCountView = findViewById(R.id.tv_play_times);
        fullScreenBtn = findViewById(R.id.img_full_screen);

        if (playBtn != null) {
            playBtn.setOnClickListener(clickListener);
        }

        // Full-screen pixel size is the default total area until setData passes positive values.
        totalWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        totalHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        if (background != null) {
            // Taps on the background go through backgroundGestureDetector, so single and double
            // taps are told apart rather than handled as plain clicks.
            background.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return backgroundGestureDetector.onTouchEvent(event);
                }
            });

            background.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener the long click returns false and is not consumed.
                    return listener != null && listener.onBackgroundLongClick();
                }
            });
        }

        if (cover != null) {
            cover.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return coverGestureDetector.onTouchEvent(event);
                }
            });

            cover.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return listener != null && listener.onCoverLongClick();
                }
            });

        }
        if (fullScreenBtn != null) {
            fullScreenBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFullScreenClick();
                    }
                }
            });
        }
    }

    /**
     * Hook for subclasses; returning null makes setEndView and setNoWiFiView return without doing
     * anything.
     */
    protected ViewGroup getEndViewContainer() {
        return this;
    }

    protected ViewGroup.LayoutParams getEndViewParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        return layoutParams;
    }

    protected ViewGroup.LayoutParams getNoWiFiViewParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 播放结束页
     */
    public void setEndView(View endView) {
        ViewGroup container = getEndViewContainer();
        if (container == null) {
            return;
        }
        // The old view is removed only while it is still a child of this container, so a view
        // moved elsewhere is not touched.
        if (this.endView != null) {
            if (this.endView.getParent() == container) {
                container.removeView(this.endView);
            }
        }
        // Passing null just detaches the current end view. A new one is added hidden and shown
        // later through showEndView.
        if (endView != null) {
            container.addView(endView, getEndViewParams());
            this.endView = endView;
            this.endView.setVisibility(View.GONE);
            // findViewById searches this whole view, so the replay button is found as long as the
            // end view sits in a container inside it.
            replayBtn = findViewById(R.id.iv_video_replay);
            if (replayBtn != null) {
                replayBtn.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * 非WiFi环境提醒界面
     */
    public void setNoWiFiView(View view) {
        ViewGroup container = getEndViewContainer();
        if (container == null) {
            return;
        }
        if (this.noWiFiView != null) {
            if (this.noWiFiView.getParent() == container) {
                container.removeView(this.noWiFiView);
            }
        }
        if (view != null) {
            container.addView(view, getNoWiFiViewParams());
            this.noWiFiView = view;
            this.noWiFiView.setVisibility(GONE);
            // Same lookup as the replay button; the continue button must be inside the no-WiFi
            // view or elsewhere in this view.
            continuePlayBtn = findViewById(R.id.tv_video_continue_play);
            if (continuePlayBtn != null) {
                continuePlayBtn.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * 数据设置，计算并设置各视图的宽高
     */
    public void setData(VideoModel videoModel, int totalWidth, int totalHeight) {
        // With a null model, videoId and therefore the tag keep their previous values.
        ImageModel coverImage = null;
        if (videoModel != null) {
            videoId = videoModel.getVideoId();
            coverImage = videoModel.getCoverImage();
        }
        // Non-positive sizes keep the earlier totals; for example with a 1080x1920 screen,
        // setData(model, 0, 600) gives a total of 1080x600.
        if (totalWidth > 0) {
            this.totalWidth = totalWidth;
        }
        if (totalHeight > 0) {
            this.totalHeight = totalHeight;
        }
        setTag(videoId);
        // Closing the old fetch before a new one is started stops an earlier cover's blur from
        // arriving for this video.
        if (dataSource != null) {
            dataSource.close();
        }
        // Set INVISIBLE here but hideEndView at the end makes it GONE, so the end view is always
        // gone after setData.
        if (endView != null) {
            endView.setVisibility(View.INVISIBLE);
        }
        if (playBtn != null) {
            playBtn.setVisibility(View.VISIBLE);
        }

        // Video, cover and background all take the full total size; in the example above all three
        // become 1080x600.
        videoWidth = this.totalWidth;
        videoHeight = this.totalHeight;
        backgroundWidth = videoWidth;
        backgroundHeight = videoHeight;
        if (background != null) {
            ViewGroup.LayoutParams params = background.getLayoutParams();
            params.width = backgroundWidth;
            params.height = backgroundHeight;
            background.setLayoutParams(params);
        }
        if (cover != null) {
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            params.width = videoWidth;
            params.height = videoHeight;
            cover.setLayoutParams(params);
            // The cover loads only with an image and a positive size; otherwise it is cleared with
            // an empty URI so a recycled view shows no old cover.
            if (coverImage != null && videoWidth > 0 && videoHeight > 0) {
                if (coverImage != null) {
                    ImageLoader.loadImage(cover, ImageInfoUtils.toImageInfo(coverImage));
                    String url = ImageInfo.getUrlFromImageInfo(ImageInfoUtils.toImageInfoFromUrlList(coverImage), !TextUtils.isEmpty(coverImage.getUri()));
                    // The cover itself loads whatever this returns; only the blurred background
                    // fetch depends on it.
                    if (shouldLoadCover()) {
                        loadCoverImage(url);
                    }
                }
            } else {
                cover.setImageURI("");
            }
        }
        hideEndView();
    }

    /**
     * The background view, whose size is the one reported by getPinnedViewWidth and
     * getPinnedViewHeight.
     */
    public View getPinnedView() {
        return background;
    }

    public int getPinnedViewWidth() {
        return backgroundWidth;
    }

    public int getPinnedViewHeight() {
        return backgroundHeight;
    }

    /**
     * An empty URL starts no fetch and leaves dataSource as it was. Otherwise the field is
     * replaced and the result is delivered to imageSubscriber on the shared executor.
     */
    protected void loadCoverImage(String uriString) {   //加载封面，模糊后作为背景
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uriString))
                .setAutoRotateEnabled(true)
                .build();
        dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(imageSubscriber, executor);
    }

    /**
     * Makes the play button square at the given size; does nothing if it has no layout params yet.
     */
    public void setVideoPlayBtnWh(int videoPlayBtnWh) {
        if (playBtn != null) {
            ViewGroup.LayoutParams params = playBtn.getLayoutParams();
            if (params != null) {
                params.width = videoPlayBtnWh;
                params.height = videoPlayBtnWh;
                playBtn.setLayoutParams(params);
            }
        }
    }

    /**
     * While playing, the play button, play count and full-screen button are all hidden.
     */
    public void showPlaying() {
        hidePlayBtn();
        clearPlayingState();
        setPlayCountHidden(true);
        setFullScreenBtnHidden(true);
    }

    /**
     * The play button and play count come back, but the full-screen button stays hidden, as it
     * does while playing.
     */
    public void showPaused() {
        showPlayBtn();
        clearPausedState();
        setPlayCountHidden(false);
        setFullScreenBtnHidden(true);
    }

    /**
     * Empty hook that showPlaying calls; subclasses override it to reset their own playing views.
     */
    public void clearPlayingState() {

    }

    /**
     * Empty hook that showPaused calls, for subclasses to reset paused-state views.
     */
    public void clearPausedState() {

    }

    public void setVideoContentListener(VideoContentListener listener) {
        this.listener = listener;
    }

    public void setPlayCount(String playCount) {
        if (playCountView != null) {
            playCountView.setText(playCount);
        }
    }

    public void showPlayBtn() {
        if (playBtn != null) {
            playBtn.setVisibility(View.VISIBLE);
        }
    }

    public void hidePlayBtn() {
        if (playBtn != null) {
            playBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Uses GONE, so the hidden end view takes no layout space.
     */
    public void hideEndView() {
        if (endView != null) {
            endView.setVisibility(GONE);
        }
    }

    public void hideNoWiFiView() {
        if (noWiFiView != null) {
            noWiFiView.setVisibility(GONE);
        }
    }

    public void showNoWiFiView() {
        if (noWiFiView != null) {
            noWiFiView.setVisibility(VISIBLE);
        }
    }

    public void showEndView() {
        if (endView != null) {
            endView.setVisibility(VISIBLE);
        }
    }

    public void setFullScreenBtnHidden(boolean hide) {
        if (fullScreenBtn != null) {
            fullScreenBtn.setVisibility(hide ? GONE : VISIBLE);
        }
    }


    public void setPlayCountHidden(boolean hide) {
        if (playCountView != null) {
            playCountView.setVisibility(hide ? GONE : VISIBLE);
        }
    }

    public View getBackgroundView() {
        return background;
    }

    public View getCoverView() {
        return cover;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public int getBackgroundWidth() {
        return backgroundWidth;
    }

    public int getBackgroundHeight() {
        return backgroundHeight;
    }

    /**
     * Decides whether setData starts the blurred background fetch for the cover URL.
     */
    protected abstract boolean shouldLoadCover();

    /**
     * Field initializers run after the RelativeLayout constructor and before initViews, so the
     * touch listeners set there always find this detector built. A single tap is reported only
     * once a double tap is ruled out, and a double tap goes to onDoubleTap2.
     */
    GestureDetector backgroundGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                listener.onBackgroundClick();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                listener.onDoubleTap2(e);
            }
            return true;
        }

        // Consuming every event of the double-tap sequence keeps the rest of the second tap from
        // being read as a new gesture.
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    });

    /**
     * Unlike the background, the cover forwards onDoubleTapEvent, which fires for each event
     * inside the double tap (down, any moves, up), so the listener may get several calls per
     * double tap.
     */
    GestureDetector coverGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                listener.onCoverClick();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (listener != null) {
                listener.onDoubleTapEvent2(e);
            }
            return true;
        }
    });

    /**
     * Callbacks for taps and clicks on this view. The two long-click methods return whether the
     * event was consumed.
     */
    public interface VideoContentListener {
        void onBackgroundClick();

        void onCoverClick();

        void onPlayClick();

        void onReplayClick();

        void onContinuePlayClick();

        boolean onBackgroundLongClick();

        boolean onCoverLongClick();

        void onFullScreenClick();

        void onDoubleTap2(MotionEvent e);

        void onDoubleTapEvent2(MotionEvent e);

    }
}
