/*
 * Shows a paged list of chat rooms for the group id and title carried in the host activity's
 * intent, with pull-to-refresh and a panel that shows loading, error or content. PageListView
 * loads pages through ChatRoomListAdapter and reports each result to groupListCallback, which
 * shows the content on success or an error whose retry reloads the list.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.ui.adapter.ChatRoomListAdapter;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import org.json.JSONObject;

public class ChatRoomGridFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    // UI Components
    private View footerView;
    private SwipeRefreshLayout refreshLayout;
    private PageListView pageListView;
    private ChatRoomListAdapter gridAdapter;
    private LinearLayout tipsView;
    private InfoStatePanel emptyStateView;
    /**
     * Read from the GROUP_ID extra, 0 when missing, and passed to the adapter.
     */
    private long groupId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppRes.LayoutRes.chat_room_grid_frgment_view, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * The intent must be read before the adapter is built, since the adapter takes groupId. The
     * footer starts hidden and the panel shows loading until the first network result arrives.
     */
    private void initViews(View view) {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            groupId = intent.getLongExtra("GROUP_ID", 0);
            String type = intent.getStringExtra("TITLE");
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setTitle(type);
            }
        }
        footerView = view.findViewById(AppRes.IdRes.footer_view);
        footerView.setVisibility(View.GONE);
        refreshLayout = view.findViewById(AppRes.IdRes.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        pageListView = view.findViewById(AppRes.IdRes.chat_room_list_view);
        pageListView.setActivity(getActivity());
        pageListView.setNetCallback(groupListCallback);
        gridAdapter = new ChatRoomListAdapter(getActivity(), groupId);
        pageListView.setPageAdapter(gridAdapter);

        tipsView = view.findViewById(AppRes.IdRes.tips_view);
        emptyStateView = new InfoStatePanel(getActivity(), tipsView, refreshLayout);
        emptyStateView.showLoading();
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared only when the pager reports that its refresh has finished.
        pageListView.refresh(new PagerListener2() {
            @Override
            public void onRefreshFinished() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Results are moved to the UI thread and dropped while detached; both codes must be 0 for
     * success, and the error retry shows loading again before reloading the list.
     */
    private NetSceneCallback groupListCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int resultCode, final int errorCode, String msg, JSONObject data, Object tag) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 0 && errorCode == 0) {
                            emptyStateView.showContent();
                        } else {
                            emptyStateView.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emptyStateView.showLoading();
                                    pageListView.reload();
                                }
                            });
                        }
                    }
                });
            }
        }
    };
}
