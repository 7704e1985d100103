/*
 * Holds a RecyclerView list of ChatVip avatars with an optional header entry, an entry whose
 * roleId is -1, kept at index 0. addVip and addVips skip entries that match an existing role id or
 * avatar. They then trim the oldest entries after the header down to maxVipCount and refresh both
 * the list and the header's count text. Tapping an avatar either opens that vip's profile or,
 * depending on clickMode, fetches the group member list and opens LiveTextChatSettingActivity with
 * the hosts and guests.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.base.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ChatVip;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.GetGroupMembersScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.chat.LiveTextChatSettingActivity;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatVipAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Entries in display order; an entry with roleId -1 at index 0 is the header and every other
     * entry is an avatar.
     */
    private List<ChatVip> vipList = new ArrayList<>();
    /**
     * 0 opens the tapped vip's profile, 1 fetches the member list; any other value only reports
     * the event.
     */
    private int clickMode;
    /**
     * Cap on the list size with the header counted, so with a header a cap of 5 leaves 4 avatars;
     * 0 or less disables trimming.
     */
    private int maxVipCount;
    /**
     * Supplies the group id (f_roleId) and the owning role id (f_belongToRoleId) used by
     * showMemberList.
     */
    private RoleFriendShip friendShip;

    /**
     * Latest inflated header row, kept so updateHeaderCount can rewrite its text directly; null
     * before any header is created and after removeHeader.
     */
    private View headerView;

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.vip_avatar) {
                if (clickMode == 0) {
                    // onBindViewHolder stores the bound ChatVip on the avatar under R.id.role_id.
                    ChatVip chatVip = (ChatVip) view.getTag(R.id.role_id);

                    CommonHeaderItem headerItem = ContactHeaderBuilder.fromChatVip(chatVip);
                    ComAvatarViewGroup.jumpByItem(context, headerItem);
                } else if (clickMode == 1) {
                    showMemberList();
                }
                // Reported for every avatar tap, whichever mode ran.
                GameEventReporter.reportEvent();
            }
        }
    };

    public ChatVipAdapter(Context context, RoleFriendShip friendShip) {
        this.context = context;
        this.friendShip = friendShip;
    }

    @Override
    public int getItemViewType(int position) {
        ChatVip chatVip = vipList.get(position);
        // The header marker roleId -1 maps to view type -1 and all other entries to -2;
        // onCreateViewHolder and onBindViewHolder branch on these two values.
        if (chatVip.roleId == -1) {
            return -1;
        }
        return -2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == -2) {
            View avatarView = LayoutInflater.from(context).inflate(R.layout.item_chat_vip, parent, false);

            // Each avatar cell is forced to 32dp wide by 40dp high, replacing the layout params
            // inflated from the item layout.
            int height = DisplayUtil.dp2px(context, 40.0F);
            int width = DisplayUtil.dp2px(context, 32.0F);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
            avatarView.setLayoutParams(params);

            holder = new AvatarViewHolder(avatarView);
        } else if (viewType == -1) {
            // Saved in the field so later count changes can update this header without a rebind.
            headerView = LayoutInflater.from(context).inflate(R.layout.item_vip_header, parent, false);
            holder = new TitleViewHolder(headerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatVip chatVip = vipList.get(position);
        int type = getItemViewType(position);

        if (type == -2) {
            AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;

            // Any sex other than 1 or 2 clears the icon so a recycled holder shows no stale one.
            if (chatVip.sex == 1) { //男
                avatarViewHolder.sexView.setImageResource(R.drawable.contact_male);
            } else if (chatVip.sex == 2) { //女
                avatarViewHolder.sexView.setImageResource(R.drawable.contact_female);
            } else {
                avatarViewHolder.sexView.setImageDrawable(null);
            }

            ImageRequests.loadImage(chatVip.avatar, avatarViewHolder.avatarView);
            ComAvatarViewGroup.loadAvatarWithSex(avatarViewHolder.decorateView, avatarViewHolder.sexView, chatVip.border);

            avatarViewHolder.avatarView.setTag(R.id.role_id, chatVip);
            avatarViewHolder.avatarView.setOnClickListener(avatarClickListener);
        } else if (type == -1) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // The count leaves out the header itself, hence size minus 1; the text is hidden when
            // the header is the only entry.
            titleViewHolder.titleText.setText(context.getString(R.string.chat_vip_num, vipList.size() - 1));
            if (vipList.size() <= 1) {
                titleViewHolder.titleText.setVisibility(View.GONE);
            } else {
                titleViewHolder.titleText.setVisibility(View.VISIBLE);
            }
        }
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        ImageView sexView;
        ImageView decorateView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.vip_avatar);
            sexView = itemView.findViewById(R.id.vip_sex);
            decorateView = itemView.findViewById(R.id.vip_avatar_decorate);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.textview);
        }
    }

    @Override
    public int getItemCount() {
        return vipList.size();
    }

    /**
     * An entry counts as a duplicate if either the roleId or the avatar string matches. For
     * example, a new entry with roleId 7 and avatar "a" matches an existing entry with roleId 9
     * and avatar "a". TextUtils.equals also treats two null avatars as equal.
     */
    private boolean containsVip(ChatVip newItem) {
        if (newItem != null && vipList != null) {
            for (ChatVip chatVip : vipList) {
                if (newItem.roleId == chatVip.roleId) {
                    return true;
                }
                if (TextUtils.equals(newItem.avatar, chatVip.avatar)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addVip(ChatVip chatVip) {
        // A null entry or a duplicate is ignored without any refresh.
        if (chatVip != null && !containsVip(chatVip)) {
            vipList.add(chatVip);
            // The oldest entries after any header are dropped until the size is back to maxVipCount,
            // e.g. a limit of 5 with 7 entries removes 2. A limit of 0 or less means no cap.
            if (maxVipCount > 0 && vipList.size() > maxVipCount) {
                int delta = vipList.size() - maxVipCount;
                int first = vipList.get(0).roleId == -1 ? 1 : 0;
                for (int i = 0; i < delta; ++i) {
                    vipList.remove(first);
                }
            }
            notifyDataSetChanged();
            // Runs after the notify because the saved header view may not be rebound at once.
            updateHeaderCount();
        }
    }

    /**
     * Each entry is checked against the growing list, so repeats within the batch are dropped too.
     * The trim runs once after the whole batch. For example, with a cap of 5, a header, 3 avatars
     * and 4 new ones, the size is 8 and delta is 3, so the three old avatars go and the header
     * plus the 4 new ones remain.
     */
    public void addVips(List<ChatVip> chatVips) {
        if (chatVips != null && chatVips.size() != 0) {
           for (ChatVip chatVip : chatVips) {
               if (!containsVip(chatVip)) {
                   vipList.add(chatVip);
               }
           }
            if (maxVipCount > 0 && vipList.size() > maxVipCount) {
                int delta = vipList.size() - maxVipCount;
                int first = vipList.get(0).roleId == -1 ? 1 : 0;
                for (int i = 0; i < delta; ++i) {
                    vipList.remove(first);
                }
            }
            notifyDataSetChanged();
            updateHeaderCount();
        }
    }

    /**
     * An entry survives only if it differs in both roleId and avatar, so one matching either is
     * removed. The list is rebuilt and then copied back into the same list object.
     */
    public void removeVip(long roleId, String avatar) {
        List<ChatVip> newList = new ArrayList<>();
        for (ChatVip chatVip : vipList) {
            if (roleId != chatVip.roleId
                    && !TextUtils.equals(avatar, chatVip.avatar)) {
                newList.add(chatVip);
            }
        }
        vipList.clear();
        vipList.addAll(newList);

        notifyDataSetChanged();
        updateHeaderCount();
    }

    private void updateHeaderCount() {
        if (headerView != null) {
            TextView textView = headerView.findViewById(R.id.textview);
            // Assumes the header sits in the list, as it does whenever headerView is set.
            textView.setText(context.getString(R.string.chat_vip_num, vipList.size() - 1));
        }
    }

    public void addHeader() {
        // Inserts only when the list is empty or index 0 is not already a header, so repeated
        // calls keep a single header.
        if (vipList.size() <= 0 || vipList.get(0).roleId != -1) {
            ChatVip header = new ChatVip();
            header.roleId = -1;
            vipList.add(0, header);

            notifyDataSetChanged();
        }
    }

    public void removeHeader() {
        if (vipList.size() > 0 && vipList.get(0).roleId == -1) {
            vipList.remove(0);
            notifyDataSetChanged();
        }
        // Cleared even when no header was present, so updateHeaderCount stops writing to a
        // detached view.
        headerView = null;
    }

    public void setMaxVipCount(int maxVipCount) {
        // Applies from the next add; the current list is not trimmed here.
        this.maxVipCount = maxVipCount;
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    private void showMemberList() {
        // The progress dialog stays up until the GetGroupMembersScene reply arrives; the reply is
        // then parsed and, if there are members, the settings screen is opened.
        final Dialog progressDialog = TGTProgressDialog.show(context, "正在获取成员列表...");
        GetGroupMembersScene scene = new GetGroupMembersScene(friendShip.f_roleId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object reallyObj) {
                // Dismissed before any check, so every reply closes the dialog, including failed
                // ones.
                progressDialog.dismiss();
                if (errType == 0 && errCode == 0) {
                    if (data != null) {
                        // The reply nests the payload under "data", with "hosts", "list" (the
                        // guests) and "onlineNum"; optInt gives 0 when "onlineNum" is missing.
                        JSONObject dataObj = data.optJSONObject("data");
                        if (dataObj != null) {
                            JSONArray hosts = dataObj.optJSONArray("hosts");
                            JSONArray guests = dataObj.optJSONArray("list");
                            int onlineNum = dataObj.optInt("onlineNum");

                            final int MaxCount = 200;
                            String hostList = null;
                            String guestList = null;
                            JSONArray newGuestArray = new JSONArray();
                            if (hosts != null) {
                                hostList = hosts.toString();
                            }
                            if (guests != null) {
                                for (int i = 0; i < guests.length(); ++i) {
                                    JSONObject jsonObject = guests.optJSONObject(i);
                                    // Non-null guests are copied while the copy holds at most 200,
                                    // and the check runs before each put, so up to 201 are kept.
                                    if (jsonObject != null && newGuestArray.length() <= MaxCount) {
                                        newGuestArray.put(jsonObject);
                                    }
                                }
                                guestList = newGuestArray.toString();
                            }

                            // A missing array leaves its string null. A present but empty guest
                            // array still yields "[]", which is not empty, so the screen opens.
                            if (!TextUtils.isEmpty(guestList) || !TextUtils.isEmpty(hostList)) {
                                GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
                                // Falls back to 0 when there is no current game.
                                int gameId = 0;
                                if (item != null) {
                                    gameId = item.f_gameId;
                                }

                                Intent intent = new Intent(context, LiveTextChatSettingActivity.class);
                                // The group id travels as "groupId" and the owning role as
                                // "roleId"; the lists go as JSON array strings.
                                intent.putExtra("groupId", friendShip.f_roleId);
                                intent.putExtra("roleId", friendShip.f_belongToRoleId);
                                intent.putExtra("gameId", gameId);
                                intent.putExtra("hostlist", hostList);
                                intent.putExtra("guestlist", guestList);
                                intent.putExtra("guestTotal", onlineNum);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        // Sent only after the callback is set, so the reply cannot arrive before it is attached.
        SceneCenter.getInstance().send(scene);

        sendRequest(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object reallyObj) {

            }
        });
    }

    private void sendRequest(NetSceneCallback callback) {
    }
}
