/*
 * Manages an ordered list of SlideableCardView children, oldest first and newest last. It places
 * them by animating translationY and scale, either as an overlapping stack (folded) or as a column
 * of full-size cards (unfolded). addCard appends a card and refreshes the layout; when the count
 * exceeds visibleCount, the oldest cards are forced to slide away instead. Each finished
 * slide-away reaches cardSlideListener, which drops the card from the list and the view and reruns
 * relayoutAfterRemoval with the removed index and trigger, so the remaining cards animate into
 * their new slots. A tap on the newest card, or a mainly vertical swipe, toggles between folded
 * and unfolded.
 */
package com.tencent.gamehelper.view.slideablecomponent;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.ui.skin.Direction;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滑动卡片容器：负责卡片的堆叠布局、展开/收起以及移除后的动画播放。
 */
public class SlideableContainerLayout extends FrameLayout {

    /**
     * Index 0 is the oldest card and the last index is the newest. The newest is the only card
     * that takes taps and is the one that enters from -viewHeight.
     */
    private List<SlideableCardView> cards;
    /**
     * Vertical pixel offset between neighbouring cards in the folded stack.
     */
    private int stackSpacing;
    private int expandedState;
    /**
     * Each card behind the newest shrinks by one step; with 3 cards the scales are 0.96, 0.98 and
     * 1.0.
     */
    private float scaleStep;
    /**
     * Maximum number of cards kept; extra cards force the oldest ones out.
     */
    private int visibleCount;
    private int layoutMode;
    /**
     * translationY of the newest card in the unfolded layout and in bottom-up folded mode; the
     * other positions are offsets from it.
     */
    private int originY;
    private int originX;
    /**
     * Duration in milliseconds for layout, toggle and removal animations, separate from the card's
     * own 150 ms slide.
     */
    private int animDuration;
    /**
     * Vertical pixel gap between cards in the unfolded column.
     */
    private int cardGap;

    private Context context;

    // 堆叠布局模式 0
    public static final int LAYOUT_MODE_TOP_DOWN = 0;
    // 堆叠布局模式 1
    public static final int LAYOUT_MODE_BOTTOM_UP = 1;
    // 收起状态
    public static final int STATE_FOLDED = 0;
    // 展开状态
    public static final int STATE_UNFOLDED = 1;

    public SlideableContainerLayout(Context context) {
        super(context);
        this.context = context;
        initDefaults();
    }

