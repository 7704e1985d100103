/*
 * Wraps another drawable and draws it clipped to a rounded rectangle, to rounded corners with
 * separate radii, or to an oval, with an optional border stroke on top. When the content is a
 * BitmapDrawable, a DrawableContainer, or a TransitionDrawable whose last layer is one of these, a
 * ShaderDelegate supplies a BitmapShader. In onBoundsChange that shader gets a matrix that
 * imitates the ImageView scale type, and draw fills the shape with it using a Paint shared per
 * thread. In every other case draw clips the canvas to the shape and lets the wrapped drawable
 * draw itself. onBoundsChange fills drawRect and borderRect, which draw and drawBorder read, so
 * the shape only matches the content once bounds have been set.
 */
package com.tencent.bible.ui.widget.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.TransitionDrawable;
import android.util.SparseArray;
import android.widget.ImageView;
import com.tencent.bible.vangogh.device.DeviceModelChecker;

/**
 * Corner settings (radius, radii, circle) live in the shared DrawState; border, scale type, alpha
 * and color filter are held by each instance.
 */
public class RoundedDrawable
        extends DrawableWrapper {
    private float borderWidth = 0.0F;
    /**
     * The default border color is opaque black (0xFF000000).
     */
    private ColorStateList borderColor = ColorStateList.valueOf(-16777216);
    /**
     * Stays null when the content is none of the supported types, or when this instance was built
     * from a DrawState; draw then takes the clipping path.
     */
    private ShaderDelegate delegate;
    private Paint borderPaint;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * clipPath and borderPath are reused on every draw and reset each time instead of being
     * allocated.
     */
    private Path clipPath = new Path();
    private Path borderPath = new Path();
    private RectF drawRect = new RectF();
    /**
     * The border stroke is centered on this rect's edge, and the rect is inset by half the border
     * width, so the stroke stays inside the bounds.
     */
    private final RectF borderRect = new RectF();
    private ColorFilter colorFilter;
    private DrawState state;
    /**
     * -1 means setAlpha was never called; draw then uses 255.
     */
    private int alpha = -1;

    /**
     * Callers run updateMatrix when bounds change and applyToPaint during draw; isReady decides
     * whether draw can fill with the shader at all.
     */
    abstract static class ShaderDelegate {
        /**
         * 只用设置对应的shader
         * @param paint 画笔
         */
        public abstract void applyToPaint(Paint paint);

        /**
         * @param bounds  the rect this drawable is expected to draw into
         * @param drawRect the rect the content should be drawn into
         * @param borderRect the rect actual full border(including border width) should be drawn into
         * @param borderWidth the border width, equivalent to {@link RoundedDrawable#borderWidth}
         * @param scaleType the {@link ImageView.ScaleType} this drawable is about to achieved
         */
        public abstract void updateMatrix(Rect bounds, RectF drawRect, RectF borderRect, float borderWidth, ImageView.ScaleType scaleType);

        public abstract boolean isReady();
    }

    /**
     * Builds one delegate per child of a DrawableContainer, keyed by child index, and forwards
     * every call to the delegate of whichever child is current at that moment.
     */
    static class ContainerDelegate extends ShaderDelegate {
        private SparseArray<ShaderDelegate> childDelegates;
        private DrawableContainer container;
        private DrawableContainer.DrawableContainerState containerState;
        private ShaderDelegate updatedDelegate;
        /**
         * The last* fields hold the arguments of the most recent updateMatrix, so that a child
         * becoming current later can be given its matrix on demand in applyToPaint.
         */
        private final Rect lastBounds = new Rect();
        /**
         * Holds a reference to the caller's RectF rather than a copy, so later changes the caller
         * makes to it are seen here.
         */
        private RectF lastDrawRect;
        private RectF lastBorderRect;
        private float lastBorderWidth;
        private ImageView.ScaleType lastScaleType;

        public ContainerDelegate(DrawableContainer container) {
            this.container = container;
            this.childDelegates = new SparseArray<ShaderDelegate>(3);
            // If the container has no constant state, no child delegates are created and
            // currentDelegate returns null from then on.
            this.containerState = (DrawableContainer.DrawableContainerState) this.container.getConstantState();
            if (containerState == null) {
                return;
            }
            for (int index = 0; index < containerState.getChildCount(); ++index) {
                Drawable drawable = containerState.getChildren()[index];
                // Only bitmap children and nested containers get a delegate; for any other child
                // index the array has no entry.
                if (drawable instanceof BitmapDrawable) {
                    childDelegates.put(index, new BitmapDelegate((BitmapDrawable) drawable));
                } else if (drawable instanceof DrawableContainer) {
                    childDelegates.put(index, new ContainerDelegate((DrawableContainer) drawable));
                }
            }
        }

        /**
         * Finds the current child by identity among the children. If no child matches, the index
         * stays -1 and SparseArray.get returns null.
         */
        private ShaderDelegate currentDelegate() {
            Drawable current = container.getCurrent();
            if (current == null || containerState == null) {
                return null;
            } else {
                int currentIndex = -1;
                for (int index = 0; index < containerState.getChildCount(); ++index) {
                    if (containerState.getChildren()[index] == current) {
                        currentIndex = index;
                        break;
                    }
                }
                return childDelegates.get(currentIndex);
            }
        }

        @Override
        public void applyToPaint(Paint paint) {
            ShaderDelegate delegate = currentDelegate();
            if (delegate != null) {
                // A non-null lastScaleType shows that updateMatrix has run at least once, so the
                // stored bounds and rects can be passed on.
                if (delegate != updatedDelegate && lastScaleType != null) {
                    // The current child changed since the last bounds change.
                    delegate.updateMatrix(lastBounds, lastDrawRect, lastBorderRect, lastBorderWidth, lastScaleType);
                    updatedDelegate = delegate;
                }
                delegate.applyToPaint(paint);
            }
        }

        @Override
        public void updateMatrix(Rect bounds, RectF drawRect, RectF borderRect, float borderWidth, ImageView.ScaleType scaleType) {
            lastBounds.set(bounds);
            lastDrawRect = drawRect;
            lastBorderRect = borderRect;
            lastBorderWidth = borderWidth;
            lastScaleType = scaleType;
            ShaderDelegate delegate = currentDelegate();
            // Records which child has already received this matrix, so applyToPaint does not
            // compute it again.
            updatedDelegate = delegate;
            if (delegate != null) {
                delegate.updateMatrix(bounds, drawRect, borderRect, borderWidth, scaleType);
            }

        }

        @Override
        public boolean isReady() {
            ShaderDelegate child = currentDelegate();
            // Returns true when a child is current and that child has a delegate.
            return container.getCurrent() != null && child != null;
        }
    }

    /**
     * Captures the bitmap's shader, tile modes and size once, at construction time.
     */
    static class BitmapDelegate extends ShaderDelegate {
        private final Shader.TileMode tileModeX;
        private final Shader.TileMode tileModeY;
        private final boolean defaultTile;
        private final int bitmapWidth;
        private final int bitmapHeight;

        private Matrix shaderMatrix;

        private final Shader shader;
        private final int gravity;

        public BitmapDelegate(BitmapDrawable drawable) {
            Bitmap bitmap = drawable.getBitmap();
            Shader.TileMode tileModeXTmp = drawable.getTileModeX();
            Shader.TileMode tileModeYTmp = drawable.getTileModeY();
            // A tile mode left unset falls back to CLAMP, so the shader repeats the edge pixels
            // outside the bitmap.
            this.tileModeX = tileModeXTmp == null ? Shader.TileMode.CLAMP : tileModeXTmp;
            this.tileModeY = tileModeYTmp == null ? Shader.TileMode.CLAMP : tileModeYTmp;
            this.defaultTile = tileModeXTmp == null && tileModeYTmp == null;
            // With no bitmap there is no shader: isReady returns false and both sizes are -1.
            this.shader = bitmap == null ? null : new BitmapShader(bitmap, this.tileModeX, this.tileModeY);
            gravity = drawable.getGravity();
            bitmapWidth = bitmap == null ? -1 : bitmap.getWidth();
            bitmapHeight = bitmap == null ? -1 : bitmap.getHeight();
        }

        @Override
        public void applyToPaint(Paint paint) {
            paint.setShader(shader);
        }

        @Override
        public void updateMatrix(Rect bounds, RectF drawRect, RectF borderRect, float borderWidth, ImageView.ScaleType scaleType) {
            if (shader != null) {
                // The matrix is created lazily on the first update and reused after that.
                if (shaderMatrix == null) {
                    shaderMatrix = new Matrix();
                }

                computeShaderMatrix(scaleType, bounds, drawRect, borderRect, shaderMatrix, shader, borderWidth, bitmapWidth, bitmapHeight);
            }
        }

        @Override
        public boolean isReady() {
            return shader != null;
        }
    }

    /**
     * Holds the corner settings in the constant state, so drawables created through newDrawable
     * keep the same shape.
     */
    static class DrawState
            extends DrawableWrapper.DrawableWrapperState {
        float radius;
        float[] radii;
        boolean useRadii;
        boolean circle;

        DrawState(Drawable drawable, DrawableWrapper wrapper) {
            super(drawable, wrapper);
            this.radius = 0.0F;
            this.radii = null;
            this.useRadii = false;
            this.circle = false;
        }

        /**
         * The radii array is copied here, so this state does not share its array with the source
         * state.
         */
        DrawState(DrawState drawState, DrawableWrapper wrapper, Resources resources) {
            super(drawState, wrapper, resources);
            this.radius = drawState.radius;
            this.radii = copyRadii(drawState.radii);
            this.useRadii = drawState.useRadii;
            this.circle = drawState.circle;
        }

        @Override
        public Drawable newDrawable() {
            return new RoundedDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources resources) {
            return new RoundedDrawable(this, resources);
        }

        /**
         * null stays null; a zero-length array comes back as a new empty array.
         */
        private static float[] copyRadii(float[] radii) {
            if (radii == null) {
                return null;
            } else {
                int radiiLength = radii.length;
                float[] copy = new float[radiiLength];
                if (radiiLength > 0) {
                    System.arraycopy(radii, 0, copy, 0, radiiLength);
                }
                return copy;
            }
        }
    }

    /**
     * The wrapper state must be set before setRadius, because setRadius writes into state and
     * calls invalidateSelf.
     */
    public RoundedDrawable(Drawable drawable, float radius) {
        this.state = new DrawState(drawable, this);
        this.setWrapperState(this.state);
        this.setRadius(radius);
        this.setupDrawable(drawable);
    }

    public RoundedDrawable(Drawable drawable, float[] radii) {
        this.state = new DrawState(drawable, this);
        this.setWrapperState(this.state);
        this.setRadii(radii);
        this.setupDrawable(drawable);
    }

    /**
     * Copies only the state. No delegate or border paint is created here; the paint appears only
     * when a border setter runs ensureBorderPaint.
     */
    private RoundedDrawable(DrawState drawState, Resources resources) {
        this.state = new DrawState(drawState, this, resources);
        setWrapperState(this.state);
    }

    /**
     * With radius 0, draw goes straight to the wrapped drawable unless circle or radii are set
     * later.
     */
    public RoundedDrawable(Drawable drawable) {
        this(drawable, 0.0F);
    }

    /**
     * With null content, delegate and borderPaint both stay null.
     */
    private void setupDrawable(Drawable content) {
        if (content != null) {
            this.delegate = this.createDelegate(content);

            this.borderPaint = new Paint();
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor.getColorForState(this.getState(), -16777216));
            this.borderPaint.setStrokeWidth(this.borderWidth);
        }

    }

    /**
     * For a TransitionDrawable only the last layer is used; with 2 layers this is getDrawable(1).
     * Any other type returns null.
     */
    private ShaderDelegate createDelegate(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return new BitmapDelegate((BitmapDrawable) drawable);
        } else if (drawable instanceof DrawableContainer) {
            return new ContainerDelegate((DrawableContainer) drawable);
        } else if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
            return createDelegate(transitionDrawable.getDrawable(transitionDrawable.getNumberOfLayers() - 1));
        } else {
            return null;
        }
    }

    /**
     * Switches back to a single radius even when the value is unchanged, but only invalidates when
     * the value changes.
     */
    public void setRadius(float radius) {
        this.state.useRadii = false;
        if (this.state.radius != radius) {
            this.state.radius = radius;
            this.invalidateSelf();
        }
    }

    /**
     * Path.addRoundRect reads 8 values, an x and y radius pair for each of the four corners, so a
     * shorter array throws. null turns radii mode off. The array is stored as given, not copied.
     */
    public void setRadii(float[] radii) {
        if (radii != null && radii.length < 8) {
            throw new ArrayIndexOutOfBoundsException("radius array must have >= 8 values");
        } else {
            this.state.useRadii = radii != null;
            this.state.radii = radii;
            this.invalidateSelf();
        }
    }

    public void setCircle(boolean isCircle) {
        if (this.state.circle != isCircle) {
            this.state.circle = isCircle;
            this.invalidateSelf();
        }
    }

    /**
     * Nothing is invalidated here, and the rects from onBoundsChange keep the old half-width inset
     * until the bounds change again.
     */
    public void setBorderWidth(float width) {
        this.borderWidth = width;
        ensureBorderPaint();
        this.borderPaint.setStrokeWidth(this.borderWidth);
    }

    /**
     * Uses the color matching the current drawable state, or black if the list has no match.
     */
    private void ensureBorderPaint() {
        if (this.borderPaint == null) {
            this.borderPaint = new Paint();
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor.getColorForState(this.getState(), -16777216));
        }
    }

    public void setBorderColor(int color) {
        this.setBorderColor(ColorStateList.valueOf(color));
    }

    public void setBorderColor(ColorStateList colors) {
        if (colors == null) {
            // A null list becomes transparent (0), which hides the border without changing its
            // width.
            colors = ColorStateList.valueOf(0);
        }
        this.borderColor = colors;
        ensureBorderPaint();
        this.borderPaint.setColor(this.borderColor.getColorForState(this.getState(), -16777216));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // The shader matrix, drawRect and borderRect are computed here, and a container also
        // recomputes the matrix when its current child changes. They use the borderWidth and
        // scaleType current at this moment.
        if (this.delegate != null && this.delegate.isReady()) {
            // Fills drawRect and borderRect and sets the shader matrix, using the borderWidth and
            // scaleType current at this moment.
            this.delegate.updateMatrix(bounds, drawRect, borderRect, borderWidth, scaleType);
        } else {
            // Without a ready shader, the clip path uses the bounds inset by half the border width.
            borderRect.set(bounds);
            // Example: bounds 0,0,100,100 with a width of 4 give borderRect 2,2,98,98.
            borderRect.inset(borderWidth / 2, borderWidth / 2);
            drawRect.set(borderRect);
            if (this.delegate != null) {
                // A container keeps these values for a child that becomes current later.
                this.delegate.updateMatrix(bounds, drawRect, borderRect, borderWidth, scaleType);
            }
        }
    }

    @Override
    public void attachToImageView(ImageView view) {
        super.attachToImageView(view);
        ImageView.ScaleType viewScaleType = view.getScaleType();
        // Adopts the view's scale type. The shader matrix is only rebuilt on the next
        // onBoundsChange.
        if (viewScaleType != null && this.scaleType != viewScaleType) {
            this.scaleType = viewScaleType;
            this.invalidateSelf();
        }

    }

    @Override
    public void setAlpha(int alpha) {
        // Kept so the shared per-thread paint can be given this alpha on each draw.
        this.alpha = alpha;
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Kept so the shared paint's filter can be replaced on each draw.
        this.colorFilter = colorFilter;
        super.setColorFilter(colorFilter);
    }

    @Override
    public void draw(Canvas canvas) {
        boolean circle = this.state.circle;
        float radius = this.state.radius;
        float[] radii = this.state.radii;

        // Any one of circle, a non-zero radius or a radii array turns on rounded drawing.
        if ((circle || radius != 0.0F || radii != null)) {
            // Filling with the shader needs a ready delegate and DeviceModelChecker.isEnabled();
            // otherwise the canvas is clipped instead.
            if (delegate != null && delegate.isReady() && DeviceModelChecker.isEnabled()) {
                final Paint paint = paintCache.get();
                final Path path = clipPath;
                final RectF rect = drawRect;

                // A container with no current child delegate sets no shader, so the shader left
                // over from earlier use of the shared paint is cleared first.
                paint.setShader(null);
                // alpha stays -1 until setAlpha is called
                if (alpha >= 0) {
                    paint.setAlpha(alpha);
                } else {
                    paint.setAlpha(255);
                }
                // the paint is shared per thread, so always reset its filter
                paint.setColorFilter(colorFilter);
                delegate.applyToPaint(paint);
                if (circle) {
                    // The oval is inscribed in drawRect, so a rect that is not square gives an
                    // ellipse.
                    canvas.drawOval(rect, paint);
                } else if (state.useRadii) {
                    path.reset();
                    path.addRoundRect(rect, radii, Path.Direction.CW);
                    canvas.drawPath(path, paint);
                } else {
                    canvas.drawRoundRect(rect, radius, radius, paint);
                }
                drawBorder(circle, canvas, radius, radii);
            } else {
                Path path = this.clipPath;
                RectF rect = this.drawRect;
                path.reset();
                if (circle) {
                    path.addOval(rect, Path.Direction.CW);
                } else if (state.useRadii) {
                    path.addRoundRect(rect, radii, Path.Direction.CW);
                } else {
                    path.addRoundRect(rect, radius, radius, Path.Direction.CW);
                }

                // The save and restore keep the clip away from the border and from later drawing
                // on the canvas.
                int saveCount = canvas.save();
                try {
                    canvas.clipPath(path);

                    // If clipPath throws UnsupportedOperationException, the content is not drawn,
                    // but the finally block still restores the canvas.
                    super.draw(canvas);
                } catch (UnsupportedOperationException e) {
                } finally {
                    canvas.restoreToCount(saveCount);
                }

                // Drawn after the restore, so the border is not cut by the clip.
                drawBorder(circle, canvas, radius, radii);
            }
        } else {
            super.draw(canvas); //使用原始流程进行绘制
        }
    }

    private void drawBorder(boolean circle, Canvas canvas, float radius,
                            float[] radii) {
        // A border width of zero or less draws no border.
        if (borderWidth > 0) {
            if (circle) {
                canvas.drawOval(borderRect, borderPaint);
            } else if (state.useRadii) {
                final Path drawPath = borderPath;
                drawPath.reset();
                drawPath.addRoundRect(borderRect, radii, Path.Direction.CW);
                canvas.drawPath(drawPath, borderPaint);
            } else {
                canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
            }
        }
    }

    /**
     * Maps bitmap space onto the target shape for the given scale type. It sets borderRect, copies
     * it into drawRect, and installs the matrix as the shader's local matrix.
     */
    private static void computeShaderMatrix(ImageView.ScaleType scaleType, Rect bounds, RectF drawRect,
                                            RectF borderRect, Matrix shaderMatrix, Shader shader, float borderWidth, int bitmapWidth, int bitmapHeight) {
        // tempRect is the bitmap's own rect starting at the origin.
        RectF tempRect = new RectF();
        tempRect.set(0, 0, bitmapWidth, bitmapHeight);
        float scale;
        float dx, dy;

        switch (scaleType) {

            case CENTER:
                borderRect.set(bounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.set(null);
                // No scaling. Example: bounds 100x100 with width 4 give a 96x96 rect; a 50x40
                // bitmap moves by (int)23.5+2 = 25 and (int)28.5+2 = 30. The shape keeps the full
                // inset bounds.
                shaderMatrix.setTranslate((int) ((borderRect.width() - bitmapWidth) * 0.5f + 0.5f) + borderWidth / 2,
                        (int) ((borderRect.height() - bitmapHeight) * 0.5f + 0.5f) + borderWidth / 2);
                break;

            case CENTER_CROP:
                borderRect.set(bounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.set(null);
                dx = 0;
                dy = 0;

                // Compares aspect ratios by cross-multiplying. For a 300x100 bitmap in 96x96,
                // 300*96 > 96*100, so the scale is 0.96 and dx = (96-288)*0.5 = -96.
                if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
                    scale = borderRect.height() / (float) bitmapHeight;
                    dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
                } else {
                    scale = borderRect.width() / (float) bitmapWidth;
                    dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
                }
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth / 2,
                        (int) (dy + 0.5f) + borderWidth / 2);
                break;

            case CENTER_INSIDE:
                shaderMatrix.set(null);

                // Only shrinks the bitmap, never enlarges it. The shape then becomes the bitmap's
                // placed rect: 50x40 in 100x100 lands at 25,30,75,70, or 27,32,73,68 after a
                // width-4 inset, and FILL stretches the bitmap into it.
                if (bitmapWidth <= bounds.width() && bitmapHeight <= bounds.height()) {
                    scale = 1.0f;
                } else {
                    scale = Math.min((float) bounds.width() / (float) bitmapWidth,
                            (float) bounds.height() / (float) bitmapHeight);
                }

                dx = (int) ((bounds.width() - bitmapWidth * scale) * 0.5f + 0.5f);
                dy = (int) ((bounds.height() - bitmapHeight * scale) * 0.5f + 0.5f);

                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(dx, dy);

                borderRect.set(tempRect);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(tempRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            // The bitmap is first fitted into the bounds, and its mapped rect becomes the shape.
            // After the inset, the matrix is rebuilt with FILL so the bitmap covers the smaller
            // rect exactly.
            case FIT_START:
                borderRect.set(tempRect);
                shaderMatrix.setRectToRect(tempRect, new RectF(bounds), Matrix.ScaleToFit.START);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(tempRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_END:
                borderRect.set(tempRect);
                shaderMatrix.setRectToRect(tempRect, new RectF(bounds), Matrix.ScaleToFit.END);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(tempRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            // Stretches the bitmap to the inset bounds whatever its aspect ratio.
            case FIT_XY:
                borderRect.set(bounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.set(null);
                shaderMatrix.setRectToRect(tempRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            // Handles FIT_CENTER, the initial scale type, and any other type not listed above,
            // such as MATRIX, by centering the fitted bitmap.
            default:
                borderRect.set(tempRect);
                shaderMatrix.setRectToRect(tempRect, new RectF(bounds), Matrix.ScaleToFit.CENTER);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(tempRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
        }

        // The filled shape and the border share this rect, so the stroke straddles the content's
        // edge.
        drawRect.set(borderRect);
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * One Paint per thread, shared by every instance that draws on that thread, which is why draw
     * resets shader, alpha and filter before each use.
     */
    private static final ThreadLocal<Paint> paintCache =
            new ThreadLocal<Paint>() {

                @Override
                protected Paint initialValue() {
                    return createPaint();
                }

                protected Paint createPaint() {
                    // Filtering and dithering smooth the bitmap when the shader matrix scales it.
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG
                            | Paint.DITHER_FLAG);

                    paint.setAntiAlias(true);
                    return paint;
                }
            };
}
