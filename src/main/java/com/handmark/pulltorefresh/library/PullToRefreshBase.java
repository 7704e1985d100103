/*
 * Stacks a header TextView above or beside a wrapper that holds a subclass's refreshable view, and
 * turns drags into pull-to-refresh. onInterceptTouchEvent watches each gesture and takes it over
 * once the finger has moved past the touch slop in a permitted direction while the subclass
 * reports that edge as ready. onTouchEvent then scrolls this layout by half the finger's travel.
 * Every state change goes through setState, which stores the new state before calling its hook;
 * releasing past the threshold enters REFRESHING and calls the listener. While refreshing, touch
 * is ignored until onRefreshComplete or setRefreshing(false) resets the view. The mode is the only
 * setting saved across instance state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that the user pulls past its start (or end) to refresh it. It holds the refreshable
 * view that a subclass makes and says when that view is at its start or end; pulling further
 * shows a header, releasing it beyond the header's height starts a refresh and tells the
 * OnRefreshListener; {@link #onRefreshComplete()} puts it back.
 * <p>
 * Subclasses implement the hooks createRefreshableView, getPullToRefreshScrollDirection,
 * isReadyForPullStart and isReadyForPullEnd; onPullToRefresh, onReleaseToRefresh, onReset and
 * onRefreshing are told of the pull, release, reset and refresh states.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * DISABLED and MANUAL_REFRESH_ONLY refuse every pull gesture; setRefreshing still works in
     * every mode.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The content moves half as far as the finger, so a 100 px drag scrolls 50 px.
     */
    private static final float FRICTION = 2.0f;

    private Mode mode = Mode.PULL_FROM_START;
    /**
     * Never BOTH. It starts at PULL_FROM_START when the mode is BOTH and is set to the actual
     * direction each time a drag begins.
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private final AnimationStyle animationStyle;
    /** The refreshable view. */
    protected T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private TextView header;
    private OnRefreshListener<T> onRefreshListener;
    private boolean showIndicator;
    private boolean beingDragged;
    private float initialMotion;
    private float lastMotion;
    private int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode, animStyle);
    }

    /**
     * Calls the overridable getPullToRefreshScrollDirection and createRefreshableView before any
     * subclass field initializer has run, so those overrides must not depend on subclass fields.
     */
    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle animStyle) {
        super(context, attrs);
        this.mode = mode;
        this.currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        this.animationStyle = animStyle;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // Added first, so the header sits before the content in the layout: above it when
        // vertical, left of it when horizontal.
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A size of 0 with weight 1 makes the wrapper take all the space the header does not use.
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    // ---- what subclasses say ----

    protected T createRefreshableView(Context context, AttributeSet attrs) {
        // Every subclass must override this, otherwise construction fails here.
        throw new IllegalStateException(getClass().getName() + " makes no refreshable view");
    }

    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Both defaults say not ready, so a subclass that overrides neither can never be pulled.
     */
    protected boolean isReadyForPullStart() {
        return false;
    }

    protected boolean isReadyForPullEnd() {
        return false;
    }

    // ---- the refreshable view and the settings ----

    public T getRefreshableView() {
        return refreshableView;
    }

    /** The layout around the refreshable view. */
    public FrameLayout H() {
        return refreshableViewWrapper;
    }

    public Mode getMode() {
        return mode;
    }

    /** The direction of the pull now going on (or last done). */
    public Mode getCurrentMode() {
        return currentMode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Like the constructor, this maps BOTH to PULL_FROM_START, so currentMode is never BOTH.
        this.currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    public AnimationStyle getAnimationStyle() {
        return animationStyle;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
        // Calls C() so the indicators follow the new setting; C() is empty in this class.
        C();
    }

    /** Whether the pull indicators are shown. */
    protected boolean F() {
        return showIndicator;
    }

    /** Updates the pull indicators after a scroll; this view draws its state in the header only. */
    protected void C() {
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public void setRefreshing(boolean refreshing) {
        // Only real transitions act, so calling it twice with the same value does nothing the
        // second time. Starting from code passes doScroll true, and the listener is called just as
        // for a pull.
        if (refreshing && !isRefreshing()) {
            setState(State.REFRESHING, true);
        } else if (!refreshing && isRefreshing()) {
            onRefreshComplete();
        }
    }

    public void onRefreshComplete() {
        // Does nothing unless refreshing, so an extra call while idle does not reset the view or
        // call onReset.
        if (isRefreshing()) {
            setState(State.RESET, false);
        }
    }

    // ---- states ----

    private void setState(State newState, boolean doScroll) {
        // The state is stored before the hook and the listener run, so inside onRefresh
        // isRefreshing() already returns true.
        state = newState;
        switch (newState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            default:
                onRefreshing(doScroll);
                // A refresh started from code also reaches the listener here, not only one started
                // by a release.
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
                break;
        }
    }

    /** Pulled, not far enough to refresh yet. */
    protected void onPullToRefresh() {
        header.setVisibility(VISIBLE);
        header.setText("下拉刷新");
    }

    /** Pulled far enough: releasing refreshes. */
    protected void onReleaseToRefresh() {
        header.setVisibility(VISIBLE);
        header.setText("释放立即刷新");
    }

    /** Refreshing; doScroll shows the header when the refresh started from code. */
    protected void onRefreshing(boolean doScroll) {
        header.setVisibility(VISIBLE);
        header.setText("正在刷新...");
        // Snaps the pulled offset back to zero. The header stays visible in the layout and keeps
        // the content pushed down while refreshing.
        scrollTo(0, 0);
    }

    /** Back at rest. */
    protected void onReset() {
        header.setVisibility(GONE);
        // Hides the header and drops any remaining pull offset.
        scrollTo(0, 0);
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    protected void onSaveState(Bundle saveState) {
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        // Stores the ordinal, so reordering the Mode constants would change which mode a saved
        // state restores to.
        bundle.putInt("mode", mode.ordinal());
        onSaveState(bundle);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // A bundle with no "mode" key keeps the current mode. setMode also resets currentMode,
            // as it does everywhere.
            setMode(Mode.values()[bundle.getInt("mode", mode.ordinal())]);
            onRestoreState(bundle);
            // The superclass state was nested under "super" when saving, so it is unwrapped before
            // being passed on.
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    // ---- touch ----

    private float along(MotionEvent e) {
        // Uses X for horizontal pulls and Y for vertical ones, so the rest of the touch code works
        // on a single axis.
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? e.getX() : e.getY();
    }

    private boolean readyToPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                // In BOTH, being ready at either edge is enough here; onInterceptTouchEvent then
                // checks that the direction matches the edge.
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touch is ignored during a refresh, so a new pull cannot start until the refresh is
        // complete.
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialMotion = lastMotion = along(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastMotion moves only after the slop is passed, so small moves add up. With a
                // touch slop of 8, moves of 3, 3 and 3 px give a diff of 9, which exceeds it.
                float diff = along(event) - lastMotion;
                if (Math.abs(diff) > touchSlop && readyToPull()) {
                    // A positive diff means the finger moved down or right, which pulls from the
                    // start. The mode check stops a pull in the direction that PULL_FROM_END does
                    // not allow.
                    if (diff >= 1f && isReadyForPullStart() && mode != Mode.PULL_FROM_END) {
                        currentMode = Mode.PULL_FROM_START;
                        beingDragged = true;
                    } else if (diff <= -1f && isReadyForPullEnd() && mode != Mode.PULL_FROM_START) {
                        currentMode = Mode.PULL_FROM_END;
                        beingDragged = true;
                    }
                    // Updated even when neither branch takes the gesture, for example when the
                    // finger moves up at the top in PULL_FROM_START. The slop must then be passed
                    // again from here.
                    lastMotion = along(event);
                }
                break;
            default:
                // Up, cancel and any other action end a drag that was only being considered.
                beingDragged = false;
                break;
        }
        // Returning true takes the gesture away from the refreshable view; its remaining events
        // arrive at onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = lastMotion = along(event);
                // Claims the gesture only when an edge is ready. This path runs when no child
                // consumed the down event.
                return readyToPull();
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until onInterceptTouchEvent has started a drag.
                if (!beingDragged) {
                    return false;
                }
                lastMotion = along(event);
                // Measured from the first touch and clamped to one sign for each direction. With
                // PULL_FROM_START, going from 100 to 300 gives min(-200, 0) / 2 = -100, so the
                // content moves 100 px down; a move back up never scrolls past 0.
                int scroll = currentMode == Mode.PULL_FROM_START
                        ? Math.round(Math.min(initialMotion - lastMotion, 0) / FRICTION)
                        : Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
                if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                    scrollTo(scroll, 0);
                } else {
                    scrollTo(0, scroll);
                }
                // At least 48 density-independent pixels. At density 2 with the header still gone
                // (height 0), the threshold is 96 px, which is 192 px of finger travel.
                int threshold = Math.max(header.getHeight(), Math.round(48 * getResources().getDisplayMetrics().density));
                State next = Math.abs(scroll) >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                // Calls a hook only when the state actually changes, not on every move.
                if (next != state) {
                    setState(next, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Releasing past the threshold refreshes only if a listener is set; otherwise,
                    // or when released short of it, the view resets to rest.
                    if (state == State.RELEASE_TO_REFRESH && onRefreshListener != null) {
                        setState(State.REFRESHING, true);
                    } else {
                        setState(State.RESET, false);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
