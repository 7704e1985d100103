/*
 * Shows the roles a bound account owns across its games as a single ListView, and lets the user
 * toggle each role between public and hidden. On create it reads the account uin from the intent,
 * sets the title from the cached account role, and requests the list; roleListCallback rebuilds
 * the shared roleList, which the adapter reads directly, so every change is a list mutation
 * followed by notifyDataSetChanged on the UI thread. Each row's type (0 role, 1 game, 2 load more,
 * 3 bottom padding, 4 no more) picks its layout and holder. Load-more rows splice extra roles in
 * at their own position. Role events from elsewhere update rows in place or trigger a full reload.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources.Drawable2;
import com.tencent.gamehelper.AppResources.LayoutIds;
import com.tencent.gamehelper.AppResources.ViewIds;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.imagesave.ImageLoadHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.MoreRoleListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleListScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定帐号里游戏角色列表
 *
 */
public class AccountGameRoleListActivity extends BaseActivity implements EventListener2
{

    /**
     * Wraps roleList itself rather than a copy, so it always shows whatever roleList holds at the
     * last notify.
     */
    private RoleListAdapter adapter;
    private ListView listView;
    private TextView manualAddView;

    /**
     * Shared row model for the whole screen: the network callbacks, refreshRole and loadMoreRoles
     * all mutate it, and it is only touched inside runOnUiThread blocks or on UI-thread handlers.
     */
    private List<GameRoleItem> roleList = new ArrayList<GameRoleItem>();
    private int gameId = 0;
    private String uin;
    private String gameName;
    private EventRegistrar eventRegistry;

    /**
     * Does nothing for a null context. The extra keys here must match the ones readIntentExtras
     * reads back.
     */
    public static void start(Context context, long gameId, String gameName, String uin)
    {
        if (context == null)
        {
            return;
        }

        Intent i = new Intent(context, AccountGameRoleListActivity.class);
        // The long id is narrowed to int because readIntentExtras reads it with getIntExtra;
        // values beyond int range would wrap.
        i.putExtra("gameId", (int)gameId);
        i.putExtra("gameName", gameName);
        i.putExtra("param_uin", uin);

        context.startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before refreshTitle and loadRoles, both of which depend on uin.
        readIntentExtras();

        setContentView(LayoutIds.common_account_game_role_layout);

        refreshTitle();
        listView = (ListView)findViewById(ViewIds.add_game_listView);
        manualAddView = (TextView)findViewById(ViewIds.manual_add_game);
        manualAddView.setOnClickListener(manualAddListener);


        adapter = new RoleListAdapter(this, roleList);
        listView.setAdapter(adapter);

        // Events are registered before the first load so role changes during the request still
        // reach eventProc; onDestroy unregisters all of them.
        eventRegistry = new EventRegistrar();
        eventRegistry.register(EventId.ON_STG_ROLE_ADD, this);
        eventRegistry.register(EventId.ON_STG_ROLE_MOD, this);
        eventRegistry.register(EventId.ON_STG_ROLE_DEL, this);
        eventRegistry.register(EventId.ON_OPEN_HIDE_ROLE, this);
        eventRegistry.register(EventId.ON_COMMON_TWO_ROLE_CHANGE, this);

        loadRoles(uin);
    }

    private void readIntentExtras()
    {
        // Missing extras leave gameId at 0 and gameName and uin at null.
        gameId = getIntent().getIntExtra("gameId", 0);
        gameName = getIntent().getStringExtra("gameName");
        uin = getIntent().getStringExtra("param_uin");
    }

