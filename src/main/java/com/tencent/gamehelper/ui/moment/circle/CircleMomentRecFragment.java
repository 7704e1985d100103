/*
 * Shows recommended circles for the current user and game, fetched through CircleMomentManager and
 * drawn by RecCircleAdapter. onCreateView builds the list, sends the first request and registers
 * for circle and circle-membership storage events. Each such event, and each direct join reported
 * by the adapter, sends a fresh request. Responses are posted to the UI thread, where the adapter
 * is filled and the empty view hidden, or on failure the empty view switches to its retry state.
 * After each success the optional RecStateListener learns whether any returned circle is already
 * joined.
 */
package com.tencent.gamehelper.ui.moment.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.wegame.common.fragment.FragmentEx;

import java.util.ArrayList;

public class CircleMomentRecFragment extends FragmentEx implements EventListener2, CircleMomentManager.OnRequestRecommendListener, RecCircleAdapter.OnCircleJoinListener {

    private RecyclerView recyclerView;
    private RecCircleAdapter adapter;
    private View emptyView;

    private CircleMomentManager circleMomentManager;

    private EventRegistrar eventManager;

    private RecStateListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.fragment_moment_cicle_recomment_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(AppResources.ViewIds.clicle_recomment_recycler);
        initViews(view);

        // The manager must exist before loadRecCircles dereferences it, and initViews runs first
        // because the response callbacks write to adapter and emptyView.
        circleMomentManager = new CircleMomentManager(getActivity());
        loadRecCircles();

        // If the view is rebuilt while this fragment instance survives, the old registrar is
        // emptied first so the same events do not reach this fragment twice.
        if (eventManager != null) {
            eventManager.unregisterAll();
        }
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_CIRCLESHIP_ADD, this);
        eventManager.register(EventId.ON_STG_CIRCLESHIP_DEL, this);
        eventManager.register(EventId.ON_STG_CIRCLESHIP_MOD, this);

        eventManager.register(EventId.ON_STG_CIRCLE_ADD, this);
        eventManager.register(EventId.ON_STG_CIRCLE_MOD, this);
        eventManager.register(EventId.ON_STG_CIRCLE_DEL, this);

        reportEntry();

        return view;
    }

    private void reportEntry() {
        // Entry is reported only when hosted outside RecCircleListActivity; showCircles uses the
        // same check to drop the banner row.
        if (getActivity() != null && !(getActivity() instanceof RecCircleListActivity)) {
            StatReporter.reportEventReversed("23500", "610");
        }
    }

    private void initViews(View view) {
        adapter = new RecCircleAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setJoinListener(this);

        emptyView = view.findViewById(AppResources.ViewIds.empty_view);
        // Starts in the loading state: the container and spinner are visible and the 'nothing'
        // message stays hidden until a response arrives.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(AppResources.ViewIds.loading).setVisibility(View.VISIBLE);
        emptyView.findViewById(AppResources.ViewIds.nothing).setVisibility(View.GONE);
        // back_index acts as a retry button: it re-requests and puts the empty view back into its
        // loading state.
        emptyView.findViewById(AppResources.ViewIds.back_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecCircles();

                emptyView.setVisibility(View.VISIBLE);
                emptyView.findViewById(AppResources.ViewIds.loading).setVisibility(View.VISIBLE);
                emptyView.findViewById(AppResources.ViewIds.nothing).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (eventManager != null) {
            eventManager.unregisterAll();
        }

        super.onDestroy();
    }

    private void loadRecCircles() {
        // This fragment is the callback, so every request ends in onSuccess or onFailed.
        circleMomentManager.getRecCircles(AccountMgr.getInstance().getMyselfUserId(), AccountMgr.getInstance().getCurrentGameId(), 3, this);
    }

    public void setListener(RecStateListener listener) {
        this.listener = listener;
    }

    /**
     * Inside RecCircleListActivity the list has no banner row; elsewhere setCircles puts one at
     * position 0.
     */
    public void showCircles(ArrayList<RecommentCircle> items) {
        if (getActivity() != null && getActivity() instanceof RecCircleListActivity) {
            adapter.setCirclesWithoutBanner(items);
        } else {
            adapter.setCircles(items);
        }

        updateHasRecommend(items);
    }

    /**
     * Reports true as soon as one non-null circle has isIn == 1, otherwise false; for example
     * [isIn 0, null, isIn 1] gives true at the third item, while a null or empty list gives false.
     */
    private void updateHasRecommend(ArrayList<RecommentCircle> items) {
        if (items == null || items.isEmpty()) {
            if (listener != null) {
                listener.onRecStateChanged(false);
            }
            return;
        }

        for (RecommentCircle circle : items) {
            if (circle != null && circle.isIn == 1) {
                if (listener != null) {
                    listener.onRecStateChanged(true);
                }
                return;
            }
        }

        if (listener != null) {
            listener.onRecStateChanged(false);
        }
    }

    @Override
    public void onSuccess(final ArrayList<RecommentCircle> items) {
        // The response may arrive off the main thread, so view changes are posted to the UI
        // thread.
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCircles(items);
                showEmptyView(false);
            }
        });
    }

    @Override
    public void onFailed(int code, String msg) {
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showEmptyView(true);
            }
        });
    }

    private void showEmptyView(boolean s) {
        // true shows the retry state (spinner hidden, 'nothing' and back_index shown); false hides
        // the whole container.
        if (s) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(AppResources.ViewIds.loading).setVisibility(View.GONE);
            emptyView.findViewById(AppResources.ViewIds.nothing).setVisibility(View.VISIBLE);
            emptyView.findViewById(AppResources.ViewIds.back_index).setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void eventProc(EventId event, Object object) {
        // Circle and membership add or modify events reload only while the fragment is not
        // destroyed; the delete events reload without that check.
        switch (event) {
            case ON_STG_CIRCLESHIP_ADD:
            case ON_STG_CIRCLESHIP_MOD:

            case ON_STG_CIRCLE_ADD:
            case ON_STG_CIRCLE_MOD:
                if (isFragmentDestroyed()) break;
                loadRecCircles();
                break;
            case ON_STG_CIRCLESHIP_DEL:
            case ON_STG_CIRCLE_DEL:
                loadRecCircles();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCircleJoined(long id) {
        loadRecCircles();
    }

    /**
     * Tells the host whether the latest recommendations contain a circle the user has already
     * joined.
     */
    public interface RecStateListener {
        void onRecStateChanged(boolean hasRecommend);
    }
}
