/*
 * Decodes a GIF resource into an android.graphics.Movie, sizes the view to that movie shrunk to
 * fit the measure limits, and draws the current frame centred. onMeasure computes the scale and
 * scaled size, onLayout turns them into centring offsets, and onDraw uses both, so frames land
 * correctly only after measure and layout have run. While not paused, each draw advances the frame
 * time from the uptime clock and asks for the next draw. This forms a redraw loop that halts
 * whenever the visible flag turns false through layout, screen-state or visibility callbacks.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.analytics.AppRes;

import java.io.InputStream;

public class GifView extends View {
    /**
     * -1 means no GIF was given, and no movie is decoded in init.
     */
    private int gifResId;
    private Movie movie;
    /**
     * Milliseconds into the movie handed to Movie.setTime; only advanced while not paused.
     */
    private int currentTime = 0;
    /**
     * Uptime in ms of the first animated draw, 0 meaning not started. It is never reset, so after
     * setGifResource the new movie starts at the elapsed time modulo its own duration.
     */
    private long startTime;

    /**
     * Factor of at most 1 applied to the canvas; the scaled sizes and offsets below are in view
     * pixels.
     */
    private float scale;
    private int scaledWidth;
    private int scaledHeight;
    private float offsetX;
    private float offsetY;

    /**
     * Set only from the paused attribute in init; when true, onDraw repaints the frame at
     * currentTime without advancing it or scheduling another draw.
     */
    private volatile boolean paused = false;
    /**
     * Gates invalidateView. Layout, screen-state and visibility callbacks each overwrite it, so
     * whichever fired last decides whether the redraw loop continues.
     */
    private boolean visible = true;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, AppRes.StyleableRes.CustomTheme_gifViewStyle);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Draws this view through a software layer, which Movie drawing relies on.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Values come from the XML attrs first, then the defStyle theme attribute, then the
        // Widget_GifView style.
        final TypedArray a = context.obtainStyledAttributes(attrs, AppRes.StyleableRes.GifView, defStyle, AppRes.StyleRes.Widget_GifView);
        gifResId = a.getResourceId(AppRes.StyleableRes.GifView_gif, -1);
        this.paused = a.getBoolean(AppRes.StyleableRes.GifView_paused, false);
        a.recycle();

        // The stream is closed after decoding whether or not a movie was produced.
        if (gifResId != -1) {
            InputStream is = this.getResources().openRawResource(gifResId);
            movie = Movie.decodeStream(is);
            try {
                is.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Défini la source du Gif à afficher et rafraîchit la vue.
     *
     * @param resId l'id de la resource
     */
    public void setGifResource(int resId) {
        this.gifResId = resId;
        InputStream is = this.getResources().openRawResource(this.gifResId);
        this.movie = Movie.decodeStream(is);
        // requestLayout makes onMeasure recompute scale and size for the new movie's dimensions.
        requestLayout();
        try {
            is.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            final int movieWidth = movie.width();
            final int movieHeight = movie.height();

            float scaleH = 1f;
            float scaleW = 1f;

            // UNSPECIFIED sets no limit, so that axis keeps factor 1. Example: movie 400x200 with
            // limits 200x300 gives scaleW 2 and scaleH 1, so scale is 0.5 and the size is 200x100.
            // A movie is never enlarged, because the factors exceed 1 only when it is larger than
            // the limit.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleW = (float) movieWidth / (float) maximumWidth;
                }
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleH = (float) movieHeight / (float) maximumHeight;
                }
            }

            scale = 1f / Math.max(scaleH, scaleW);
            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);

            // The scaled movie size is reported even for an EXACTLY spec; onLayout centres it
            // inside the size actually given.
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            //Si on n'a pas de Gif on prend en compte la taille minimum recommandée par le système.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a 300 px wide view showing a 200 px scaled movie gives offsetX 50. Without a
        // movie, scaledWidth stays 0.
        offsetX = (getWidth() - scaledWidth) / 2f;
        offsetY = (getHeight() - scaledHeight) / 2f;

        visible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                // The current frame is drawn first, then the next one is requested, which keeps
                // the animation going.
                updateTime();
                drawMovie(canvas);
                invalidateView();
            } else {
                drawMovie(canvas);
            }
        }
    }

    /**
     * Demande à la vue de se redessiner.
     */
    @SuppressLint("NewApi")
    private void invalidateView() {
        if (visible) {
            // From API 16, the redraw is tied to the next display frame; older versions invalidate
            // at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateTime() {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {//Premier affichage.
            startTime = now;
        }
        int duration = movie.duration();
        // Movie reports 0 for some GIFs, and the modulo below would throw ArithmeticException, so
        // 1000 ms is used instead.
        if (duration == 0) {
            duration = 1000;
        }
        // Example: 2500 ms elapsed with a 1000 ms movie gives 500. The modulo runs on longs before
        // the int cast, so the result always fits.
        currentTime = (int) ((now - startTime) % duration);
    }

    private void drawMovie(Canvas canvas) {
        movie.setTime(currentTime);
        // Offsets are divided by the scale because the canvas is scaled. At scale 0.5, offset 50
        // becomes 100 in movie units and lands back on 50 on screen. restore undoes the scale for
        // the rest of the drawing.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen back on restarts the redraw loop through invalidateView.
        visible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A change to this view or any ancestor updates the flag; becoming visible restarts the
        // loop.
        visible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window stops the loop at the next draw.
        visible = visibility == VISIBLE;
        invalidateView();
    }
}
