/*
 * Lists the chat sessions of the current role and game and keeps the list in step with session
 * storage. Each storage change triggers reload, which reads the sessions on a worker thread and
 * posts the result to the main thread. The main thread replaces the sessions list that the adapter
 * and the click handlers index. The storage callback is registered only while the view exists.
 * openSession maps a session's type to the matching ChatActivity entry point and can also be
 * called from elsewhere in the package.
 */
package com.tencent.gamehelper.ui.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.Storage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.SessionActionPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The messages tab's session list: the chats of the current role, of the user's account and of
 * the game's rooms, pinned first, then the newest. A tap opens the chat, a long press its popup
 * (pin, delete, remark). With no session at all the tab moves on to the friends page.
 */
public class SessionFragment extends BaseFragment {

    /** Told when the list has nothing to show, so the messages tab can show another page. */
    public interface SessionListener {
        /**
         * Called at most once per fragment instance, on the first load that finds no sessions.
         */
        void selectDefaultPage();
    }

    private SessionListener sessionListener;
    /**
     * The rows on screen, in the loaded order. It is changed only on the main thread in reload.
     */
    private final List<Session> sessions = new ArrayList<>();
    private final SessionAdapter adapter = new SessionAdapter();
    private TextView emptyView;
    /**
     * Keeps selectDefaultPage from being called again when later loads are also empty.
     */
    private boolean emptyReported;

