/*
 * Plays the GIF images of one content section one at a time, one loop each, while their container
 * stays on screen. start copies the image views and URLs into the shared singleton and posts
 * loopRunnable to the GameEnv handler. Each run picks the next URL ending in .gif and downloads it
 * through Vangogh. On completion it puts a GifDrawable into the ImageView at the same position.
 * When that animation finishes its first loop, or the download or decode fails, postLoop schedules
 * the next run, and release cancels both listeners and clears the state so late callbacks from an
 * earlier start are dropped.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class ContentGifLoader {
    /**
     * The three lists are parallel: position i of imageViews shows the image at position i of
     * urls, and start only accepts lists of equal, non-zero length.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    /**
     * Position where the next loop run starts scanning for a GIF; it moves past each requested
     * image and is reset to 0 when out of range.
     */
    private int index;
    /**
     * Drawable currently playing; the shared gif listener reads this field, so it acts on whatever
     * drawable the field holds when an animation completes.
     */
    private GifDrawable gifDrawable;
    /**
     * Both listeners are created lazily after each release and then reused; release cancels and
     * nulls them, so the next run builds fresh ones.
     */
    private CancellableGifListener gifListener;
    private CancellableImageListener imageListener;
    private RelativeLayout container;
    private static volatile ContentGifLoader instance = null;
    /**
     * Double-checked locking on the volatile field ensures only one instance is built even when
     * several threads call this at once.
     */
    public static ContentGifLoader getInstance(){
        if(instance == null){
            synchronized (ContentGifLoader.class){
                if(instance == null){
                    instance = new ContentGifLoader();
                }
            }
        }
        return instance;
    }

    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("ContentGifViewLoopTask", "mLoopGifRunnable");
            // Drop any pending post of this runnable so that a second scheduled run does not
            // follow right after the current one.
            GameEnv.getInstance().getHandler().removeCallbacks(this);
            GameEnv.getInstance().getHandler().removeCallbacks(loopRunnable);
            // When the container is hidden, detached or released, or the network is down, the run
            // ends without reposting, so the cycle stops until start is called again.
            if (!isContainerShown()) {
                return;
            }
            if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
                return;
            }
            boolean isGifToShow = false;
            // Wrap an out-of-range index, for example after the last URL was requested and index
            // equals urls.size().
            if(index < 0 || index >= urls.size()){
                index = 0;
            }
            // Search forward from index, then wrap to the front. Example: with urls [a.jpg, b.gif,
            // c.png, d.GIF] and index 2, the run picks 3 (the check is case-insensitive), and
            // index becomes 4. The next run resets it to 0 and picks 1. With a single GIF the same
            // one is replayed each time.
            for (int i = index; i < urls.size(); i++) {
                String imageUrl = urls.get(i);
                if (TextUtils.isEmpty(imageUrl) || !imageUrl.toLowerCase().endsWith(".gif")) {
                    continue;
                }
                index = i;
                isGifToShow = true;
                break;
            }
            if (!isGifToShow) {
                for (int i = 0; i < index; i++) {
                    String imageUrl = urls.get(i);
                    if (TextUtils.isEmpty(imageUrl) || !imageUrl.toLowerCase().endsWith(".gif")) {
                        continue;
                    }
                    index = i;
                    isGifToShow = true;
                    break;
                }
            }
            // When no URL ends in .gif, nothing is requested and nothing reposts, so the cycle
            // ends here.
            if (isGifToShow) {
                if (imageListener == null) {
                    imageListener = new CancellableImageListener() {
                        @Override
                        public void onLoadStart(String url) {
                            if (cancelled) {
                                return;
                            }
                            if (!isContainerShown()) {
                                return;
                            }
                        }

                        @Override
                        public void onLoadProgress(String url, float progress) {

                        }

                        @Override
                        public void onLoadComplete(String url, File file) {
                            // A cancelled listener belongs to a released session; returning here
                            // keeps a late download from touching the current views.
                            if (cancelled) {
                                return;
                            }
                            if (!isContainerShown()) {
                                return;
                            }
                            try {
                                // The extension match is checked against the file's actual
                                // content; a non-GIF posts the next step and returns.
                                String extension = ImageFileUtils.getImageExtension(new FileInputStream(file));
                                if(!"gif".equals(extension)){
                                    postLoop();
                                    return;
                                }
                                // index here is the listener's own index of the requested image
                                ImageView imageView = imageViews.get(index);
                                // GifDrawable decodes straight from the downloaded file; decode
                                // errors land in the catch below and skip to the next GIF.
                                gifDrawable = new GifDrawable(file);
                                if (gifListener == null) {
                                    gifListener = new CancellableGifListener() {
                                        @Override
                                        public void onAnimationCompleted(int loopNumber) {
                                            if (cancelled) {
                                                return;
                                            }
                                            // Stop after the first completed loop: removing the
                                            // listener avoids repeat callbacks, seekTo(0) leaves
                                            // the first frame showing, and postLoop moves on to
                                            // the next GIF.
                                            gifDrawable.removeAnimationListener(this);
                                            gifDrawable.seekTo(0);
                                            gifDrawable.stop();
                                            postLoop();
                                        }
                                    };
                                }
                                gifDrawable.addAnimationListener(gifListener);
                                imageView.setImageDrawable(gifDrawable);
                            } catch (Throwable e) {
                                Log.e("onLoadingComplete", "Throwable e = " + e);
                                postLoop();
                            }
                        }

                        @Override
                        public void onLoadFailed(String url, Exception e) {
                            if (cancelled) {
                                return;
                            }
                            if (!isContainerShown()) {
                                return;
                            }
                            // A failed download skips to the next GIF rather than ending the
                            // cycle.
                            postLoop();
                        }
                    };
                }
                // Record the requested position on the listener before index is bumped, because
                // the completion callback needs the view for this image while index already points
                // past it.
                imageListener.index = index;
                String url = urls.get(index);
                Vangogh.downloadOnly(url, imageListener);
                index += 1;
            }
        }
    };

    /**
     * Callbacks check the cancelled flag first, so a listener dropped by release ignores anything
     * still delivered to it.
     */
    private abstract class CancellableGifListener implements AnimationListener {
        boolean cancelled;

        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * Besides the cancelled flag, this carries the position of the requested URL so the completion
     * callback finds the matching ImageView.
     */
    private abstract class CancellableImageListener implements ImageLoadCallback<File> {
        boolean cancelled;
        int index;

        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * Removing before posting keeps at most one pending run of loopRunnable on the handler.
     */
    private void postLoop() {
        GameEnv.getInstance().getHandler().removeCallbacks(loopRunnable);
        GameEnv.getInstance().getHandler().post(loopRunnable);
    }

    public void start(RelativeLayout layout, List<ImageView> imageViews,List<String> tags,List<String> urls) {
        // Rejects null or empty inputs and lists of different lengths, since views and URLs are
        // matched by position.
        if(layout == null || imageViews == null || imageViews.size() <= 0
                || tags == null || tags.size() <= 0  || urls == null || urls.size() <= 0
                || imageViews.size() != tags.size() || tags.size() != urls.size()){
            return;
        }
        // There is nothing to animate unless at least one URL ends in .gif; in that case an
        // earlier session is left running untouched.
        boolean hasGif = false;
        for(String url : urls){
            if(url.toLowerCase().endsWith(".gif")){
                hasGif = true;
            }
        }
        if(!hasGif){
            return;
        }
        // The previous session is released before the network check, so with no network the old
        // animation stops and nothing new starts.
        release();
        if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext())) {
            return;
        }
        this.container = layout;
        // The contents are copied into the loader's own lists, so later additions or removals in
        // the caller's lists are not seen.
        this.imageViews.clear();
        this.imageViews.addAll(imageViews);
        this.tags.clear();
        this.tags.addAll(tags);
        this.urls.clear();
        this.urls.addAll(urls);
        index = 0;
        GameEnv.getInstance().getHandler().removeCallbacks(loopRunnable);
        GameEnv.getInstance().getHandler().post(loopRunnable);
    }

    /**
     * Stops the current drawable, cancels both listeners so late callbacks are ignored, clears all
     * lists and removes pending runs. It can be called when nothing is running, as each step
     * checks for null or works on empty lists.
     */
    public void release(){
        if (gifDrawable != null) {
            gifDrawable.stop();
            if (gifListener != null) {
                gifDrawable.removeAnimationListener(gifListener);
            }
            gifDrawable = null;
        }
        if (imageListener != null) {
            imageListener.cancel();
            imageListener = null;
        }
        if (gifListener != null) {
            gifListener.cancel();
            gifListener = null;
        }
        container = null;
        imageViews.clear();
        tags.clear();
        urls.clear();
        this.index = 0;
        GameEnv.getInstance().getHandler().removeCallbacks(loopRunnable);
    }

    /**
     * Returns null before the first successful start and after release.
     */
    public RelativeLayout getContainer(){
        return container;
    }

    /**
     * A null container counts as not shown. On KitKat and later the container must also be
     * attached to a window, so a view that reports shown but is detached counts as hidden.
     */
    private boolean isContainerShown() {
        boolean visible = false;
        if (container != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (container.isShown() && container.isAttachedToWindow()) {
                    visible = true;
                }
            } else {
                visible = container.isShown();
            }
        }
        return visible;
    }
}
