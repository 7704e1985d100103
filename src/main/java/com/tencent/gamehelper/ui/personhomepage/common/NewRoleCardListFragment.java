package com.tencent.gamehelper.ui.personhomepage.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.ContextWrapper;

/**
 * The role cards tab of a person page: the cards of the page's user in a game (RoleListAdapter),
 * as the viewer sees them. The tab's param and its mode (0 the page asks for role cards, 1 a game
 * with no battle tab of its own) stay in the arguments.
 */
public class NewRoleCardListFragment extends BaseContentFragment {

    private RoleListAdapter adapter;

    public static NewRoleCardListFragment newInstance(String param, long userId, long roleId, int gameId, int mode) {
        Bundle args = new Bundle();
        args.putString("param", param);
        args.putLong("userId", userId);
        args.putLong("roleId", roleId);
        args.putInt("gameId", gameId);
        args.putInt("mode", mode);
        NewRoleCardListFragment fragment = new NewRoleCardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ContextWrapper query = new ContextWrapper();
        query.userId = AccountMgr.getInstance().getMyselfUserId();
        query.friendUserId = args.getLong("userId");
        query.roleId = args.getLong("roleId");
        query.gameId = args.getInt("gameId");
        adapter = new RoleListAdapter(getActivity(), listView, query);
        return listView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshData();
    }

    @Override
    public void refreshData() {
        if (adapter != null) {
            adapter.load();
        }
    }
}