    /** Any change of the stored sessions loads the list again. */
    private final Storage.DataChangeCallback<Session> sessionChanges = new Storage.DataChangeCallback<Session>() {
        @Override
        public void onAddData(List<Session> datas) {
            reload();
        }

        @Override
        public void onDeleData(List<Session> datas) {
            reload();
        }

        @Override
        public void onUpdateData(List<Session> datas) {
            reload();
        }
    };

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(context);
        emptyView.setText("暂无消息");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes sessions, which holds exactly the adapter's rows.
                openSession(getActivity(), sessions.get(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no tap follows it.
                new SessionActionPopup(view.getContext(), sessions.get(position)).showAbove(view);
                return true;
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so storage changes reload the list only
        // while the view exists.
        SessionStorage.getInstance().addDataChangeCallback(sessionChanges);
        // First load of the list when the view appears.
        reload();
    }

    @Override
    public void onDestroyView() {
        SessionStorage.getInstance().removeDataChangeCallback(sessionChanges);
        super.onDestroyView();
    }

    /** Reads the sessions off the main thread and shows them. */
    private void reload() {
        // Role and game are read when reload is called; a later switch shows only after the next
        // reload.
        final Role role = AccountMgr.getInstance().getCurrentRole();
        final int gameId = AccountMgr.getInstance().getCurrentGameId();
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                // Storage is read on a worker thread, and the result is handed to the main thread
                // below.
                final List<Session> loaded = SessionMgr.getInstance().getRoleAndPlatformSession(role, gameId);
                // The adapter and views may be touched only on the main thread, so the result is
                // posted there.
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time the post runs; the result is
                        // then dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // The whole list is replaced, so removed sessions disappear too.
                        sessions.clear();
                        sessions.addAll(loaded);
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
                        if (sessions.isEmpty() && !emptyReported && sessionListener != null) {
                            emptyReported = true;
                            sessionListener.selectDefaultPage();
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the session's chat: a role's chat through its relation (a plain role chat without
     * one), a user's chat, an official account's chat or a room of the game.
     */
    static void openSession(Activity activity, Session session) {
        // A null activity or session opens nothing.
        if (activity == null || session == null) {
            return;
        }
        // Types 1, 9 and 8 pass the session's two ids to startChatInternal in different argument
        // positions; the position decides which kind of chat opens.
        switch (session.f_sessionType) {
            case 1:
                ChatActivity.startChatInternal(activity, session.f_roleId, 0, session.f_belongRoleId, 0, false, null);
                break;
            case 9:
                ChatActivity.startChatInternal(activity, session.f_roleId, 0, 0, session.f_belongRoleId, false, null);
                break;
            case 8:
                ChatActivity.startChatInternal(activity, 0, session.f_roleId, session.f_belongRoleId, 0, false, null);
                break;
            case 3: {
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
                intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", (int) session.f_roleId);
                activity.startActivity(intent);
                break;
            }
            case 10: {
                // The current role's id is used as the owner, or 0 with no role. Without a stored
                // relation, nothing opens.
                Role role = AccountMgr.getInstance().getCurrentRole();
                long roleId = role != null ? role.f_roleId : 0;
                RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, session.f_roleId);
                if (ship != null) {
                    ChatActivity.startChatByShip(activity, roleId, session.f_roleId, 0, 0, "", ship, null, null);
                }
                break;
            }
            case 0: {
                // The relation is looked up between the session's owning role and its contact.
                // Without one, a plain chat opens instead.
                RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(session.f_belongRoleId, session.f_roleId);
                if (ship != null) {
                    ChatActivity.startChatByShip(activity, session.f_belongRoleId, session.f_roleId, 0, 0, "", ship, null, null);
                } else {
                    ChatActivity.startChatInternal(activity, 0, session.f_roleId, 0, session.f_belongRoleId, false, null);
                }
                break;
            }
            default:
                // Folders (4 to 7) hold other sessions; they have no chat of their own.
                break;
        }
    }

    private class SessionAdapter extends BaseAdapter {
        /**
         * One formatter per adapter, used only from getView on the main thread.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public Session getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This adapter only ever creates Row views, so a recycled view can be cast back to
            // Row.
            Row row = convertView == null ? new Row(parent.getContext()) : (Row) convertView;
            Session session = getItem(position);
            row.name.setText(session.f_roleName);
            // The display text is shown when present, otherwise the raw message.
            row.content.setText(TextUtils.isEmpty(session.f_showContent) ? session.f_msgContent : session.f_showContent);
            // The stored time is in seconds, multiplied by 1000 for Date's milliseconds. A time of
            // 0 or less shows blank.
            row.time.setText(session.f_lastMsgUpdateTime > 0 ? timeFormat.format(new Date(session.f_lastMsgUpdateTime * 1000)) : "");
            // The badge is hidden when nothing is unread. Above 99 it shows "99+"; for example 150
            // shows "99+" and 7 shows "7".
            row.badge.setVisibility(session.f_newMsg > 0 ? View.VISIBLE : View.GONE);
            row.badge.setText(session.f_newMsg > 99 ? "99+" : String.valueOf(session.f_newMsg));
            if (!TextUtils.isEmpty(session.f_roleIcon)) {
                Glide.with(parent.getContext()).load(session.f_roleIcon).into(row.avatar);
            } else {
                // A recycled row may still have an earlier session's load pending. Clearing it
                // stops that icon from appearing here.
                Glide.with(parent.getContext()).clear(row.avatar);
                row.avatar.setImageDrawable(null);
            }
            return row;
        }
    }

    /** One session: avatar, name and time over the last message, and the unread count. */
    private static class Row extends LinearLayout {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView badge;

        Row(Context context) {
            super(context);
            // Sizes are given in dp and turned into pixels; for example, at density 3 the padding
            // is 36 px and the avatar 132 px.
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            setPadding(pad, pad, pad, pad);
            setGravity(Gravity.CENTER_VERTICAL);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) (44 * density);
            addView(avatar, new LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            name = new TextView(context);
            content = new TextView(context);
            content.setSingleLine(true);
            content.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(name);
            texts.addView(content);
            // Width 0 with weight 1 gives the text column all the width between the avatar and the
            // time column.
            addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout side = new LinearLayout(context);
            side.setOrientation(VERTICAL);
            side.setGravity(Gravity.END);
            time = new TextView(context);
            badge = new TextView(context);
            badge.setTextColor(0xFFFFFFFF);
            badge.setBackgroundColor(0xFFE53935);
            // The badge's side padding is a third of the row padding.
            badge.setPadding(pad / 3, 0, pad / 3, 0);
            side.addView(time);
            side.addView(badge);
            addView(side);
        }
    }
}
