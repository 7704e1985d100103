/*
 * Implements a card that the user can drag to the left and fling away. A touch listener passes
 * each event to a GestureDetector, whose callbacks (this class) forward press, tap, scroll,
 * long-press and fling events to an optional CardSwipeListener. The same listener also records the
 * raw down point and moves the card as the finger goes left. onFling stores the release velocity
 * before ACTION_UP is handled, so resolveSwipeDirection can choose between sliding the card out
 * and snapping it back. Slide-out animations, whether started by the user or by slideAway, report
 * completion to the CardSlideAwayListener.
 */
package com.tencent.gamehelper.view.slideablecomponent;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.ui.skin.Direction;

/**
 * 可滑动卡片视图基类：提供触摸手势、惯性滑动与左滑消失动画，并通过回调通知容器处理后续动画。
 */
public abstract class SlideableCardView extends RelativeLayout implements GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;
    /**
     * Raw screen coordinates captured on ACTION_DOWN; every drag and release distance is measured
     * from this point.
     */
    private float downX;
    private float downY;

    private CardSwipeListener gestureListener;
    private int cardIndex;
    /**
     * Gates onCardSingleTap; the container enables it only for the newest card in its list.
     */
    private boolean singleTapEnabled;
    private CardSlideAwayListener slideAwayListener;

    /**
     * Last fling velocity in pixels per second, reset to 0 on each down; it stays 0 when the
     * release is not a fling, so only distance decides the swipe.
     */
    private float velocityX;
    private float velocityY;
    /**
     * The card's x, including any current translation, at ACTION_DOWN; it is the snap-back target
     * when a left swipe falls short.
     */
    private float startTranslationX;
    private boolean swiped;
    protected Context context;

    /**
     * 卡片的手势回调，由外部处理或转发给容器。
     */
    public interface CardSwipeListener {
        /**
         * 触摸按下事件
         */
        void onCardDown(MotionEvent e);

        /**
         * 按下后尚未移动或抬起时被调用
         */
        void onCardShowPress(MotionEvent e);

        /**
         * 单击 Up 事件
         */
        void onCardSingleTap(MotionEvent e);

        /**
         * 拖动时会被调用
         *
         * @param e1        按下的事件点
         * @param e2        移动的事件点
         * @param distanceX 自上次回调以来 X 轴的滚动距离
         * @param distanceY 自上次回调以来 Y 轴的滚动距离
         */
        void onCardScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /**
         * 长按事件
         *
         * @param e MotionEvent
         */
        void onCardLongPress(MotionEvent e);

        /**
         * 快速滑动事件：手指触落松开后立即产生一个飞起的动作，会在ACTION_UP后触发。
         *
         * @param e1 按下的事件点
         * @param e2 移动的事件点
         */
        boolean onCardFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        /**
         * 手指抬起时回调滑动方向、位移与速度。
         */
        void onCardSwipe(Direction direction, float distanceX, float distanceY, float velocityX, float velocityY);
    }

    /**
     * 卡片动画结束后的回调，由容器接收并驱动后续布局刷新。
     */
    public interface CardSlideAwayListener {
        /**
         * Called only when a dismissing animation ends, never after a snap-back.
         */
        void onCardSlidAway(SlideableCardView card, SlideTrigger trigger);
    }

    /**
     * USER comes from a finger release, AUTO from dismissing all cards, and FORCE from trimming
     * overflow; the container uses it to pick entrance animations for the remaining cards.
     */
    public enum SlideTrigger {
        AUTO,
        FORCE,
        USER,
    }


    public SlideableCardView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SlideableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // The view is its own OnGestureListener, so the detector's callbacks land in the overrides
        // below.
        gestureDetector = new GestureDetector(context, this);
        this.setOnTouchListener(touchListener);
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Runs before the switch so that on ACTION_UP the detector has already called onFling
            // and stored the velocity that resolveSwipeDirection reads.
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 初始化增量计算需要用的一些数据
                    velocityX = 0;
                    velocityY = 0;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startTranslationX = SlideableCardView.this.getX();
                    swiped = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // 根据 MotionEvent.ACTION_UP 判断用户手指放开的时候，停留的位置
                    Direction direction = resolveSwipeDirection(
                            event,
                            velocityX,
                            downX,
                            startTranslationX
                    );
                    if (gestureListener != null) {
                        gestureListener.onCardSwipe(direction, event.getRawX() - downX, event.getRawY() - downY,
                                velocityX, velocityY);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float distanceX = event.getRawX() - downX;
                    float distanceY = event.getRawY() - downY;
                    // 仅在向左滑动时跟随手指改变 translationX
                    if (distanceX < 0) {
                        // translationX becomes the raw offset from the down point, so a card
                        // starting at translation 0 follows the finger exactly; moves that end
                        // right of the down point leave the last translation in place.
                        SlideableCardView.this.setTranslationX(event.getRawX() - downX);
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps MOVE and UP events coming to this view after the DOWN.
            return true;
        }
    };

    @Override
    public boolean onDown(MotionEvent e) {
        if (gestureListener != null) {
            gestureListener.onCardDown(e);
        }
        // The touch listener ignores the detector's result, so this return value has no effect.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (gestureListener != null) {
            gestureListener.onCardShowPress(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (singleTapEnabled) {
            if (gestureListener != null) {
                gestureListener.onCardSingleTap(e);
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureListener != null) {
            gestureListener.onCardScroll(e1, e2, distanceX, distanceY);
        }
        TLog.i("SlideableCardView", "onScroll "+e1.getX()+" "+e2.getX() + " distanceX "+distanceX+" action "+e2.getAction());
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        if (gestureListener != null) {
            gestureListener.onCardLongPress(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Stored so that ACTION_UP, which the touch listener handles right after the detector, can
        // include it in the swipe decision.
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        if (gestureListener != null) {
            gestureListener.onCardFling(e1, e2, velocityX, velocityY);
        }
        TLog.i("SlideableCardView", "onFling  velocity "+velocityX);
        return false;
    }

    /**
     * 根据抬起位置与速度判断是否左滑消失，并播放滑出或回弹动画。
     */
    private Direction resolveSwipeDirection(
            MotionEvent event,
            float velocityX,
            float downX,
            float startTranslationX
    ) {
        float curX = event.getRawX();
        float distanceX = 0;
        Direction direction = Direction.NONE;
        // Only a release left of the down point animates; a release at or to the right of it
        // returns NONE and leaves the card where the drag put it.
        if (curX < downX) {
            distanceX = Math.abs(curX - downX);
            // Distance is in raw pixels and velocity in pixels per second. For example, a release
            // 120 px left with a fling of -1500 gives LEFT, while 120 px with no fling (velocity
            // 0) gives NONE and a snap-back.
            if ((distanceX > 150) || (Math.abs(velocityX) > 1000)) {
                // Reuses the parameter as the target x: minus the width puts the card's left edge
                // one full width left of the parent's origin.
                startTranslationX = -this.getWidth();
                direction = Direction.LEFT;
            } else {
                direction = Direction.NONE;
            }
            // 根据距离或速度判断是否是左滑消失，否则回弹至初始位置。
            animateProperty(SlideableCardView.this.getX(), startTranslationX, "x", direction == Direction.LEFT, SlideTrigger.USER);
            TLog.i("SlideableCardView", "slideAway  " + event.getX() + " velocity " + velocityX + "  distanceX " + distanceX + " translationX "+startTranslationX);
        }
        return direction;
    }

    /**
     * 通用属性动画封装，支持平移/缩放等属性的补间。
     */
    private void animateProperty(float fromValue, float toValue, String propertyName, final boolean dismissed, final SlideTrigger trigger) {
        // When the card already sits at the target value, no animator runs and onAnimationEnd
        // never fires, so the slide-away listener is not called.
        if (!TextUtils.isEmpty(propertyName) && (fromValue != toValue)) {
            // Animating "x" goes through setX, which changes translationX relative to the layout
            // position.
            ObjectAnimator animator = ObjectAnimator.ofFloat(SlideableCardView.this, propertyName,
                    fromValue, toValue);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(150);
            // Animator 添加动画监听器
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only dismissing animations notify, and they pass along the trigger given by
                    // the caller.
                    if (dismissed && slideAwayListener != null) {
                        slideAwayListener.onCardSlidAway(SlideableCardView.this, trigger);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }


    /**
     * 主动触发卡片向左滑出的动画，常用于自动或强制移除逻辑。
     */
    public void slideAway(SlideTrigger trigger) {
        // Always marked as a dismissal, so the listener hears about it once the 150 ms animation
        // ends.
        animateProperty(SlideableCardView.this.getX(), -this.getWidth(), "x", true, trigger);

    }

    /**
     * 卡片从容器移除后调用，子类可覆盖以释放或刷新资源。
     */
    public void onDismissed() {
    }

    // ****************set/get  method*****************

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setSingleTapEnabled(boolean singleTapEnabled) {
        this.singleTapEnabled = singleTapEnabled;
    }

    public void setSlideAwayListener(CardSlideAwayListener listener) {
        slideAwayListener = listener;
    }

    public void setGestureListener(CardSwipeListener gestureListener) {
        this.gestureListener = gestureListener;
    }
}
