/*
 * Button that paints a download progress fill behind its text and swaps backgrounds for progress
 * and install states. initAttributes resolves four drawables from styled attributes, falling back
 * to built-in defaults. setProgress switches to the progress background and asks for a redraw, and
 * onDraw paints a fill whose width follows the progress before the normal text drawing.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.tencent.gamehelper.app.res.AppResource;

public class BaseDownLoadButton extends AppCompatButton {

    protected int maxProgress = 100;

    protected int baseProgress = 0;

    protected int progress;

    protected int minProgress = 0;

    protected Drawable normalBackground;

    protected Drawable progressBackground;

    protected Drawable downloadBackground;

    protected Drawable launcherBackground;

    protected Drawable installBackground;

    public BaseDownLoadButton(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public BaseDownLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public BaseDownLoadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Each drawable id falls back to its default when attrs is null or the attribute is unset; the
     * background present at construction is kept as normalBackground.
     */
    protected void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        int progressBackgroundId = AppResource.Drawable2.download_process_bg;
        int downloadBackgroundId = AppResource.Drawable2.game_download_normal_bg;
        int installBackgroundId = AppResource.Drawable2.game_download_install_selector;
        int launcherBackgroundId = AppResource.Drawable2.game_download_launcher_selector;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, AppResource.Styleable.DNFGameDownLoadButton, defStyle, 0);
            if (array != null) {
                progressBackgroundId = array.getResourceId(AppResource.Styleable.DNFGameDownLoadButton_drawableProgressBackground, progressBackgroundId);
                downloadBackgroundId = array.getResourceId(AppResource.Styleable.DNFGameDownLoadButton_drawableProgress, downloadBackgroundId);
                installBackgroundId = array.getResourceId(AppResource.Styleable.DNFGameDownLoadButton_drawableButtonInstallBg, installBackgroundId);
                launcherBackgroundId = array.getResourceId(AppResource.Styleable.DNFGameDownLoadButton_drawableButtonLauncherbg, launcherBackgroundId);
                array.recycle();
            }
        }
        normalBackground = getBackground();
        progressBackground = getResources().getDrawable(progressBackgroundId);
        downloadBackground = getResources().getDrawable(downloadBackgroundId);
        installBackground = getResources().getDrawable(installBackgroundId);
        launcherBackground = getResources().getDrawable(launcherBackgroundId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is drawn only for progress above baseProgress and at most maxProgress; any
        // other value skips it.
        if (progress > baseProgress && progress <= maxProgress) {
            // A positive minProgress raises smaller values and writes the raised value back into
            // progress; e.g. min 5 turns 2 into 5.
            if (minProgress > 0 && progress < minProgress) {
                progress = minProgress;
            }
            // Width of the filled part, proportional to the current progress
            float leftWidth = getMeasuredWidth() * ((float) (progress - baseProgress) / maxProgress - baseProgress);
            // With the defaults (base 0, max 100), progress 40 on a 200px-wide button gives a fill
            // 80px wide, drawn from the left edge over the full height.
            downloadBackground.setBounds(0, 0, (int) (leftWidth - 0), 0 + getMeasuredHeight());
            downloadBackground.draw(canvas);
            // Reaching maxProgress switches to the install background; the next setProgress
            // replaces it with the progress background again.
            if (progress == maxProgress) {
                setBackgroundDrawable(installBackground);
            }
        }
        // The superclass draws afterwards, so the text stays on top of the fill.
        super.onDraw(canvas);
    }

    public void setProgress(int p) {
        progress = p;
        // Sets the progress background on every call, even for values onDraw will not fill.
        setBackgroundDrawable(progressBackground);
        invalidate();
    }

    public void setMinProgress(int min) {
        minProgress = min;
    }
}
