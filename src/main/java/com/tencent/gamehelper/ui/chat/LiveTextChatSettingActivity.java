/*
 * Shows the settings screen for a live text chat group: host and guest avatar rows, online counts,
 * the group announcement and a pin-to-top switch. onCreate seeds the member lists from intent
 * extras, and loadGroupInfo refetches them on restart. Both paths feed JSON strings into
 * populateMembers, which parses them into LiveMember lists and binds them in rows of up to six
 * avatars. Long-pressing a host opens a popup whose single action asks the server to move that
 * host to the guest list, then rebuilds both lists locally. The pin switch writes the top time to
 * contact properties and to the matching session.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.app.main.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.CircleMemberInviteScene;
import com.tencent.gamehelper.netscene.GetGroupMembersScene;
import com.tencent.gamehelper.netscene.GroupNoticeScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTextChatSettingActivity extends BaseActivity {

    // A host or guest entry parsed from the member list JSON
    public static class LiveMember {
        public String         rawJson;
        public long           roleId;
        public String         roleName;
        public String         avatarUrl;
        public int            hostType;
        public int            sex;
        public boolean        online;
        public long           userId;
        public int            vest;
        public int            jumpType;

        /**
         * A null object leaves every field at its Java default, so roleId is 0 and hostType is 0
         * rather than -1. For a non-null object a missing "hostType" gives -1, and the long-press
         * popup only appears for members whose hostType is 0 or more.
         */
        public LiveMember(JSONObject obj) {
            if (obj != null) {
                rawJson = obj.toString();
                roleId = JsonUtil.optLong(obj, "roleId");
                roleName = obj.optString("roleName");
                avatarUrl = obj.optString("avatar");
                hostType = obj.optInt("hostType", -1);
                sex = obj.optInt("sex");
                // online becomes true if either "gameOnline" or "appOnline" equals 1; both flags
                // are checked and neither one resets it to false.
                int gameOnline = obj.optInt("gameOnline");
                if (gameOnline == 1) {
                    online = true;
                }
                int appOnline = obj.optInt("appOnline");
                if (appOnline == 1) {
                    online = true;
                }
                userId = JsonUtil.optLong(obj, "userId");
                vest = obj.optInt("vest");
                jumpType = obj.optInt("jumpType");
            }
        }

        /**
         * Two members are equal when their roleId matches, whatever their other fields hold. This
         * equality is what lets the move-to-guests path find a member in hostMembers and detect
         * duplicates in guestMembers.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            LiveMember that = (LiveMember)o;
            return roleId == that.roleId;
        }

        /**
         * Folds the 64-bit roleId into an int the same way Long.hashCode does, which keeps it
         * consistent with equals.
         */
        @Override
        public int hashCode() {
            return (int)(roleId ^ (roleId >>> 32));
        }
    }

    /**
     * Both lists only grow in populateMembers. Before calling it, callers must start with empty
     * lists (onCreate) or clear them (loadGroupInfo), or entries are doubled.
     */
    private List<LiveMember> hostMembers  = new ArrayList<>();
    private List<LiveMember> guestMembers = new ArrayList<>();

    /**
     * Read once from intent extras in onCreate; a missing extra leaves 0.
     */
    private long groupId;
    private long roleId;
    private int gameId;
    /**
     * Raw JSON arrays of hosts and guests, set from intent extras or from the group members
     * response. A null value is parsed as an empty array by populateMembers.
     */
    private String hostListJson;
    private String guestListJson;

    private LinearLayout hostListLayout;
    private LinearLayout guestListLayout;
    private TextView hostOnlineText;
    private TextView totalHostText;
    private TextView guestOnlineText;
    private TextView totalGuestText;
    private View announcementView;
    private View announceTipView;
    private CheckBox makeTopCheckBox;
    /**
     * Drives both guest labels. It comes from the "guestTotal" extra or the "onlineNum" field, and
     * grows by one when an online host is moved into guestMembers.
     */
    private int guestOnlineCount;
    /**
     * Holds the last announcement "data" object as a string, passed to the announcement board when
     * it is opened.
     */
    private String announcementJson;

    private View.OnClickListener hostFrameClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            LinearLayout avatarList = (LinearLayout)findViewById(R.id.hostframe);
            if (avatarList.getChildCount() > 1) {
                while (avatarList.getChildCount() > 1) {
                    avatarList.removeViewAt(avatarList.getChildCount() - 1);
                }
            }
            else {
                refreshHostAvatars();
            }
        }
    };

    /**
     * Refetches the group's hosts and guests and replaces the shown lists. It returns early on any
     * error code, a null response or a missing "data" object, leaving the current lists and labels
     * as they are.
     */
    private void loadGroupInfo() {
        GetGroupMembersScene scene = new GetGroupMembersScene(groupId);
        NetSceneCallback callback = new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int serverCode, String msg, JSONObject jsonData, Object retObject) {
                // Checking both codes and jsonData before touching the response means a failed
                // request changes nothing on screen.
                if (errCode != 0 || serverCode != 0 || jsonData == null) { return; }
                final JSONObject data = jsonData.optJSONObject("data");
                if (data == null) { return; }
                // All shared state is reset and repopulated inside this Runnable, so the lists and
                // views are only touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override public void run() {

                guestOnlineCount = 0;
                hostListJson = null;
                guestListJson = null;

                // Clearing here is required because populateMembers appends to hostMembers and
                // guestMembers.
                hostMembers.clear();
                guestMembers.clear();

                JSONArray hosts = data.optJSONArray("hosts");
                JSONArray list = data.optJSONArray("list");
                guestOnlineCount = data.optInt("onlineNum");

                // Only guests pass through limitList; hosts are copied whole into hostListJson.
                JSONArray limitList = new JSONArray();
                if(hosts != null) {
                    hostListJson = hosts.toString();
                }
                if(list != null) {
                    int size = list.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject member = list.optJSONObject(i);
                        if (member != null) {
                            // Copies non-null guest entries into limitList until its length passes
                            // 200; later entries are dropped from guestListJson.
                            if(limitList.length() <= 200){
                                limitList.put(member);
                            }
                        }
                    }

                    guestListJson = limitList.toString();
                }

                        populateMembers(hostListJson, guestListJson);
                    }
                });
            }
        };

        scene.setCallback(callback);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Opens the full member list only when a friendship record links this role to the group;
     * without one the tap does nothing.
     */
    private View.OnClickListener openMembersListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            RoleFriendShip rfs = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, groupId);
            if (rfs != null) {
                Intent i = new Intent(LiveTextChatSettingActivity.this, ChatMembersActivity.class);
                i.putExtra("CHAT_ROLE_FRIEND_SHIP", rfs);
                i.putExtra("CAN_LONG_PRESS", true);
                i.putExtra("groupId", groupId);
                i.putExtra("roleId", roleId);
                startActivity(i);
            }
        }
    };

    /**
     * Counts hosts whose online flag is set. For example, hosts with online values true, false,
     * true give 2. The null branch also yields 0, so the caller always gets a number.
     */
    private int countOnlineHosts() {
        int cnt;
        if(hostMembers != null) {
            cnt = 0;
            for (LiveMember member : hostMembers) {
                cnt = member.online ? cnt + 1 : cnt;
            }
        } else {
            cnt = 0;
        }

        return cnt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.livetext_chat_setting);

        Intent i = getIntent();
        groupId = i.getLongExtra("groupId", 0);
        GameEventReporter.reportGroupEvent23205(groupId);
        roleId = i.getLongExtra("roleId", 0);
        gameId = i.getIntExtra("gameId", 0);
        hostListJson = i.getStringExtra("hostlist");
        guestListJson = i.getStringExtra("guestlist");
        guestOnlineCount = i.getIntExtra("guestTotal", 0);

        setTitle(getString(R.string.group_chat_setting));

        hostListLayout = (LinearLayout)findViewById(R.id.hostlist);
        guestListLayout = (LinearLayout)findViewById(R.id.guestlist);
        // The guest row and its title share one listener, so tapping either opens the member list.
        guestListLayout.setOnClickListener(openMembersListener);
        findViewById(R.id.guestframetitle).setOnClickListener(openMembersListener);

        hostOnlineText = (TextView)findViewById(R.id.hostonline);
        totalHostText = (TextView)findViewById(R.id.totalhost);
        guestOnlineText = (TextView)findViewById(R.id.guestonline);
        totalGuestText = (TextView)findViewById(R.id.totalguest);
        announcementView = findViewById(R.id.announcement);
        // Starts the announcement request; its callback touches announcementView and
        // announceTipView through runOnUiThread.
        loadAnnouncement();
        announceTipView = findViewById(R.id.tv_announce_tip);
        makeTopCheckBox = (CheckBox)findViewById(R.id.tgt_chat_setting_cb_make_top);
        // Uses a click listener rather than a checked-change listener, so the setChecked call
        // below does not trigger onMakeTopChanged and write the value back.
        makeTopCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onMakeTopChanged();
            }
        });

        // check topSession existed
        ContactProperties properties = ContactPropertiesManager.getInstance().getContactProperties(groupId, roleId, 10);
        // A stored non-zero f_pushTopTime means the chat is pinned, so the box starts checked;
        // with no stored properties it stays unchecked.
        if (properties != null && properties.f_pushTopTime != 0) {
            makeTopCheckBox.setChecked(true);
        }

        // Both lists are empty at this point, so this first call fills them from the intent extras
        // alone.
        populateMembers(hostListJson, guestListJson);
    }

    /**
     * Parses the host JSON into hostMembers, sorts it, parses the guest JSON into guestMembers,
     * then updates the count labels and avatar rows. A null string is treated as an empty array. A
     * malformed string is logged and skipped, leaving that list as it was, and binding still runs.
     */
    private void populateMembers(String hostListJson, String groupListJson) {
        try
        {
            JSONArray members = new JSONArray(hostListJson != null ? hostListJson : "[]");
            int size = members.length();
            for (int i = 0; i < size; i++)
            {
                JSONObject member = members.optJSONObject(i);

                if (member != null)
                {
                    LiveMember lm = new LiveMember(member);
                    hostMembers.add(lm);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Sorts hosts by descending hostType. For example, hostType values 0, 2, 1 become 2, 1, 0,
        // so the hostType 2 member, which bindAvatarRow draws with a border, comes first.
        Collections.sort(hostMembers, new Comparator() {
            public int compare(Object first, Object second) {
                return this.compareByHostType((LiveMember) first, (LiveMember) second);
            }

            private int compareByHostType(LiveMember o1, LiveMember o2) {
                int x1 = o1.hostType;
                int x2 = o2.hostType;
                return x2 - x1;
            }
        });
        try
        {
            JSONArray members = new JSONArray(groupListJson != null ? groupListJson : "[]");
            int size = members.length();
            for (int i = 0; i < size; i++)
            {
                JSONObject member = members.optJSONObject(i);

                if (member != null)
                {
                    LiveMember lm = new LiveMember(member);
                    guestMembers.add(lm);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The total host label counts every parsed host, online or not, while the first label
        // counts only online hosts.
        hostOnlineText.setText("主持" + countOnlineHosts() + "人在线");
        totalHostText.setText(hostMembers.size() + "人");
        bindAvatarRow(hostMembers, hostListLayout);

        // Both guest labels show guestOnlineCount, not guestMembers.size(), so they can differ
        // from the number of guest avatars.
        guestOnlineText.setText("成员" + guestOnlineCount + "人在线");
        totalGuestText.setText(guestOnlineCount + "人");
        // bindAvatarRow fills only six slots, so these two rows show at most the first six hosts
        // and six guests. The full host list is laid out in rows by refreshHostAvatars.
        bindAvatarRow(guestMembers, guestListLayout);
        refreshHostAvatars();

    }

    /**
     * Rebuilds the host frame as one inflated row per six hosts, rounding up. For example, 13
     * hosts give 13/6 = 2 and a remainder of 1, so 3 rows. With no hosts the frame is emptied and
     * no rows are added.
     */
    private void refreshHostAvatars() {
        LinearLayout avatarList = (LinearLayout)findViewById(R.id.hostframe);
        int row = hostMembers.size()/6;
        if(hostMembers.size()%6 > 0) {
            row++;
        }
        // Clearing first keeps repeated calls from stacking duplicate rows.
        avatarList.removeAllViews();
        for(int i = 0; i < row; i++){
            // The row is inflated with no parent, so its size is given by the layout params at
            // addView.
            LinearLayout avatarRow = (LinearLayout) LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(R.layout.livetext_chat_setting_avatar, null);
            List<LiveMember> avatarData = null;

            // Non-last rows take the slice from i*6 to i*6+7. Its end stays in range because any
            // row after i means at least i*6+7 members. Since bindAvatarRow reads only the first
            // six entries, row i shows members i*6 to i*6+5. For example, 10 hosts give slices
            // 0..7 and 6..10, showing members 0-5 and 6-9.
            if(i == row - 1) {
                avatarData = hostMembers.subList(i*6, hostMembers.size());
            }else {
                avatarData = hostMembers.subList(i*6, i*6 + 7);
            }

            bindAvatarRow(avatarData, avatarRow);

            avatarList.addView(avatarRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * When the click listener runs, the box has already toggled, so isChecked is the new state. A
     * pin stores the current time in seconds and an unpin stores 0. The result is saved to contact
     * properties first and then copied to the chat's session, so both hold the same f_pushTopTime.
     */
    private void onMakeTopChanged() {
        boolean checked = makeTopCheckBox.isChecked();
        ContactProperties properties = ContactPropertiesManager.getInstance().getContactProperties(groupId, roleId, 10);
        if (properties != null) {
            if (checked) {
                properties.f_pushTopTime = System.currentTimeMillis() / 1000;
                GameEventReporter.reportGameEventByType(21418, 501);
            } else {
                properties.f_pushTopTime = 0;
                GameEventReporter.reportGameEventByType(21419, 501);
            }
        } else {
            // With no stored properties, a new record keyed by this group and role is built so
            // that the pin state can still be saved.
            properties = new ContactProperties();
            properties.f_properType = 10;
            properties.f_belongToRoleId = roleId;
            properties.f_roleId = groupId;
            if (checked) {
                properties.f_pushTopTime = System.currentTimeMillis() / 1000;
                GameEventReporter.reportGameEventByType(21418, 501);
            } else {
                properties.f_pushTopTime = 0;
                GameEventReporter.reportGameEventByType(21419, 501);
            }
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(properties, false);

        Session session;
        // The session key depends on the group type. For a chat group it uses type 10 with the
        // game id, otherwise type 0 with the role id. If no session exists, only the properties
        // are updated.
        int groupType = ContactManager.getInstance().getGroupTypeFromGroupId(groupId);
        if (groupType > 0 && RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(groupType, true))) {
            session = SessionMgr.getInstance().getSession(10, groupId, gameId);
        } else {
            session = SessionMgr.getInstance().getSession(0, groupId, roleId);
        }
        if (session != null) {
            session.f_pushTopTime = properties.f_pushTopTime;
            SessionStorage.getInstance().update(session);
        }
    }

    /**
     * Reads the LiveMember that bindAvatarRow tagged under R.id.image_data and opens that member's
     * header page. Views without a LiveMember tag are ignored.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            Object obj = v.getTag(R.id.image_data);
            if(obj instanceof LiveMember) {
                LiveMember member = (LiveMember)obj;
                CommonHeaderItem item = ContactHeaderBuilder.fromChatSettings(member);
                ComAvatarViewGroup.jumpByItem(LiveTextChatSettingActivity.this, item);
            }
        }
    };

    /**
     * Shows a single-action popup above a host avatar. This only happens when this group's contact
     * has f_hostType 2 and the pressed member's hostType is 0 or more, and the action text and
     * handler are set only when the member's hostType is 1. The listener returns true in every
     * case, so the long press is consumed even when no popup appears.
     */
    private View.OnLongClickListener avatarLongClickListener = new View.OnLongClickListener() {

        @Override public boolean onLongClick(View v) {
            Object obj = v.getTag(R.id.about_version_code);
            if(obj instanceof LiveMember) {
                Contact contact = ContactManager.getInstance().getContact(groupId);
                if(contact != null){
                    if(contact.f_hostType == 2) {
                        final LiveMember member = (LiveMember)v.getTag(R.id.about_version_code);
                        if(member.hostType >= 0){
                            View inflate = LayoutInflater.from(LiveTextChatSettingActivity.this).inflate(R.layout.chat_action_layout, null);
                            // The two -2 values are WRAP_CONTENT for width and height. With
                            // focusable true, the popup takes touches until it is dismissed.
                            final PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                            popupWindow.setTouchable(true);
                            popupWindow.setOutsideTouchable(true);
                            // Setting a transparent background is what makes outside touches
                            // dismiss the popup, along with setOutsideTouchable.
                            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                            // Hides every other action and divider plus the triangle, leaving
                            // funtion4 as the only button.
                            inflate.findViewById(R.id.funtion1).setVisibility(View.GONE);
                            inflate.findViewById(R.id.divider1).setVisibility(View.GONE);
                            inflate.findViewById(R.id.funtion2).setVisibility(View.GONE);
                            inflate.findViewById(R.id.divider2).setVisibility(View.GONE);
                            inflate.findViewById(R.id.funtion3).setVisibility(View.GONE);
                            inflate.findViewById(R.id.divider3).setVisibility(View.GONE);
                            inflate.findViewById(R.id.funtion5).setVisibility(View.GONE);
                            inflate.findViewById(R.id.divider4).setVisibility(View.GONE);
                            inflate.setBackgroundResource(R.drawable.chat_action_single_selector);
                            inflate.findViewById(R.id.triangle).setVisibility(View.GONE);
                            TextView textView = (TextView)inflate.findViewById(R.id.funtion4);
                            int tvXlen = DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 10.0F);
                            int tvylen = DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 5.0F);
                            textView.setPadding(tvXlen, tvylen, tvXlen, tvylen);
                            textView.setTextColor(Color.WHITE);
                            // Measuring UNSPECIFIED gives the popup a measured size
                            // before it is shown, which the offset below needs.
                            inflate.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            if(member.hostType == 1) {
                                textView.setText("移至下屏");
                                textView.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View view)
                                    {
                                        popupWindow.dismiss();

                                        showProgress("请稍后...");
                                        // Asks the server to move the pressed member off the host
                                        // list. Nothing changes locally until the callback reports
                                        // success on the UI thread.
                                        CircleMemberInviteScene scene = new CircleMemberInviteScene(roleId, groupId, member.roleId, 0);
                                        NetSceneCallback callback = new NetSceneCallback()
                                        {
                                            @Override
                                            public void onNetEnd(final int errCode, final int serverCode, final String msg, JSONObject jsonData, Object retObject)
                                            {
                                                runOnUiThread(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        hideProgress();
                                                        if(errCode == 0 && serverCode == 0) {
                                                            // On success the member is marked hostType 0,
                                                            // removed from hostMembers by roleId, counted out of
                                                            // the host labels and the host frame is rebuilt. It
                                                            // is then added to the front of the guest list if it
                                                            // is online and not already there.
                                                            member.hostType = 0;
                                                            int index = -1;
                                                            for(int i = 0; i < hostMembers.size(); i++){
                                                                if(hostMembers.get(i).equals(member)){
                                                                    index = i;
                                                                    break;
                                                                }
                                                            }
                                                            if(index >= 0){
                                                                hostMembers.remove(index);
                                                                TextView hostOnlineTV = (TextView)findViewById(R.id.hostonline);
                                                                TextView totalHostTV = (TextView)findViewById(R.id.totalhost);
                                                                hostOnlineTV.setText("主持" + countOnlineHosts() + "人在线");
                                                                totalHostTV.setText(hostMembers.size() + "人");
                                                                // Re-sorting keeps the descending hostType order, so
                                                                // the remaining hostType 2 members stay first after
                                                                // the removal.
                                                                Collections.sort(hostMembers, new Comparator()
                                                                {
                                                                    public int compare(Object first, Object second)
                                                                    {
                                                                        return this.compareByHostType((LiveMember)first, (LiveMember)second);
                                                                    }

                                                                    private int compareByHostType(LiveMember o1, LiveMember o2)
                                                                    {
                                                                        int x1 = o1.hostType;
                                                                        int x2 = o2.hostType;
                                                                        return x2 - x1;
                                                                    }
                                                                });

                                                                LinearLayout avatarList = (LinearLayout)findViewById(R.id.hostframe);
                                                                // Rebuilds the host frame with the same six-per-row
                                                                // slicing as refreshHostAvatars. When the last host
                                                                // is removed, the frame is hidden instead of left
                                                                // empty.
                                                                if(hostMembers.size() > 0) {
                                                                    avatarList.setVisibility(View.VISIBLE);
                                                                    avatarList.removeAllViews();
                                                                    int row = hostMembers.size() / 6;
                                                                    if (hostMembers.size() % 6 > 0) {
                                                                        row++;
                                                                    }
                                                                    for (int i = 0; i < row; i++) {
                                                                        LinearLayout avatarRow = (LinearLayout) LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(R.layout.livetext_chat_setting_avatar, null);
                                                                        List<LiveMember> avatarData = null;

                                                                        if (i == row - 1) {
                                                                            avatarData = hostMembers.subList(i * 6, hostMembers.size());
                                                                        } else {
                                                                            avatarData = hostMembers.subList(i * 6, i * 6 + 7);
                                                                        }

                                                                        bindAvatarRow(avatarData, avatarRow);

                                                                        avatarList.addView(avatarRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                                    }
                                                                }else{
                                                                    avatarList.removeAllViews();
                                                                    avatarList.setVisibility(View.GONE);
                                                                }
                                                            }
                                                            // Searches guestMembers by roleId so that a member
                                                            // already listed as a guest is not added a second
                                                            // time.
                                                            boolean isCreated = false;
                                                            for(int i = 0; i < guestMembers.size(); i++){
                                                                if(guestMembers.get(i).equals(member)){
                                                                    isCreated = true;
                                                                    break;
                                                                }
                                                            }
                                                            if(!isCreated){
                                                                // Only an online member is added, and it is added at
                                                                // index 0 so that it falls among the six shown guest
                                                                // avatars. guestOnlineCount goes up to match.
                                                                if(member.online) {
                                                                    guestMembers.add(0, member);
                                                                    guestOnlineCount++;
                                                                }
                                                            }
                                                            TextView guestOnlineTV = (TextView)findViewById(R.id.guestonline);
                                                            TextView totalGuestTV = (TextView)findViewById(R.id.totalguest);
                                                            guestOnlineTV.setText("成员" + guestOnlineCount + "人在线");
                                                            totalGuestTV.setText(guestOnlineCount + "人");
                                                            // Rebinding the guest row refreshes its first six
                                                            // slots to include the member just added.
                                                            bindAvatarRow(guestMembers, (ViewGroup) findViewById(R.id.guestlist));

                                                            TGTToast.showToast("移至下屏成功");

                                                        }else{
                                                            TGTToast.showToast("" + msg);
                                                        }
                                                    }
                                                });
                                            }
                                        };
                                        scene.setCallback(callback);
                                        SceneCenter.getInstance().send(scene);
                                    }
                                });
                                // The x offset centres the popup on the avatar and the y offset
                                // lifts it above. For example, an avatar of 100 by 100 and a popup
                                // of 60 by 40 give x = (100 - 60) / 2 = 20 and y = -100 - 40 =
                                // -140, so the popup sits flush on top of the avatar.
                                popupWindow.showAsDropDown(v, (v.getWidth() - inflate.getMeasuredWidth()) / 2, 0 - v.getHeight() - inflate.getMeasuredHeight());
                            }
                        }
                    }
                }
            }

            return true;
        }
    };

    /**
     * Binds up to six members to the fixed slots host1 to host6 and sex1 to sex6 inside
     * avatarFrame. Entries after the sixth are ignored. A null or empty list hides the whole
     * frame. Any exception, such as a slot id missing from the frame's layout, is swallowed and
     * can leave the row partly bound.
     */
    private void bindAvatarRow(List<LiveMember> avatars, ViewGroup avatarFrame)
    {
        try {
            if(avatars != null && avatars.size() > 0) {
                avatarFrame.setVisibility(View.VISIBLE);

                int bigCircleBorder = DisplayUtil.dpToPx(GameEnv.getInstance().getContext(), 2);
                LiveMember member = null;
                CircleImageView host1 = (CircleImageView) avatarFrame.findViewById(R.id.host1);
                ImageView sex1 = (ImageView) avatarFrame.findViewById(R.id.sex1);
                // All borders are reset to 0 before binding, so a reused row does not keep a
                // highlight from a member that was shown there before.
                host1.setBorderWidth(0);
                CircleImageView host2 = (CircleImageView) avatarFrame.findViewById(R.id.host2);
                ImageView sex2 = (ImageView) avatarFrame.findViewById(R.id.sex2);
                host2.setBorderWidth(0);
                CircleImageView host3 = (CircleImageView) avatarFrame.findViewById(R.id.host3);
                ImageView sex3 = (ImageView) avatarFrame.findViewById(R.id.sex3);
                host3.setBorderWidth(0);
                CircleImageView host4 = (CircleImageView) avatarFrame.findViewById(R.id.host4);
                ImageView sex4 = (ImageView) avatarFrame.findViewById(R.id.sex4);
                host4.setBorderWidth(0);
                CircleImageView host5 = (CircleImageView) avatarFrame.findViewById(R.id.host5);
                ImageView sex5 = (ImageView) avatarFrame.findViewById(R.id.sex5);
                host5.setBorderWidth(0);
                CircleImageView host6 = (CircleImageView) avatarFrame.findViewById(R.id.host6);
                ImageView sex6 = (ImageView) avatarFrame.findViewById(R.id.sex6);
                host6.setBorderWidth(0);
                // Slot k is filled when the list has more than k-1 entries. For example, 4 members
                // fill host1 to host4 and blank host5 and host6. Each filled slot tags the member
                // under two keys, one read by the click listener and one by the long-press
                // listener.
                if (avatars.size() > 0) {
                    host1.setVisibility(View.VISIBLE);
                    member = avatars.get(0);
                    ImageRequests.loadImageWithOptions(member.avatarUrl, host1, DefaultImageOptions.defaultAvatarOptions);
                    host1.setTag(R.id.image_data, member);
                    host1.setOnClickListener(avatarClickListener);
                    host1.setTag(R.id.about_version_code, member);
                    host1.setOnLongClickListener(avatarLongClickListener);
                    // Only members with hostType 2 get a border, 2dp wide.
                    if(member.hostType == 2) {
                        host1.setBorderColor(-435704);
                        host1.setBorderWidth(bigCircleBorder);
                    }
                    sex1.setVisibility(View.VISIBLE);
                    // sex 1 and 2 pick an icon; any other value hides the icon while keeping its
                    // space.
                    if(member.sex == 1) {
                        sex1.setImageResource(R.drawable.contact_male);
                    }else if(member.sex == 2){
                        sex1.setImageResource(R.drawable.contact_female);
                    }else {
                        sex1.setVisibility(View.INVISIBLE);
                    }
                }else {
                    // Unused slots become INVISIBLE, not GONE, so the filled slots keep their
                    // positions. Their listeners are removed so a blank slot does not respond to
                    // touches with a stale member tag.
                    host1.setVisibility(View.INVISIBLE);
                    host1.setOnClickListener(null);
                    host1.setOnLongClickListener(null);
                    sex1.setVisibility(View.INVISIBLE);
                }
                if (avatars.size() > 1) {
                    host2.setVisibility(View.VISIBLE);
                    member = avatars.get(1);
                    ImageRequests.loadImageWithOptions(member.avatarUrl, host2, DefaultImageOptions.defaultAvatarOptions);
                    host2.setTag(R.id.image_data, member);
                    host2.setOnClickListener(avatarClickListener);
                    host2.setTag(R.id.about_version_code, member);
                    host2.setOnLongClickListener(avatarLongClickListener);
                    if(member.hostType == 2) {
                        host2.setBorderColor(-435704);
                        host2.setBorderWidth(bigCircleBorder);
                    }
                    sex2.setVisibility(View.VISIBLE);
                    if(member.sex == 1) {
                        sex2.setImageResource(R.drawable.contact_male);
                    }else if(member.sex == 2){
                        sex2.setImageResource(R.drawable.contact_female);
                    }else {
                        sex2.setVisibility(View.INVISIBLE);
                    }
                }else {
                    host2.setVisibility(View.INVISIBLE);
                    host2.setOnClickListener(null);
                    host2.setOnLongClickListener(null);
                    sex2.setVisibility(View.INVISIBLE);
                }
                if (avatars.size() > 2) {
                    host3.setVisibility(View.VISIBLE);
                    member = avatars.get(2);
                    ImageRequests.loadImageWithOptions(member.avatarUrl, host3, DefaultImageOptions.defaultAvatarOptions);
                    host3.setTag(R.id.image_data, member);
                    host3.setOnClickListener(avatarClickListener);
                    host3.setTag(R.id.about_version_code, member);
                    host3.setOnLongClickListener(avatarLongClickListener);
                    if(member.hostType == 2) {
                        host3.setBorderColor(-435704);
                        host3.setBorderWidth(bigCircleBorder);
                    }
                    sex3.setVisibility(View.VISIBLE);
                    if(member.sex == 1) {
                        sex3.setImageResource(R.drawable.contact_male);
                    }else if(member.sex == 2){
                        sex3.setImageResource(R.drawable.contact_female);
                    }else {
                        sex3.setVisibility(View.INVISIBLE);
                    }
                }else {
                    host3.setVisibility(View.INVISIBLE);
                    host3.setOnClickListener(null);
                    host3.setOnLongClickListener(null);
                    sex3.setVisibility(View.INVISIBLE);
                }
                if (avatars.size() > 3) {
                    host4.setVisibility(View.VISIBLE);
                    member = avatars.get(3);
                    ImageRequests.loadImageWithOptions(member.avatarUrl, host4, DefaultImageOptions.defaultAvatarOptions);
                    host4.setTag(R.id.image_data, member);
                    host4.setOnClickListener(avatarClickListener);
                    host4.setTag(R.id.about_version_code, member);
                    host4.setOnLongClickListener(avatarLongClickListener);
                    if(member.hostType == 2) {
                        host4.setBorderColor(-435704);
                        host4.setBorderWidth(bigCircleBorder);
                    }
                    sex4.setVisibility(View.VISIBLE);
                    if(member.sex == 1) {
                        sex4.setImageResource(R.drawable.contact_male);
                    }else if(member.sex == 2){
                        sex4.setImageResource(R.drawable.contact_female);
                    }else {
                        sex4.setVisibility(View.INVISIBLE);
                    }
                }else {
                    host4.setVisibility(View.INVISIBLE);
                    host4.setOnClickListener(null);
                    host4.setOnLongClickListener(null);
                    sex4.setVisibility(View.INVISIBLE);
                }
                if (avatars.size() > 4) {
                    host5.setVisibility(View.VISIBLE);
                    member = avatars.get(4);
                    ImageRequests.loadImageWithOptions(member.avatarUrl, host5, DefaultImageOptions.defaultAvatarOptions);
                    host5.setTag(R.id.image_data, member);
                    host5.setOnClickListener(avatarClickListener);
                    host5.setTag(R.id.about_version_code, member);
                    host5.setOnLongClickListener(avatarLongClickListener);
                    if(member.hostType == 2) {
                        host5.setBorderColor(-435704);
                        host5.setBorderWidth(bigCircleBorder);
                    }
                    sex5.setVisibility(View.VISIBLE);
                    if(member.sex == 1) {
                        sex5.setImageResource(R.drawable.contact_male);
                    }else if(member.sex == 2){
                        sex5.setImageResource(R.drawable.contact_female);
                    }else {
                        sex5.setVisibility(View.INVISIBLE);
                    }
                }else {
                    host5.setVisibility(View.INVISIBLE);
                    host5.setOnClickListener(null);
                    host5.setOnLongClickListener(null);
                    sex5.setVisibility(View.INVISIBLE);
                }
                if (avatars.size() > 5) {
                    host6.setVisibility(View.VISIBLE);
                    member = avatars.get(5);
                    ImageRequests.loadImageWithOptions(member.avatarUrl, host6, DefaultImageOptions.defaultAvatarOptions);
                    host6.setTag(R.id.image_data, member);
                    host6.setOnClickListener(avatarClickListener);
                    host6.setTag(R.id.about_version_code, member);
                    host6.setOnLongClickListener(avatarLongClickListener);
                    if(member.hostType == 2) {
                        host6.setBorderColor(-435704);
                        host6.setBorderWidth(bigCircleBorder);
                    }
                    sex6.setVisibility(View.VISIBLE);
                    if(member.sex == 1) {
                        sex6.setImageResource(R.drawable.contact_male);
                    }else if(member.sex == 2){
                        sex6.setImageResource(R.drawable.contact_female);
                    }else {
                        sex6.setVisibility(View.INVISIBLE);
                    }
                }else {
                    host6.setVisibility(View.INVISIBLE);
                    host6.setOnClickListener(null);
                    host6.setOnLongClickListener(null);
                    sex6.setVisibility(View.INVISIBLE);
                }
            }else {
                avatarFrame.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    /**
     * Fetches the group notice and, on success, makes the announcement row open the board and sets
     * the new-notice tip. A null response or missing "data" throws inside the try and is logged,
     * leaving the row without a click listener and the tip unchanged.
     */
    private void loadAnnouncement() {
        GroupNoticeScene scene = new GroupNoticeScene(gameId, roleId, groupId);
        NetSceneCallback callback = new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int serverCode, String msg, JSONObject jsonData, Object retObject) {
                if (errCode != 0 || serverCode != 0) { return; }

                try {
                    JSONObject data = jsonData.getJSONObject("data");
                    announcementJson = data.toString();
                    final boolean isManager = data.optBoolean("isManager");
                    // noticeTime is read as an int and compared with the stored open time, which
                    // openAnnouncementBoard writes in seconds.
                    final long newTime = data.optInt("noticeTime");
                    final long lastClickTime = PrefsHelper.getDefault().getLong2("KEY_CHAT_CLICK_NOTICE_CONFIG");

                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            announcementView.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    openAnnouncementBoard();
                                }
                            });
                            // Show the tip only for non-managers when a newer notice exists
                            if (isManager || newTime <= lastClickTime) {
                                announceTipView.setVisibility(View.GONE);
                            } else {
                                announceTipView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) { e.printStackTrace(); }
            }
        };

        scene.setCallback(callback);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Coming back from another screen refreshes the announcement tip and the member lists,
     * including after a move or a notice read.
     */
    @Override protected void onRestart() {
        super.onRestart();
        loadAnnouncement();
        loadGroupInfo();
    }

    private void openAnnouncementBoard() {
        Intent intent = new Intent(this, AnnounceBoardActivity.class);
        intent.putExtra("data", announcementJson);
        intent.putExtra("groupId", groupId);
        startActivity(intent);

        // 记录公告打开时间
        long currentTime = System.currentTimeMillis() / 1000;
        // The time is stored in seconds so that it can be compared directly with the server's
        // noticeTime in loadAnnouncement.
        PrefsHelper.getDefault().putLong2("KEY_CHAT_CLICK_NOTICE_CONFIG", currentTime);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
