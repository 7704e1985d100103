/*
 * Lists the current role's records in a paged ListView, loading the first page only once the
 * fragment is both visible and has its view, and later pages as the user scrolls to the end.
 * onViewCreated builds the adapter over a shared records list, the loading footer and the state
 * panel; onViewCreated or setUserVisibleHint then starts loadRecords, guarded by the dataRequested
 * and viewCreated flags. The network callback appends parsed records to that list, stores the
 * server's lastIndex as the paging cursor, and refreshViews switches between the list and the
 * empty view.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

@SuppressLint("InflateParams")
public class PkgSentRecordFrament extends BaseFragment implements View.OnClickListener {

    /**
     * dataRequested makes the first load start only once; viewCreated keeps setUserVisibleHint
     * from touching statusView before onViewCreated has created it.
     */
    private boolean dataRequested, viewCreated;
    private List<PkgRecord> records;
    private Activity activity;

    @BindView(AppRes.IdRes.lv_pkg_sent_record)
    ListView mLvRecord;
    @BindView(AppRes.IdRes.pkg_sent_no_record)
    View mNoRecordView;
    @BindView(AppRes.IdRes.tv_pkg_expire_left)
    TextView mTvExpireTips;
    @BindView(AppRes.IdRes.tv_pkg_withdraw)
    TextView mTvWithdraw;

    private PkgRecordAdapter adapter;
    private LoadingFooterView footerView;
    /**
     * Paging cursor taken from each response; the scroll listener asks for more only while it is
     * above 0, so a response without lastIndex (optInt gives 0) ends paging.
     */
    private int lastIndex;
    /**
     * True while a request is in flight, so scrolling cannot send a second request for the same
     * page.
     */
    private boolean loading;
    private InfoStatePanel statusView;
    private Role role;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppRes.LayoutRes.fragment_pkg_sent_record, null);
        // Reset here so a recreated view loads its data again instead of assuming an earlier view
        // already did.
        dataRequested = false;
        viewCreated = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        activity = getActivity();
        // The adapter holds this same list instance, so the callback only appends and calls
        // notifyDataSetChanged.
        records = new ArrayList<>();
        adapter = new PkgRecordAdapter(activity.getApplicationContext(), records);
        adapter.setSentMode(true);
        footerView = new LoadingFooterView(activity.getApplicationContext());
        footerView.setVisibility(View.GONE);
        mLvRecord.addFooterView(footerView);
        mLvRecord.setOnScrollListener(scrollListener);
        mLvRecord.setAdapter(adapter);
        // Both panel views are looked up through the activity, not through this fragment's view.
        statusView = new InfoStatePanel(activity.getApplicationContext(), (LinearLayout) activity.findViewById(AppRes.IdRes.sent_tips_frame), (View) activity.findViewById(AppRes.IdRes.pkg_sent_record_content));
        mTvExpireTips.setText(getString(AppRes.StringRes.pkg_sent_record_tips, PkgConfigHelper.getCurrencyName(AccountMgr.getInstance().getCurrentGameInfo().f_gameId)));
        mTvWithdraw.setOnClickListener(this);
        lastIndex = 0;
        role = AccountMgr.getInstance().getCurrentRole();
        viewCreated = true;
        // The loading state is shown even while hidden, so the user sees it on first arriving at
        // this page.
        if (!dataRequested) {
            statusView.showLoading();
        }
        // Covers a fragment that was already visible before its view existed, when
        // setUserVisibleHint returned early because viewCreated was still false.
        if (getUserVisibleHint() && !dataRequested) {
            dataRequested = true;
            loadRecords();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !dataRequested && viewCreated) {
            dataRequested = true;
            statusView.showLoading();
            loadRecords();
        } else if (isVisibleToUser && dataRequested && viewCreated) {
            refreshViews();
        }
    }

    //点击去提现跳转到提现页面
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppRes.IdRes.tv_pkg_withdraw) {
            startActivity(new Intent(activity, PkgPickActivity.class));
        }
    }

    private void loadRecords() {
        if (role != null) {
            loading = true;
            // lastIndex is 0 on the first call and the server's cursor afterwards, so each call
            // fetches the page after the records already held.
            MyMoneyListRequest request = new MyMoneyListRequest(role.f_roleId, role.f_gameId, 2, lastIndex);
            request.setCallback(recordCallback);
            SceneCenter.getInstance().send(request);
        } else {
            // With no current role nothing is requested and the empty view is shown at once.
            refreshViews();
        }
    }

    private NetSceneCallback recordCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int type, final int code, final String msg, final JSONObject json, Object extra) {
            // The callback may arrive off the main thread, so all list and view changes are posted
            // to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    footerView.setVisibility(View.GONE);
                    // Success needs both type and code to be 0; any other pair goes to the error
                    // branch.
                    if (code == 0 && type == 0) {
                        if (json != null) {
                            JSONObject record_data = json.optJSONObject("data");
                            if (record_data != null) {
                                lastIndex = record_data.optInt("lastIndex");
                                JSONArray list2 = record_data.optJSONArray("list");
                                if (list2 != null && list2.length() > 0) {
                                    for (int i = 0; i < list2.length(); i++) {
                                        JSONObject record = list2.optJSONObject(i);
                                        PkgRecord myMoneyRecord = new PkgRecord(record);
                                        records.add(myMoneyRecord);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Runs even when data or list is missing, so an empty page still
                            // leaves the loading state; a success with null json leaves the panel
                            // unchanged.
                            refreshViews();
                        }
                    } else {
                        // The error panel with its retry click is only shown when nothing is
                        // listed yet; with records on screen, a failed next page only shows the
                        // toast.
                        if (records.size() == 0) {
                            statusView.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadRecords();
                                }
                            });
                        }
                        showToast(msg + "\n" + (json == null ? "" : json.toString()));
                    }
                }
            });
        }
    };

    private void refreshViews() {
        statusView.showContent();
        if (records.size() == 0) {
            mNoRecordView.setVisibility(View.VISIBLE);
            mLvRecord.setVisibility(View.GONE);
        } else {
            mNoRecordView.setVisibility(View.GONE);
            mLvRecord.setVisibility(View.VISIBLE);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The footer is added after the items, so its position equals adapter.getCount(); with
            // 20 records the footer is position 20, and seeing it counts as reaching the end.
            if (lastIndex > 0 && view.getLastVisiblePosition() == adapter.getCount()
                    && !loading) {
                footerView.setVisibility(View.VISIBLE);
                loadRecords();
            } else if (lastIndex == 0) {
                footerView.setFooterVisibility(View.GONE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };
}
