/*
 * Draws a filled triangle whose apex sits on the top edge 7dp from the left, with a base running
 * from 4dp to 10dp along the bottom edge. The fill color depends on GameManager.isNewCommon.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.manager.GameManager;

public class TriangleView extends View {

    private Point startPoint;
    private Point midPoint;
    private Point endPoint;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TriangleView(Context context, AttributeSet attr) {
        super(context, attr);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if(!GameManager.isNewCommon()){
            paint.setColor(getResources().getColor(BaseUiResources.ColorRes.feed_bg_gray));
        }else{
            paint.setColor(getResources().getColor(BaseUiResources.ColorRes.C108));
        }

        // Every point starts at y 0, and onSizeChanged moves the two base points to the view
        // height. At a density of 2, the apex is at (14, 0) and the base runs from (8, h) to (20,
        // h).
        startPoint = new Point(DisplayUtil.dp2px(context, 7.0F), 0);
        midPoint = new Point(DisplayUtil.dp2px(context, 4.0F), 0);
        endPoint = new Point(DisplayUtil.dp2px(context, 10.0F), 0);
    }

    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs on every resize, so the base always sits on the current bottom edge.
        midPoint.y = endPoint.y = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is rebuilt on each draw from the current points, so it uses the latest height.
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(midPoint.x, midPoint.y);
        path.lineTo(endPoint.x, endPoint.y);
        path.lineTo(startPoint.x, startPoint.y);
        path.close();

        canvas.drawPath(path, paint);
    }
}
