/*
 * Shows a horizontal row of member avatars for a ship. refresh() asks for the members' first page
 * and swaps the parsed contacts into the list on the GameEnv handler. With auto refresh on,
 * refresh() and refreshTask keep calling each other once a minute. setShip must come before
 * refresh() does anything, and setListView attaches the adapter. A tap opens the member list only
 * when clicks are enabled.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.GroupMemberListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.chat.ChatMembersActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of member avatars over a chat room: the first page of the room's members, loaded for
 * the ship (role and group), again every minute while auto refresh is on. A tap opens the member
 * list when clicks are enabled.
 */
public class AvatarListController {

    /**
     * One minute, in milliseconds.
     */
    private static final long REFRESH_INTERVAL = 60 * 1000L;

    /**
     * While null, refresh() sends nothing and taps open nothing.
     */
    private RoleFriendShip ship;
    private RecyclerView listView;
    /**
     * Replaced only in the runnable posted to the GameEnv handler, the same handler that runs
     * refreshTask.
     */
    private final List<Contact> members = new ArrayList<>();
    private final AvatarAdapter adapter = new AvatarAdapter();
    private boolean autoRefresh;
    private boolean clickEnabled;

    /**
     * Checks the flag when it runs, so the refresh chain stops once auto refresh has been turned
     * off.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (autoRefresh) {
                refresh();
            }
        }
    };

    public void setShip(RoleFriendShip ship) {
        this.ship = ship;
    }

    public RecyclerView getListView() {
        return listView;
    }

    /**
     * A null view is accepted and skips setup.
     */
    public void setListView(RecyclerView listView) {
        this.listView = listView;
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            listView.setAdapter(adapter);
        }
    }

    /** Loads the members' first page. */
    public void refresh() {
        if (ship == null) {
            return;
        }
        // Always asks for page 1; the row shows only the first page.
        GroupMemberListScene scene = new GroupMemberListScene(ship, 1);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject json, Object arg) {
                // On failure the avatars already shown stay as they are.
                if (json == null || errCode != 0 || subCode != 0) {
                    return;
                }
                // Built in the network callback; contacts that parse to null are skipped.
                final List<Contact> page = new ArrayList<>();
                JSONObject data = json != null && errCode == 0 && subCode == 0 ? json.optJSONObject("data") : null;
                JSONArray list = data != null ? data.optJSONArray("list") : null;
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        Contact contact = Contact.parseContact(list.optJSONObject(i));
                        if (contact != null) {
                            page.add(contact);
                        }
                    }
                }
                // The swap and notify run on the handler, where the adapter also reads members.
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        members.clear();
                        members.addAll(page);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
        // Any pending task is removed before a new one is posted, so at most one is queued, and a
        // manual refresh restarts the minute.
        GameEnv.getInstance().getHandler().removeCallbacks(refreshTask);
        if (autoRefresh) {
            GameEnv.getInstance().getHandler().postDelayed(refreshTask, REFRESH_INTERVAL);
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        // Turning auto refresh on waits a full minute before the first load; turning it off
        // removes the pending task.
        this.autoRefresh = autoRefresh;
        GameEnv.getInstance().getHandler().removeCallbacks(refreshTask);
        if (autoRefresh) {
            GameEnv.getInstance().getHandler().postDelayed(refreshTask, REFRESH_INTERVAL);
        }
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    private void openMembers(Context context) {
        // Taps need both clickEnabled and a ship.
        if (!clickEnabled || ship == null) {
            return;
        }
        Intent intent = new Intent(context, ChatMembersActivity.class);
        intent.putExtra("CHAT_ROLE_FRIEND_SHIP", ship);
        // groupId carries the ship's f_roleId, and roleId carries its f_belongToRoleId.
        intent.putExtra("groupId", ship.f_roleId);
        intent.putExtra("roleId", ship.f_belongToRoleId);
        context.startActivity(intent);
    }

    private class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // A 32 dp square with a right margin of size/8. At density 2 that is 64 px with a 8 px
            // margin.
            int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.rightMargin = size / 8;
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every avatar opens the whole member list, not that member.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMembers(v.getContext());
                }
            });
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Contact contact = members.get(position);
            // Uses the user's avatar, or the role icon when the avatar is empty.
            String icon = !TextUtils.isEmpty(contact.f_avatar) ? contact.f_avatar : contact.f_roleIcon;
            Glide.with(holder.itemView.getContext()).load(icon).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    }
}