    public SlideableContainerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDefaults();
    }

    private void initDefaults() {
        cards = new ArrayList<>();
        stackSpacing = 10;
        layoutMode = LAYOUT_MODE_BOTTOM_UP;
        expandedState = STATE_FOLDED;
        scaleStep = 0.02f;
        cardGap = 10;
        visibleCount = 3;
        animDuration = 500;
        originY = originX = 0;
    }

    /**
     * 向容器中添加新的卡片，并触发布局重新计算。
     */
    public synchronized void addCard(SlideableCardView cardView) {
        // A null card is ignored and causes no relayout.
        if (cardView != null) {
            cards.add(cardView);
            refreshLayout();
        }
    }

    // ****************public set/get method*****************
    public void setOrigin(int originX, int originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void setStackSpacing(int stackSpacing) {
        this.stackSpacing = stackSpacing;
    }

    public void setCardGap(int gap) {
        this.cardGap = gap;
    }


    // ****************** private layout handling method**************/

    /**
     * 核心布局刷新入口，根据卡片数量调整可见状态并排程布局动画。
     */
    private void refreshLayout() {
        // With an empty list, dismissAllCards has nothing to slide; the container folds and is
        // hidden.
        if (cards.size() == 0) {
            expandedState = STATE_FOLDED;
            dismissAllCards();
            this.setVisibility(GONE);
        } else if (cards.size() > visibleCount) {
            this.setVisibility(VISIBLE);
            dismissOverflowCards();
        } else {
            this.setVisibility(VISIBLE);
            int size = cards.size();
            for (int i = 0; i < size; i++) {
                SlideableCardView curSlideableCardView = cards.get(i);
                // Listeners are assigned again on every refresh, so a card only becomes
                // interactive once it is laid out by this container.
                curSlideableCardView.setSlideAwayListener(cardSlideListener);
                curSlideableCardView.setGestureListener(swipeListener);
                // Only the newest card can toggle the container with a single tap.
                curSlideableCardView.setSingleTapEnabled(i == (size - 1));
                curSlideableCardView.setCardIndex(i);
                AnimatorSet animatorSet = createLayoutAnimator(curSlideableCardView, i);

                // addView 应当放在 Animator 分发前
                if (curSlideableCardView.getParent() == null) {
                    addView(curSlideableCardView);
                }

                // run animator
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }
        }
    }

    /**
     * 构建卡片布局时的动画集合，根据当前索引与展开/收起状态计算位移与缩放。
     */
    private AnimatorSet createLayoutAnimator(View view, int index) {
        if (view == null || index < 0 ) {
            return null;
        }

        int translateFrom = 0;
        int translateTo = 0;
        float scaleFrom = 1.0f;
        float scaleTo = 1.0f;

        // Measuring with unspecified width and height gives the card's natural height, which sets
        // the drop-in start (-viewHeight) and the size of an unfolded slot.
        view.measure(0, 0);
        int viewHeight = view.getMeasuredHeight();

        int size = cards.size();
        if (expandedState == STATE_FOLDED) {
            translateTo = computeStackedY(view, index);
            if (layoutMode == LAYOUT_MODE_TOP_DOWN) {
                // The newest card drops in from one card height above. In bottom-up mode the older
                // cards start one spacing higher and slide down; for example, with originY 0,
                // spacing 10 and 3 cards the targets are 20, 10 and 0, and card 0 moves from 10 to
                // 20.
                translateFrom = (index == size - 1) ? (-viewHeight) : translateTo;
            } else if (layoutMode == LAYOUT_MODE_BOTTOM_UP) {
                translateFrom = (index == size - 1) ? (-viewHeight) : (translateTo - stackSpacing);
            }

            // Example with 3 cards: index 0 goes to 1 - 2*0.02 = 0.96 from 0.98, shrinking by one
            // step as it is pushed back.
            scaleTo = 1.0f - (size - index - 1) * scaleStep;
            scaleFrom = (index == size - 1) ? scaleTo : (scaleTo + scaleStep);
        } else if (expandedState == STATE_UNFOLDED) {
            translateTo = computeExpandedY(view, index);
            // In the unfolded column, existing cards slide down one slot (height plus gap) from
            // where they were.
            translateFrom = (index == size - 1) ? (-viewHeight) : (translateTo - (cardGap + viewHeight));
        }

        TLog.i("SlideableContainerLayout", "getAnimatorSet > index " + index + " "
                + translateFrom + " - " + translateTo
                + " | " + scaleFrom + " - " + scaleTo);

        return buildAnimatorSet(view, translateFrom, translateTo,
                scaleFrom, scaleTo);
    }

    /**
     * 切换容器层级的展开或收起状态，并播放覆盖层级的动画。
     */
    public void toggleExpanded() {
        // Needs at least two cards. The state is flipped before the loop because
        // createToggleAnimator reads the new state to choose its direction.
        if (cards.size() >= 2) {
            if (expandedState == STATE_UNFOLDED) {
                expandedState = STATE_FOLDED;
            } else {
                expandedState = STATE_UNFOLDED;
            }

            int size = cards.size();
            for (int i = 0; i < size; i++) {
                SlideableCardView view = cards.get(i);
                AnimatorSet animatorSet = createToggleAnimator(view, i);
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }
        }
    }

    /**
     * Top-down mode moves each later card spacing pixels higher; bottom-up mode puts the newest at
     * originY and each older card one spacing lower. Example for bottom-up with 3 cards, originY 0
     * and spacing 10: 20, 10, 0.
     */
    private int computeStackedY(View view, int index) {
        int result = 0;
        int size = cards.size();
        if (layoutMode == LAYOUT_MODE_TOP_DOWN) {
            result = originY - stackSpacing * index;
        } else if (layoutMode == LAYOUT_MODE_BOTTOM_UP) {
            result = originY + stackSpacing * (size - index - 1);
        }
        return result;
    }

    /**
     * 计算指定卡片在展开状态下的纵向位置，用于管理展开动画。
     */
    private int computeExpandedY(View view, int index) {
        int result = 0;
        int size = cards.size();
        view.measure(0, 0);
        int viewHeight = view.getMeasuredHeight();
        // Newest at originY, each older card one slot lower; with height 100, gap 10 and 3 cards
        // the values are 220, 110 and 0.
        result = originY + (size - index - 1) * (viewHeight + cardGap);
        return result;
    }

    /**
     * 生成展开/收起切换过程中各卡片的位移与缩放动画，用于层级展开与折叠。
     */
    private AnimatorSet createToggleAnimator(View view, int index) {
        // The newest card is skipped; in bottom-up mode it sits at originY with scale 1 in both
        // states.
        if (view == null || index < 0 || index == cards.size() - 1) {
            return null;
        }
        int translateFrom = 0, translateTo = 0;
        float scaleFrom = 1.0f, scaleTo = 1.0f;
        int size = cards.size();
        if (expandedState == STATE_FOLDED) {
            translateFrom = computeExpandedY(view, index);
            translateTo = computeStackedY(view, index);
            // Folding shrinks each card back to its stack scale, and unfolding grows it from that
            // scale to 1.
            scaleTo = 1.0f - (size - index - 1) * scaleStep;

        } else if (expandedState == STATE_UNFOLDED) {
            translateTo = computeExpandedY(view, index);
            translateFrom = computeStackedY(view, index);
            scaleFrom = 1.0f - (size - index - 1) * scaleStep;
        }

        TLog.i("SlideableContainerLayout", "getToggleAnimateSet > index " + index + " "
                + translateFrom + " - " + translateTo
                + " | " + scaleFrom + " - " + scaleTo);

        return buildAnimatorSet(view, translateFrom, translateTo,
                scaleFrom, scaleTo);
    }

    /**
     * 输出卡片删除动画的起止参数，根据展开状态与列表关系重新计算位移和缩放信息。
     */
    private AnimatorSet createRemovalAnimator(View view, int index, int removedIndex, SlideableCardView.SlideTrigger trigger) {
        if (view == null || index < 0 || removedIndex < 0) {
            return null;
        }
        int translateFrom = 0;
        int translateTo = 0;
        float scaleFrom = 1.0f;
        float scaleTo = 1.0f;
        int size = cards.size();
        // Uses the size after removal, because the callback removes the card from the list before
        // relayout runs.
        boolean isLast = (index == cards.size() - 1);

        /*
         * 展开状态下：若移除项目在当前 index 之上，当前项目向上移动；
         * 否则向下移动（用户手势移除时保持不动）。
         */

        // 视图高度
        view.measure(0, 0);
        int viewHeight = view.getMeasuredHeight();

        if (expandedState == STATE_UNFOLDED) {
            translateTo = computeExpandedY(view, index);
            // A newer card was removed, so this card keeps its index while the list shrinks. Its
            // unfolded Y drops by one slot, and it starts at its old position one slot lower.
            if (removedIndex > index) {
                // Unfolded, removedIndex > CurrentIndex
                view.measure(0, 0);
                translateFrom = translateTo + viewHeight + cardGap;
            } else {
                // Unfolded, removedIndex <= CurrentIndex
                if (trigger == SlideableCardView.SlideTrigger.USER) {
                    // After a user removal of this card or an older one, both the index and the
                    // size drop by one, so the unfolded Y formula gives the same value and the
                    // card does not move.
                    translateFrom = translateTo;
                } else {
                    view.measure(0, 0);
                    // For FORCE, the newest card (the one just added during overflow) drops in
                    // from above; other cards and AUTO removals come from one slot above.
                    translateFrom = (isLast && (trigger != SlideableCardView.SlideTrigger.AUTO)) ? (-viewHeight)
                            : (translateTo - (cardGap + viewHeight));
                }
            }
        } else if (expandedState == STATE_FOLDED) {
            translateTo = computeStackedY(view, index);
            scaleTo = 1.0f - (size - index - 1) * scaleStep;
            // A newer card was removed, so this card moves one place forward: its scale grows by
            // one step, and in bottom-up mode its Y shrinks by one spacing.
            if (removedIndex > index) {
                // Folded, removedIndex > CurrentIndex
                if (layoutMode == LAYOUT_MODE_TOP_DOWN) {
                    translateFrom = translateTo;
                    scaleFrom = scaleTo - scaleStep;
                } else if (layoutMode == LAYOUT_MODE_BOTTOM_UP) {
                    translateFrom = translateTo + stackSpacing;
                    scaleFrom = scaleTo - scaleStep;
                }
            } else {
                // Folded, removedIndex <= CurrentIndex
                if (layoutMode == LAYOUT_MODE_TOP_DOWN) {
                    // In top-down mode the card's index fell by one, so its stacked Y rose by one
                    // spacing. It starts one spacing above that and one scale step larger, unless
                    // it is the newest card and the removal was not AUTO, in which case it drops
                    // in.
                    if (isLast && (trigger != SlideableCardView.SlideTrigger.AUTO)) {
                        translateFrom = -viewHeight;
                        scaleFrom = scaleTo;
                    } else {
                        translateFrom = translateTo - stackSpacing;
                        scaleFrom = scaleTo + scaleStep;
                    }
                } else if (layoutMode == LAYOUT_MODE_BOTTOM_UP) {
                    // In bottom-up mode the Y and scale formulas give unchanged values after a
                    // user removal, so nothing animates.
                    if (trigger == SlideableCardView.SlideTrigger.USER) {
                        translateFrom = translateTo;
                        scaleFrom = scaleTo;
                    } else if (isLast && (trigger != SlideableCardView.SlideTrigger.AUTO)) {
                        translateFrom = -viewHeight;
                        scaleFrom = scaleTo;
                    } else {
                        translateFrom = translateTo - stackSpacing;
                        scaleFrom = scaleTo + scaleStep;
                    }
                }
            }
        }

        TLog.i("SlideableContainerLayout", "getAnimatorSet > index " + index + " "
                + translateFrom + " - " + translateTo
                + " | " + scaleFrom + " - " + scaleTo);

        return buildAnimatorSet(view, translateFrom, translateTo,
                scaleFrom, scaleTo);
    }

    // 返回一系列复合动画
    private AnimatorSet buildAnimatorSet(View view, float translateFrom, float translateTo, float scaleFrom, float scaleTo) {
        if (view == null) {
            return null;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        // Translation is animated only when it changes; when neither translation nor scale
        // changes, the set plays an empty list and nothing moves.
        if (translateFrom != translateTo) {
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(
                    view,
                    "translationY",
                    translateFrom,
                    translateTo
            );
            animatorList.add(translateAnim);
        }

        // 添加缩放动画
        if (Math.abs(scaleFrom - scaleTo) > 1e-5) {
            // Scale is clamped to at least 0.05 so a long stack never animates to zero or a
            // negative scale.
            if (scaleFrom < 0.05f) {
                scaleFrom = 0.05f;
            }
            if (scaleTo < 0.05f) {
                scaleTo = 0.05f;
            }
            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(
                    view,
                    "scaleX",
                    scaleFrom,
                    scaleTo
            );
            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(
                    view,
                    "scaleY",
                    scaleFrom,
                    scaleTo
            );
            animatorList.add(animScaleX);
            animatorList.add(animScaleY);
        }
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(animDuration);
        return animatorSet;
    }

    /**
     * 依次触发所有卡片的左滑消失动画。
     */
    private void dismissAllCards() {
        // Works on a snapshot, because each slide-away callback removes the card from cards.
        List<SlideableCardView> totalList = new ArrayList<>();
        totalList.addAll(cards);

        for (SlideableCardView cardView : totalList) {
            cardView.slideAway(SlideableCardView.SlideTrigger.AUTO);
        }
    }

    /**
     * 对超出可视范围的卡片执行强制滑出，确保层级数量维持在设定上限。
     */
    private void dismissOverflowCards() {
        List<SlideableCardView> removeList = new ArrayList<>();
        // Trims the oldest cards from the front of the list; with 5 cards and visibleCount 3,
        // indices 0 and 1 slide out with FORCE, and each one triggers its own relayout when it
        // ends.
        int removeCount = cards.size() - visibleCount;
        if (removeCount < 1) {
            return;
        }
        for (int i = 0; i < removeCount; i++) {
            removeList.add(cards.get(i));
        }

        for (int i = 0; i < removeList.size(); i++) {
            SlideableCardView cardView = removeList.get(i);
            cardView.slideAway(SlideableCardView.SlideTrigger.FORCE);
        }
    }

    /**
     * 卡片移除后重新整理层级，更新各卡片状态并播放对应的位移与缩放动画。
     */
    private synchronized void relayoutAfterRemoval(int removedIndex, SlideableCardView.SlideTrigger trigger) {
        AnimatorSet animatorSet;
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            SlideableCardView curCardView = cards.get(i);
            curCardView.setSlideAwayListener(cardSlideListener);
            curCardView.setGestureListener(swipeListener);
            curCardView.setSingleTapEnabled(i == (size - 1));
            curCardView.setCardIndex(i);

            // addView 应当放在 Animator 分发前
            if (curCardView.getParent() == null) {
                addView(curCardView);
            }
            animatorSet = createRemovalAnimator(curCardView, i, removedIndex, trigger);

            // run animator
            if (animatorSet != null) {
                animatorSet.start();
            }
        }
        // Once the last card is gone, the next card added starts from the folded stack.
        if (size == 0) {
            expandedState = STATE_FOLDED;
        }
    }

    private SlideableCardView.CardSlideAwayListener cardSlideListener = new SlideableCardView.CardSlideAwayListener() {

        @Override
        public synchronized void onCardSlidAway(SlideableCardView cardView, SlideableCardView.SlideTrigger trigger) {
            // Finds the card by identity; a card that is no longer in the list is ignored, so a
            // repeated callback does nothing.
            int index = -1;
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i) == cardView) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                // The card is removed from the list before relayout so the indices and size
                // reflect the new stack, and onDismissed runs only after the others have been
                // scheduled.
                cards.remove(index);
                removeView(cardView);
                relayoutAfterRemoval(index, trigger);
                cardView.onDismissed();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toggleExpanded();
        }
    };

    private SlideableCardView.CardSwipeListener swipeListener = new SlideableCardView.CardSwipeListener() {
        @Override
        public void onCardDown(MotionEvent e) {
        }

        @Override
        public void onCardShowPress(MotionEvent e) {
        }

        @Override
        public void onCardSingleTap(MotionEvent e) {
            toggleExpanded();
        }

        @Override
        public void onCardScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        @Override
        public void onCardLongPress(MotionEvent e) {
        }

        @Override
        public boolean onCardFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onCardSwipe(Direction direction, float distanceX, float distanceY, float velocityX, float velocityY) {
            // Runs only when the release did not dismiss the card. A vertical toggle needs |dy| to
            // exceed |dx| by more than 30 px and the vertical fling velocity to dominate; for
            // example, dy 80, dx 20, vy 1200 and vx 100 unfolds a folded stack. A swipe without a
            // fling has both velocities at 0 and toggles nothing.
            if (direction == Direction.NONE) {
                if (Math.abs(distanceY) - Math.abs(distanceX) > 30) {
                    if (Math.abs(velocityY) > Math.abs(velocityX)) {
                        // A positive velocityY means a downward fling, which only unfolds; an
                        // upward fling only folds.
                        if (velocityY > 0) {
                            if (expandedState == STATE_FOLDED) {
                                toggleExpanded();
                            }
                        } else {
                            if (expandedState == STATE_UNFOLDED) {
                                toggleExpanded();
                            }
                        }
                    }
                }
            }
        }
    };
}