    private void refreshTitle()
    {
        // Looked up but not used further in this method.
        CircleImageView headIcon = (CircleImageView)findViewById(ViewIds.head_icon);

        //获取当前帐号的帐号类型
        Role role = RoleManager.getInstance().getAccountByUIN(uin);
        String accountDesc = "";
        if (role != null)
        {
            //显示角色名称
            if (!TextUtils.isEmpty(role.f_roleName))
            {
                setTitle(role.f_roleName);
            }
            else
            {
                setTitle(String.valueOf(uin));
            }

            //设置关联类型
            if (role.f_accountType == 1)
            {
                accountDesc = "QQ";
            }
            else if (role.f_accountType == 2)
            {
                accountDesc = "微信";
            }else if (role.f_accountType == 3){
                accountDesc = "Steam";
            }

            getSubTitleView().setText(accountDesc);
            getSubTitleView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reuses the shared empty layout, relabelling its button as a manual-add entry point. Only a
     * non-null, empty list counts as empty; null falls through to showing the list.
     */
    private void updateEmptyView(List<GameRoleItem> roles)
    {
        View emptyView = findViewById(ViewIds.nothing);
        Button gotoButton = (Button)emptyView.findViewById(ViewIds.back_index);
        gotoButton.setText("手动添加角色");
        gotoButton.setOnClickListener(manualAddListener);
        gotoButton.setVisibility(View.VISIBLE);

        if (roles != null && roles.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (eventRegistry != null)
        {
            eventRegistry.unregisterAll();
        }
    }

    /**
     * 加载游戏角色列表
     */
    private void loadRoles(String uin)
    {
        // hideProgress is called from roleListCallback on both success and failure, or from the
        // catch below when the request can't be built or sent.
        showProgress("数据加载中...");
        try
        {
            RoleListScene scene = new RoleListScene(uin, AccountMgr.getInstance().getMyselfUserId());
            scene.setCallback(roleListCallback);
            SceneCenter.getInstance().send(scene);
        }
        catch (NumberFormatException e)
        {
            // Treats the failure as an empty result, so the user gets the manual-add button
            // instead of a blank screen.
            e.printStackTrace();
            updateEmptyView(new ArrayList<GameRoleItem>());
            hideProgress();
        }
    }

    /**
     * 加载更多游戏角色
     */
    private void loadMoreRoles(int gameId, final int pos)
    {
        showProgress("数据加载中...");
        MoreRoleListScene scene = new MoreRoleListScene(uin, AccountMgr.getInstance().getMyselfUserId(), gameId);
        scene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject json, Object object)
            {
                if (code == 0 && subCode == 0)
                {
                    // Expects data.hasMore (0 meaning the server has nothing further) and
                    // data.roleList, an array of role objects.
                    JSONObject data = json.optJSONObject("data");
                    final int hasMore = data.optInt("hasMore");
                    JSONArray roleInfos = data.optJSONArray("roleList");

                    final List<GameRoleItem> moreRoles = new ArrayList<GameRoleItem>();

                    // A missing roleList array yields no roles, but the hasMore handling below
                    // still runs.
                    for (int i = 0; roleInfos != null && i < roleInfos.length(); i++)
                    {
                        GameRoleItem role = new GameRoleItem();
                        JSONObject roleInfo = roleInfos.optJSONObject(i);

                        // add is stored as vest: 1 shows the open icon and makes operateListener
                        // hide the role; anything else does the opposite.
                        role.vest = roleInfo.optInt("add");
                        role.roleName = roleInfo.optString("roleName");

                        JSONArray roleTexts = roleInfo.optJSONArray("roleText");
                        List<String> textList = new ArrayList<String>();
                        for (int j = 0; roleTexts != null && j < roleTexts.length(); j++)
                        {
                            // Each roleText entry is stringified and the pieces joined with "|".
                            // For example ["a","b"] becomes "a|b" and shows as the role
                            // description.
                            textList.add(roleTexts.opt(j).toString());
                        }
                        role.roleDesc = TextUtils.join("|", textList.toArray());
                        role.roleId = roleInfo.optLong("roleId");
                        role.roleIcon = roleInfo.optString("honorIcon");
                        role.level = roleInfo.optString("level", "");
                        role.areaId = (roleInfo.optInt("areaId"));
                        role.serverId = (roleInfo.optInt("serverId"));
                        // Type 0 makes these ordinary role rows, and gameId is stamped on so the
                        // statistics calls in operateListener have a game.
                        role.type = 0;
                        role.gameId = gameId;

                        moreRoles.add(role);
                    }

                    //没有更多角色，添加空holder
                    if (hasMore == 0)
                    {
                        // Type 4 is the "no more" footer row; FooterHolder hides its load-more
                        // text.
                        GameRoleItem role = new GameRoleItem();
                        role.type = 4;
                        role.icon = "";
                        role.gameName = "";
                        role.gameId = 0;

                        moreRoles.add(role);
                    }

                    runOnUiThread(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // When nothing is left, the load-more row at pos is removed so
                                    // the footer takes its place. Trace: [game, role, loadMore,
                                    // padding] with pos 2 and two new roles becomes [game, role,
                                    // r1, r2, footer, padding].
                                    if (hasMore == 0)
                                    {
                                        roleList.remove(pos);
                                    }

                                    // With hasMore non-zero the load-more row stays and is pushed
                                    // down behind the new roles: the same trace gives [game, role,
                                    // r1, r2, loadMore, padding]. Appending covers a pos at or
                                    // past the end.
                                    if (pos < roleList.size())
                                    {
                                        roleList.addAll(pos, moreRoles);
                                    }
                                    else
                                    {
                                        roleList.addAll(moreRoles);
                                    }

                                    adapter.notifyDataSetChanged();//刷新数据
                                    hideProgress();
                                }
                            }
                    );

                }
                else
                {
                    // On error the list is left unchanged and the server message is shown as a
                    // toast.
                    runOnUiThread(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    TGTToast.showToast(msg);
                                    hideProgress();
                                }
                            }
                    );
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Base holder for a role row. The subclasses reuse its view lookups and override or ignore
     * bindData for the other row types.
     */
    public static class RoleHolder
    {
        ImageView icon;
        TextView nameView;
        TextView descView;
        ImageView operateView;

        public RoleHolder(Context context, View view)
        {
            //引用布局
            icon = (ImageView)view.findViewById(ViewIds.role_icon);
            nameView = (TextView)view.findViewById(ViewIds.role_name);
            descView = (TextView)view.findViewById(ViewIds.role_desc);
            operateView = (ImageView)view.findViewById(ViewIds.role_operate);
        }

        public void bindData(Object item)
        {
            if (item instanceof GameRoleItem)
            {
                GameRoleItem gameRole = (GameRoleItem)item;
                ImageRequests.loadImage(gameRole.roleIcon, icon);
                nameView.setText(gameRole.roleName);
                descView.setText(gameRole.roleDesc);

                // vest 1 gets the open icon and every other value the hide icon, mirroring the
                // branch operateListener takes on the same field.
                if (gameRole.vest == 1)
                {
                    operateView.setImageResource(Drawable2.role_open_icon);
                }
                else
                {
                    operateView.setImageResource(Drawable2.role_hide_icon);
                }
            }
        }
    }

    /**
     * Holder for type 2 rows. Its click handler is attached in getView on every bind, because the
     * captured position changes as rows are inserted.
     */
    public static class LoadMoreHolder extends RoleHolder
    {
        TextView loadMoreView;

        public LoadMoreHolder(View view)
        {
            super(null, view);

            loadMoreView = (TextView)view.findViewById(ViewIds.load_more_role);
        }
    }

    /**
     * Holder for type 4 rows. It uses the same footer layout as the load-more row, with its text
     * hidden so the row stays blank.
     */
    public static class FooterHolder extends RoleHolder
    {
        TextView loadMoreView;

        public FooterHolder(View view)
        {
            super(null, view);

            loadMoreView = (TextView)view.findViewById(ViewIds.load_more_role);
            loadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for type 1 rows. It shows the game's icon, falling back to a placeholder, and the
     * game name, and hides the description and operate button that role rows use.
     */
    public static class GameItemHolder extends RoleHolder
    {

        public GameItemHolder(Context context, View view)
        {
            super(context, view);
        }

        @Override
        public void bindData(Object item)
        {
            if (item instanceof GameRoleItem)
            {
                GameRoleItem gameRole = (GameRoleItem)item;
                ImageLoadHelper.displayWithPlaceholder(gameRole.icon, icon, Drawable2.default_game_item_bg);
                nameView.setText(gameRole.gameName);
                descView.setVisibility(View.GONE);
                operateView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Turns GameRoleItem.type into one of five row layouts; getView documents the mapping.
     */
    class RoleListAdapter extends BaseAdapter
    {
        private List<GameRoleItem> items = new ArrayList<GameRoleItem>();
        private Context context;

        public RoleListAdapter(Context context, List<GameRoleItem> items)
        {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount()
        {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int i)
        {
            return items.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public int getViewTypeCount()
        {
            // Must stay above the largest type value used (4). ListView indexes its recycle pool
            // by getItemViewType, so a type of 5 or more would break recycling.
            return 5;
        }

        @Override
        public int getItemViewType(int position)
        {
            GameRoleItem role = items.get(position);
            // ListView only hands getView a recycled view from the same type pool, which is why
            // the tag casts in getView match the holder class created for that type.
            return role.type;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup)
        {
            RoleHolder holder = null;

            // Declared effectively final so the load-more click handler can capture it.
            GameRoleItem item = (GameRoleItem)getItem(position);

            // 0 角色, 1 游戏, 2 加载更多, 3 底部留白, 4 无更多
            if (view == null)
            {
                switch (item.type)
                {
                    case 0:
                    {
                        view = LayoutInflater.from(context).inflate(LayoutIds.game_role_item_layout, viewGroup, false);
                        holder = new RoleHolder(context, view);
                    }
                    break;
                    case 1:
                    {
                        view = LayoutInflater.from(context).inflate(LayoutIds.common_game_item_layout, viewGroup, false);
                        holder = new GameItemHolder(context, view);
                    }
                    break;
                    case 2:
                    {
                        view = LayoutInflater.from(context).inflate(LayoutIds.game_item_foot_layout, viewGroup, false);
                        holder = new LoadMoreHolder(view);
                    }
                    break;
                    case 3:
                    {
                        // Padding rows get no holder, so their tag is set to null and they are
                        // never bound.
                        view = LayoutInflater.from(context).inflate(LayoutIds.game_role_list_bottom_padding, viewGroup, false);
                    }
                    break;
                    case 4:
                    {
                        view = LayoutInflater.from(context).inflate(LayoutIds.game_item_foot_layout, viewGroup, false);
                        holder = new FooterHolder(view);
                    }
                    break;
                }
                if(view != null)
                {
                    view.setTag(holder);
                }
            }
            else
            {
                switch (item.type)
                {
                    case 0:
                    {
                        holder = (RoleHolder)view.getTag();
                    }
                    break;
                    case 1:
                    {
                        holder = (GameItemHolder)view.getTag();
                    }
                    break;
                    case 2:
                    {
                        holder = (LoadMoreHolder)view.getTag();
                    }
                    break;
                    case 4:
                    {
                        holder = (FooterHolder)view.getTag();
                    }
                    break;
                }
            }
            // Binding runs for both fresh and recycled views. Types 3 and 4 need no per-item data.
            switch (item.type)
            {
                case 2:
                {
                    ((LoadMoreHolder)holder).loadMoreView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Uses the row's current position; the handler is reattached on each
                            // bind so it stays correct after earlier rows shift.
                            loadMoreRoles(item.gameId, position);
                        }
                    });
                }
                break;
                case 0:
                {
                    holder.bindData(item);
                    holder.operateView.setOnClickListener(operateListener);
                    // The item is stored on the button so operateListener can recover which role
                    // was tapped.
                    holder.operateView.setTag(item);
                }
                break;
                case 1:
                {
                    holder.bindData(item);
                }
                break;

                default:
                    break;
            }

            return view;
        }

    }
    /**
     * Handles both the first load and the reload triggered by ON_COMMON_TWO_ROLE_CHANGE. The
     * isDestroyed_ check drops responses that arrive after the activity is gone.
     */
    private NetSceneCallback roleListCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject json,
                             Object object)
        {
            if (!isDestroyed_()) {
                if (code == 0 && subCode == 0) {

                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Expects data to be an array with one object per game.
                                    JSONArray heors = json.optJSONArray("data");
                                    // Clears before refilling, so a reload replaces the previous
                                    // rows, including any splices made by loadMoreRoles.
                                    roleList.clear();
                                    for (int i = 0; i < heors.length(); i++) {
                                        // parseList can yield several rows per object, appended in
                                        // server order.
                                        roleList.addAll(GameRoleItem.parseList(heors.optJSONObject(i)));
                                    }
                                    // The padding row is added only when something was parsed, so
                                    // an empty result still reaches updateEmptyView as an empty
                                    // list.
                                    if (!roleList.isEmpty()) {
                                        GameRoleItem paddingItem = new GameRoleItem();
                                        paddingItem.type = 3;
                                        roleList.add(paddingItem);
                                    }

                                    adapter.notifyDataSetChanged();
                                    updateEmptyView(roleList);
                                    hideProgress();
                                }
                            }
                    );

                } else {
                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    TGTToast.showToast(msg);
                                    // Keeps whatever rows were already loaded and only decides
                                    // between the list and the empty view.
                                    updateEmptyView(roleList);
                                    hideProgress();
                                }
                            }
                    );
                }
            }
        }
    };

    /**
     * 手动添加游戏角色
     */
    private View.OnClickListener manualAddListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Opens the manual add screen for the same uin. Any resulting role events come back
            // through eventProc.
            CommonAddGameActivity.launch(AccountGameRoleListActivity.this, uin);
        }
    };

    private View.OnClickListener emptyListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
        }
    };

    private View.OnClickListener operateListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The tag was set in getView for type 0 rows only, so this listener is only ever
            // attached to role items.
            final GameRoleItem item = (GameRoleItem)view.getTag();
            final Role role = GameRoleItem.toRole(item);


            // A public role (vest 1) is sent with add 0 to hide it; any other value is sent with
            // add 1 to publish it. The server decides the outcome, and the local flag changes only
            // on success.
            if (item.vest == 1)//1公开
            {
                showProgress("删除角色...");
                StatisticsReporter.reportRoleDelete(item.gameId);

                SetRoleAddScene scene = new SetRoleAddScene(
                        role.f_gameId, role.f_roleId, uin, 
                        role.f_roleName, 0, role.f_areaId,
                        role.f_serverId, role.f_stringLevel);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int code, int subCode, String msg, JSONObject jsontext, Object reqdata) {
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (code == 0 && subCode == 0) {
                                            // The local flag is updated after success rather than
                                            // reloading, so the row flips its icon at once; the
                                            // event lets other screens refresh their game tab.
                                            item.vest = 0;
                                            StatisticsReporter.reportRoleDeleteSuccess();
                                            adapter.notifyDataSetChanged();
                                            EventCenter.getInstance().post(EventId.ON_REFRESH_GAME_TAB, null);
                                        } else {
                                            showToast(msg);
                                            TLog.v("RoleOp", msg);
                                            StatisticsReporter.reportRoleDeleteFailure(code, subCode, msg, jsontext);
                                        }
                                        hideProgress();
                                    }
                                }
                        );
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
            else
            {
                showProgress("公开角色...");
                StatisticsReporter.reportRolePublish(role.f_gameId);

                SetRoleAddScene scene = new SetRoleAddScene(
                        role.f_gameId, role.f_roleId, uin, role.f_roleName, 1, 
                        role.f_areaId, role.f_serverId, role.f_stringLevel);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int code, int subCode, String msg, JSONObject jsontext, Object reqdata) {
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The publish path skips its UI work once the activity is
                                        // destroyed, and it hides progress before reporting the
                                        // result.
                                        if (isDestroyed_()) {
                                            return;
                                        }

                                        hideProgress();

                                        if (code == 0 && subCode == 0) {
                                            // Mirrors the hide branch: flip to 1 locally, redraw
                                            // and broadcast.
                                            item.vest = 1;
                                            StatisticsReporter.reportRolePublishSuccess(role.f_gameId);
                                            adapter.notifyDataSetChanged();
                                            EventCenter.getInstance().post(EventId.ON_REFRESH_GAME_TAB, null);
                                        } else {
                                            showToast(msg);
                                            TLog.v("RoleOp", msg);
                                            StatisticsReporter.reportRolePublishFailure(code, subCode, msg, jsontext, gameId);
                                        }
                                    }
                                }
                        );
                    }
                });
                SceneCenter.getInstance().send(scene);
            }

        }
    };

    @Override
    public void eventProc(EventId id, Object param)
    {
        switch (id)
        {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
            case ON_OPEN_HIDE_ROLE:
            {
                // Only Role payloads are handled. Work is posted to the UI thread because
                // refreshRole mutates roleList and may touch the adapter.
                if (!isDestroyed_() && param instanceof Role)
                {
                    final Role roleList = (Role)param;
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            refreshRole(roleList);
                        }
                    });
                }

            }
            break;
            case ON_COMMON_TWO_ROLE_CHANGE:
            {
                // Re-requests the full list without a progress dialog; the shared callback
                // rebuilds roleList, and a failure while building falls back to the empty view.
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    RoleListScene scene = new RoleListScene(uin, AccountMgr.getInstance().getMyselfUserId());

                                    scene.setCallback(roleListCallback);
                                    SceneCenter.getInstance().send(scene);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    updateEmptyView(new ArrayList<GameRoleItem>());
                                }
                            }
                        }
                );
            }
            break;
            default:
                break;
        }

    }

    /**
     * 刷新角色"隐藏/公开"
     */
    private void refreshRole(Role role)
    {
        // Every row whose roleId matches gets the new add value, so duplicate ids are all updated.
        // Only when nothing matched, or the list was empty, does it fall back to a full reload
        // through loadRoles, which shows the progress dialog.
        boolean hasRefresh = false;
        if (!roleList.isEmpty())
        {
            for (GameRoleItem gameRole : roleList)
            {
                if (gameRole.roleId == role.f_roleId)
                {
                    gameRole.vest = role.f_add;
                    hasRefresh = true;
                }
            }
        }
        if(hasRefresh){
        	adapter.notifyDataSetChanged();
        }else{
        	loadRoles(uin);
        }
    }

}
