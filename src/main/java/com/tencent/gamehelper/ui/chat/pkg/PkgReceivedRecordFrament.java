/*
 * Shows the current role's received-package records as a paged list, and loads lazily the first
 * time the fragment is both initialized and visible. The loaded flag is set before each first
 * request, so onViewCreated and setUserVisibleHint never both send one. loadRecords sends a list
 * request with the lastIndex cursor. The callback appends the page to the list shared with the
 * adapter and stores the next cursor. The scroll listener then asks for the following page when
 * the footer row is reached, the cursor is non-zero and no request is running.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.MyMoneyListRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.view.LoadingFooterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看收到红包的记录
 */

@SuppressLint("InflateParams")
public class PkgReceivedRecordFrament extends BaseFragment {

    @BindView(AppRes.IdRes.lv_pkg_rcv_record)
    ListView mLvRecord;
    @BindView(AppRes.IdRes.pkg_rcv_no_record)
    View mNoRecordView;

    private RecordListAdapter adapter;
    private Activity activity;
    private LoadingFooterView footerView;
    private InfoStatePanel tipsView;
    private List<ChatPackageMessage> records;
    private Role role;
    private int lastIndex;

    private boolean initialized;
    private boolean dataLoaded;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppRes.LayoutRes.fragment_pkg_received_record, null);

        // Reset on every view creation because onViewCreated builds a fresh, empty records list,
        // so a recreated view must load again from its first page.
        initialized = false;
        dataLoaded = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        activity = getActivity();
        records = new ArrayList<>();
        // The adapter holds this same list. The callback adds to it in place and then notifies, so
        // the list must not be replaced.
        adapter = new RecordListAdapter(activity.getApplicationContext(), records);
        adapter.setReceivedMode(true);

        footerView = new LoadingFooterView(activity.getApplicationContext());
        footerView.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older platform versions require. It stays
        // gone until a next-page load starts.
        mLvRecord.addFooterView(footerView);
        mLvRecord.setOnScrollListener(scrollListener);

        mLvRecord.setAdapter(adapter);
        // The panel's frame and content views are looked up in the host activity, not in this
        // fragment's view, so the activity layout must contain both ids.
        tipsView = new InfoStatePanel(activity.getApplicationContext(),
                (LinearLayout) activity.findViewById(AppRes.IdRes.rcv_tips_frame), (View) activity.findViewById(AppRes.IdRes.pkg_rcv_record_content));
        lastIndex = 0;

        role = AccountMgr.getInstance().getCurrentRole();
        initialized = true;

        if (!dataLoaded) {
            tipsView.showLoading();
        }

        if(getUserVisibleHint() && !dataLoaded){
            dataLoaded = true;
            loadRecords();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // ViewPager can call this before onViewCreated, while tipsView is still null, hence the
        // initialized check. The first visible call after that loads, and any later one only
        // re-syncs the empty view.
        if (isVisibleToUser && !dataLoaded && initialized) {
            dataLoaded = true;
            tipsView.showLoading();
            loadRecords();
        } else if (isVisibleToUser && dataLoaded && initialized) {
            refreshEmptyState();
        }
    }

    private void loadRecords() {
        // Without a current role no request is made and the empty state is applied at once, which
        // shows the no-record view while the list is empty.
        if (role != null) {
            loading = true;
            // 红包收到的记录
            MyMoneyListRequest request = new MyMoneyListRequest(role.f_roleId, role.f_gameId, 1, lastIndex);
            request.setCallback(recordCallback);
            SceneCenter.getInstance().send(request);
        } else {
            refreshEmptyState();
        }
    }

    private void refreshEmptyState() {
        tipsView.showContent();
        if (records.size() == 0) {
            mNoRecordView.setVisibility(View.VISIBLE);
            mLvRecord.setVisibility(View.GONE);
        } else {
            mNoRecordView.setVisibility(View.GONE);
            mLvRecord.setVisibility(View.VISIBLE);
        }
    }

    // 记录
    private NetSceneCallback recordCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int iResultType, final int errorCode, final String strErrorMsg, final JSONObject data, Object userData) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared on both success and failure, so a later scroll can request again.
                    loading = false;
                    footerView.setVisibility(View.GONE);
                    if (errorCode == 0 && iResultType == 0) {
                        if (data != null) {
                            JSONObject dataObject = data.optJSONObject("data");
                            if (dataObject != null) {
                                // optInt yields 0 when the field is missing, and 0 ends paging.
                                // For example, a reply with lastIndex 20 lets the next footer hit
                                // request from 20, while a reply without lastIndex stops further
                                // loads.
                                lastIndex = dataObject.optInt("lastIndex");
                                JSONArray listArray = dataObject.optJSONArray("list");
                                if (listArray != null && listArray.length() > 0) {
                                    for (int i = 0; i < listArray.length(); i++) {
                                        JSONObject jsonObject = listArray.optJSONObject(i);
                                        ChatPackageMessage message = new ChatPackageMessage(jsonObject);
                                        records.add(message);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Runs even when the page had no items, so the panel leaves its
                            // loading state and shows either the list or the no-record view.
                            refreshEmptyState();
                        }
                    } else {
                        // The error panel with a retry button appears only while nothing is
                        // listed. With records already shown, only the toast appears.
                        if (records.size() == 0) {
                            tipsView.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadRecords();
                                }
                            });
                        }
                        showToast("" + strErrorMsg);
                    }
                }
            });
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The footer is one extra row after the items, so its position equals
            // adapter.getCount(). With 10 records, the items sit at positions 0 to 9 and the
            // footer at 10, so a last visible position of 10 means the bottom was reached. This
            // check runs on scroll-state changes, not on every frame.
            if(lastIndex > 0 && view.getLastVisiblePosition() == adapter.getCount() && !loading){
                footerView.setVisibility(View.VISIBLE);
                loadRecords();
            }else if(lastIndex == 0){
                footerView.setLoadingVisibility(View.GONE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
}
