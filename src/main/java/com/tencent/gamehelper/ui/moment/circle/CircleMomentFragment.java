/*
 * Switches a circle tab between a recommendation child fragment and the circle moment list,
 * depending on whether the signed-in user has cached circles. onCreateView picks the starting
 * child and registers for circle store events. Add and edit events reveal an animated entrance
 * view while recommendations are showing, and clicking that entrance swaps in the list. Delete
 * events recount the circles, and a drop from some circles to none discards the list and returns
 * to recommendations. The flags listShown, recShown and circlesEmptied record which child is
 * active and drive these choices.
 */
package com.tencent.gamehelper.ui.moment.circle;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.MomentMainFragment;

import java.util.List;

public class CircleMomentFragment extends MomentBaseFragment implements View.OnClickListener, EventListener2, MomentMainFragment.TabRefreshable, CircleMomentRecFragment.RecStateListener {

    private CircleMomentRecFragment recFragment;
    private CirMomentListFragment listFragment;
    private TextView entranceView;
    private EventRegistrar eventCenter;
    private CircleMomentManager momentManager;
    /**
     * True while the list child is showing. It blocks the entrance click and keeps the entrance
     * hidden when add events arrive.
     */
    private boolean listShown = false;
    /**
     * Last known number of cached circles. isCircleListEmpty and updateCircleCount set it, and
     * each add, circleship add or edit event raises it by one without re-reading the list.
     */
    private int circleCount = 0;
    /**
     * Set by updateCircleCount when the count falls from above zero to zero. It is read by the
     * delete-event runnable and by showStateFrame.
     */
    private boolean circlesEmptied = false;
    private LinearLayout recommendLayout;
    private LinearLayout listLayout;
    /**
     * Once true, showStateFrame keeps choosing the recommendation child until hideRecFragment
     * clears it.
     */
    private boolean recShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutIds.fragment_moment_cicle_layout, container, false);
        recommendLayout = (LinearLayout) rootView.findViewById(AppResources.ViewIds.fragment_moment_recomment);
        listLayout = (LinearLayout) rootView.findViewById(AppResources.ViewIds.fragment_moment_list);
        entranceView = (TextView) rootView.findViewById(AppResources.ViewIds.moment_recomment_entrance);
        entranceView.setOnClickListener(this);
        momentManager = new CircleMomentManager(getActivity());
        showStateFrame();
        // onCreateView can run again on the same instance, so any registrar left from an earlier
        // view is cleared first; the registrar is released only in onDestroy.
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_CIRCLE_ADD, this);
        eventCenter.register(EventId.ON_STG_CIRCLE_DEL, this);
        eventCenter.register(EventId.ON_STG_CIRCLE_MOD, this);
        eventCenter.register(EventId.ON_STG_CIRCLESHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_CIRCLESHIP_DEL, this);
        StatReporter.reportEventReversed("23502", "610");
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        super.onDestroy();
    }

    private void showStateFrame() {
        // The order matters: isCircleListEmpty, which also updates circleCount, runs only when
        // neither flag is set. For example, no cached circles gives the recommendation child, and
        // three cached circles give the list with the entrance hidden.
        if (recShown || circlesEmptied || isCircleListEmpty()) {
            showRecFragment();
        } else {
            showListFragment();
            listShown = true;
            entranceView.setVisibility(View.GONE);
        }
    }

    private boolean isCircleListEmpty() {
        List<Circle> circleList = CircleManager.getInstance().getCirclesByUserId(AccountMgr.getInstance().getMyselfUserId(), 0);
        boolean empty = false;
        if (circleList == null || circleList.isEmpty()) {
            empty = true;
            circleCount = 0;
        } else {
            circleCount = circleList.size();
        }
        return empty;
    }

    private void showRecFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A new recommendation fragment is made on every call, and any list child is removed in
        // the same transaction, so only one child shows.
        recFragment = new CircleMomentRecFragment();
        recFragment.setListener(this);
        transaction.replace(AppResources.ViewIds.fragment_moment_recomment, recFragment);
        if (listFragment != null) {
            transaction.remove(listFragment);
        }
        Fragment currentFragment = fm.findFragmentById(AppResources.ViewIds.fragment_moment_list);
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        transaction.commitAllowingStateLoss();
        // The entrance stays disabled until onRecStateChanged or a circle add or edit event turns
        // it back on.
        entranceView.setEnabled(false);
        entranceView.setVisibility(View.GONE);
        listShown = false;
        recShown = true;
    }

    private void hideRecFragment() {
        if (recFragment != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Whatever fragment is found in the recommendation container is removed; if the
            // container is empty, nothing is committed.
            Fragment currentFragment = fm.findFragmentById(AppResources.ViewIds.fragment_moment_recomment);
            if (currentFragment != null) {
                transaction.remove(currentFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        // The list child is shown even when recFragment was null.
        showListFragment();
        recShown = false;
    }

    private void resetListFragment() {
        if (listFragment != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment currentFragment = fm.findFragmentById(AppResources.ViewIds.fragment_moment_list);
            if (currentFragment != null) {
                transaction.remove(currentFragment);
                transaction.commitAllowingStateLoss();
            }
            // Clearing the reference makes the next showListFragment build a fresh
            // CirMomentListFragment instead of reusing the removed one.
            listFragment = null;
        }
        showRecFragment();
    }

    private void showListFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (listFragment == null) {
            listFragment = new CirMomentListFragment();
            transaction.replace(AppResources.ViewIds.fragment_moment_list, listFragment);
        } else {
            transaction.show(listFragment);
        }
        transaction.show(listFragment);
        if (recFragment != null) {
            transaction.remove(recFragment);
        }
        Fragment currentFragment = fm.findFragmentById(AppResources.ViewIds.fragment_moment_recomment);
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        transaction.commitAllowingStateLoss();
        // The visible hint is set right after the commit is queued; commitAllowingStateLoss does
        // not apply the transaction at once.
        listFragment.setUserVisibleHint(true);
        listShown = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ignored while the list already shows; otherwise the view switches to the list and hides
        // the entrance.
        if (id == AppResources.ViewIds.moment_recomment_entrance && !listShown) {
            hideRecFragment();
            entranceView.setVisibility(View.GONE);
            momentManager.showRecCircle();
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_CIRCLE_ADD:
            case ON_STG_CIRCLESHIP_ADD:
            case ON_STG_CIRCLE_MOD:
                // The entrance is enabled in both branches. While the list shows it stays hidden;
                // otherwise it becomes visible and animates only if it was not visible yet, so
                // repeated events do not replay the animation.
                ThreadPool.b(new Runnable() {
                    @Override
                    public void run() {
                        if (listShown) {
                            entranceView.setEnabled(true);
                            entranceView.setVisibility(View.GONE);
                        } else {
                            entranceView.setEnabled(true);
                            if (entranceView.getVisibility() != View.VISIBLE) {
                                entranceView.setVisibility(View.VISIBLE);
                                animateEntrance();
                            }
                        }
                    }
                });
                // circleCount rises at once on the calling thread, before the runnable handed to
                // ThreadPool.b, and edits count too.
                circleCount++;
                break;
            case ON_STG_CIRCLE_DEL:
            case ON_STG_CIRCLESHIP_DEL:
                // The recount happens before the runnable is queued, so circlesEmptied is already
                // set when it is read. For example, circleCount 1 with an empty cache sets it true
                // and resets to recommendations, while circleCount 0 leaves it false.
                updateCircleCount();
                ThreadPool.b(new Runnable() {
                    @Override
                    public void run() {
                        if (circlesEmptied) {
                            entranceView.setEnabled(true);
                            entranceView.setVisibility(View.GONE);
                            resetListFragment();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onRecStateChanged(boolean recommending) {
        if (recommending) {
            entranceView.setEnabled(true);
            if (entranceView.getVisibility() != View.VISIBLE) {
                entranceView.setVisibility(View.VISIBLE);
                animateEntrance();
            }
        } else {
            entranceView.setEnabled(false);
            entranceView.setVisibility(View.GONE);
        }
    }

    private void animateEntrance() {
        // The entrance fades from 0 to 1 while sliding down from 50 dp above its resting place,
        // both over 500 ms.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(entranceView, "alpha", 0.0f, 1.0f);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(entranceView, "translationY", -DensityUtils.dipToPx(getActivity(), 50.0f), 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(alphaAnimator).with(translateAnimator);
        set.setDuration(500L);
        set.start();
    }

    private void updateCircleCount() {
        List<Circle> circleList = CircleManager.getInstance().getCirclesByUserId(AccountMgr.getInstance().getMyselfUserId(), 0);
        // A null list counts as zero circles.
        int newCircleCount = circleList == null ? 0 : circleList.size();
        if (newCircleCount == 0 && circleCount > 0) {
            circlesEmptied = true;
        } else {
            circlesEmptied = false;
        }
        circleCount = newCircleCount;
    }

    @Override
    public void refresh() {
        // A tab refresh reaches only the list child; nothing happens while recommendations show.
        if (listFragment != null) {
            listFragment.refresh();
        }
    }
}
