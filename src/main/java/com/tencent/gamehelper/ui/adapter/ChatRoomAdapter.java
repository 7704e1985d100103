/*
 * Feeds a chat-room list with seven kinds of rows: section titles and dividers chosen by StateInfo
 * flags, single recommended rooms (ContactCategory), two-column grids of rooms
 * (ContactCategoryList) handed to a nested ChatRoomSimpleAdapter, and team role-info lines
 * (StringTriple). Callers set the role and game item, then pass rows through setItems. The first
 * non-null row list is also parsed into a per-room cache of recent messages, which addLastMessage
 * can extend. When GameManager.isCFIP() is true, that cache feeds scrolling NoticeViews. Tapping a
 * room reuses or creates and stores a RoleFriendShip, stores the contact and opens the chat
 * screen, and tapping a title opens the full room list.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes.ColorRes;
import com.tencent.gamehelper.analytics.AppRes.DimenRes;
import com.tencent.gamehelper.analytics.AppRes.DrawableRes2;
import com.tencent.gamehelper.analytics.AppRes.IdRes;
import com.tencent.gamehelper.analytics.AppRes.LayoutRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.entity.ContactCategoryList;
import com.tencent.gamehelper.entity.StateInfo;
import com.tencent.gamehelper.entity.StringTriple;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.contact.ChatRoomActivity;
import com.tencent.gamehelper.utils.AvatarDrawableFactory;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.NoticeView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatRoomAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Mixed row objects. getItemViewType picks the layout by each object's runtime class. Objects
     * of any other class fall back to BaseAdapter's default type 0, which inflates the title
     * layout but binds nothing into it.
     */
    private List<Object> items = new ArrayList<>();
    private Activity activity;
    /**
     * Current user's role. Its id is added to the avatar id for generated avatars and is the
     * owning role when a chat is opened. When it is null, onClick uses role id 0.
     */
    private Role role;
    private GameItem gameItem;
    /**
     * Recent messages keyed by room role id. The first setItems fills it and addLastMessage
     * appends to it. createNoticeView reads it when a recommended row is bound.
     */
    private HashMap<Long, List<String>> lastMessagesByRole = new HashMap<>();
    /**
     * Makes parseLastMessages run only on the first non-null setItems. Later item lists replace
     * the rows but never reload messages from their contacts.
     */
    private boolean dataLoaded = false;
    private boolean recommendEnabled = false;
    private Random random = new Random(20);
    /**
     * NoticeViews started during binding, kept so pauseNotices and resumeNotices can reach them.
     * The list only grows. The contains check stops a recycled row, which returns the same view,
     * from being added twice.
     */
    private List<NoticeView> noticeViews = new ArrayList<>();
    /**
     * Layout height of the grid row as inflated, captured each time the grid layout is inflated.
     * It restores one-row grids after a recycled row was stretched for several rows.
     */
    private int gridItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ChatRoomAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setGameItem(GameItem item) {
        gameItem = item;
    }

    /**
     * A null list is ignored and the current rows stay. Elements are copied into the adapter's own
     * list, so later changes to the caller's list have no effect until the next call.
     */
    public void setItems(List<Object> items) {
        if (items != null) {
            if (!dataLoaded) {
                dataLoaded = true;
                parseLastMessages(items);
            }
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * For each ContactCategory with a contact, f_lastMessage is read as a JSON array of strings;
     * for example ["a","b"] gives the list a, b. A role id that already holds a non-empty list is
     * skipped, so messages added earlier through addLastMessage are kept. If the JSON is
     * malformed, the constructor throws before anything is added and an empty list is stored for
     * that id.
     */
    private void parseLastMessages(List<Object> items) {
        for (Object item : items) {
            if (item != null && item instanceof ContactCategory) {
                ContactCategory cate = (ContactCategory) item;
                Contact contact = cate.con;
                if (contact != null) {
                    List<String> msgs = lastMessagesByRole.get(contact.f_roleId);
                    if (msgs != null && msgs.size() > 0) {
                        continue;
                    }

                    msgs = new ArrayList<>();
                    if (!TextUtils.isEmpty(contact.f_lastMessage)) {
                        try {
                            JSONArray array = new JSONArray(contact.f_lastMessage);
                            for (int i = 0; i < array.length(); i++) {
                                msgs.add(array.optString(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    lastMessagesByRole.put(contact.f_roleId, msgs);
                }
            }
        }
    }

    public void setRecommendEnabled(boolean flag) {
        recommendEnabled = flag;
    }

    /**
     * Null or empty messages are ignored. A new list is created for an unseen role id. An id with
     * a non-empty list is later skipped by parseLastMessages, so messages added before the first
     * setItems replace the contact's stored ones. A new message reaches the ticker only when that
     * room's row is bound again.
     */
    public void addLastMessage(long roleId, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            List<String> msgs = lastMessagesByRole.get(roleId);
            if (msgs == null) {
                msgs = new ArrayList<>();
            }
            msgs.add(msg);
            lastMessagesByRole.put(roleId, msgs);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type codes: a StateInfo is checked in order hidden 3, selected 4, enabled 5, else 0, so a
     * StateInfo that is both hidden and selected gives 3. ContactCategory gives 1,
     * ContactCategoryList 2 and StringTriple 6. Every code must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof StateInfo) {
            StateInfo stateInfo = (StateInfo) obj;
            if (stateInfo.hidden) {
                return 3;
            } else if (stateInfo.selected) {
                return 4;
            } else if (stateInfo.enabled) {
                return 5;
            }

            return 0;
        } else if (obj instanceof ContactCategory) {
            return 1;// ContactCategory类型
        } else if (obj instanceof ContactCategoryList) {
            return 2;// ContactCategoryList类型
        } else if (obj instanceof StringTriple) {
            return 6;//队伍类型
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Covers type codes 0 to 6 returned by getItemViewType.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        // ListView hands back only a recycled view of the same type, so a non-null convertView
        // already has the layout for viewType.
        View view = convertView;
        if (view == null) {
            if (viewType == 0) {
                view = LayoutInflater.from(activity).inflate(LayoutRes.chat_room_cate_title, parent, false);
            } else if (viewType == 5) {
                view = LayoutInflater.from(activity).inflate(LayoutRes.chat_room_cate_title2, parent, false);
            } else if (viewType == 1) {
                // The layout for a recommended room is chosen by isCFIP only when the row is
                // inflated. A recycled row keeps the layout it was inflated with.
                if (GameManager.isCFIP()) {
                    view = LayoutInflater.from(activity).inflate(LayoutRes.chat_room_find_team_item, parent, false);
                } else {
                    view = LayoutInflater.from(activity).inflate(LayoutRes.chat_room_item, parent, false);
                }
            } else if (viewType == 3) {
                view = LayoutInflater.from(activity).inflate(LayoutRes.chat_room_divider, parent, false);
            } else if (viewType == 4) {
                view = LayoutInflater.from(activity).inflate(LayoutRes.chat_room_recommend_divider, parent, false);
            } else if (viewType == 6) {
                view = LayoutInflater.from(activity).inflate(LayoutRes.chat_room_team_item_role_info, parent, false);
            } else {
                // Reached only for type 2, the room grid. Its inflated height is recorded for the
                // one-row case below.
                view = LayoutInflater.from(activity).inflate(LayoutRes.chat_room_grid_item_view, parent, false);
                if (view.getLayoutParams() != null) {
                    gridItemHeight = view.getLayoutParams().height;
                }
            }
        }

        // Types 3 and 4 are divider layouts and get no binding.
        Object obj = getItem(position);
        if (viewType == 0) {
            if (obj instanceof StateInfo) {
                StateInfo stateInfo = (StateInfo) obj;
                TextView cateName = (TextView) ViewUtils.findViewCached(view, IdRes.cate_name);
                cateName.setText(stateInfo.text);
                if (GameManager.isCFIP()) {
                    cateName.getPaint().setFakeBoldText(true);
                }
            }
        } else if (viewType == 5) {
            if (obj instanceof StateInfo) {
                StateInfo stateInfo = (StateInfo) obj;
                TextView cateName = (TextView) ViewUtils.findViewCached(view, IdRes.cate_name);
                TextView allRoom = (TextView) ViewUtils.findViewCached(view, IdRes.all_chat_room);
                cateName.setText(stateInfo.text);
                if (stateInfo.enabled) {
                    allRoom.setVisibility(View.VISIBLE);
                } else {
                    allRoom.setVisibility(View.GONE);
                }
                // The StateInfo is stored as a tag, so onClick can open ChatRoomActivity with its
                // timeMillis and text.
                allRoom.setOnClickListener(this);
                allRoom.setTag(IdRes.chat_room_title, obj);
            }
        } else if (viewType == 1) {
            if (obj instanceof ContactCategory) {
                ContactCategory cate = (ContactCategory) obj;
                View layout = ViewUtils.findViewCached(view, IdRes.recommend_chat_room);
                ImageView avatarIcon = (ImageView) ViewUtils.findViewCached(view, IdRes.chat_room_avatar);
                TextView chatName = (TextView) ViewUtils.findViewCached(view, IdRes.chat_room_name);
                TextView chatAttr = (TextView) ViewUtils.findViewCached(view, IdRes.chat_room_attr);
                TextView onlineCount = (TextView) ViewUtils.findViewCached(view, IdRes.online_text);

                ImageView icon1 = (ImageView) ViewUtils.findViewCached(view, IdRes.online_img_1);
                ImageView icon2 = (ImageView) ViewUtils.findViewCached(view, IdRes.online_img_2);
                ImageView icon3 = (ImageView) ViewUtils.findViewCached(view, IdRes.online_img_3);
                // All three member icons are hidden first, so a recycled row never shows icons
                // from the room it held before. The member-icon parsing below shows them again.
                icon1.setVisibility(View.GONE);
                icon2.setVisibility(View.GONE);
                icon3.setVisibility(View.GONE);

                ViewUtils.findViewCached(view, IdRes.last_message_top);
                ViewUtils.findViewCached(view, IdRes.last_message_bottom);

                // 设置推荐的群数据
                Contact contact = cate.con;
                if (contact != null) {
                    if (!TextUtils.isEmpty(contact.f_roleIcon)) {
                        ImageRequests.loadImageWithOptions(contact.f_roleIcon, avatarIcon,
                                DefaultImageOptions.defaultAvatarOptions);
                    } else {
                        // With no icon URL, a letter avatar is drawn from the first character of
                        // the room name, or a fixed character when the name is empty. The id
                        // passed to createAvatar is the room id plus the current role id; for
                        // example, room 100 and role 7 give 107.
                        Context context = GameEnv.getInstance().getContext();
                        int avatarSize = (int) context.getResources().getDimension(DimenRes.chat_room_avatar_width);
                        long roleId = contact.f_roleId;
                        if (role != null) {
                            roleId += role.f_roleId;
                        }
                        String tempName;
                        if (!TextUtils.isEmpty(contact.f_roleName)) {
                            tempName = contact.f_roleName.substring(0, 1);
                        } else {
                            tempName = "助";
                        }
                        avatarIcon.setImageDrawable(AvatarDrawableFactory.getInstance().createAvatar(tempName, avatarSize, avatarSize, roleId));
                    }
                    chatName.setText(contact.f_roleName);
                    if (chatAttr != null) {
                        chatAttr.setText(contact.f_memberDesc);
                    }
                    onlineCount.setText(contact.f_friendGroupCountStr);
                    if (GameManager.isCFIP()) {
                        Drawable drawable = GameEnv.getInstance().getContext().getResources().getDrawable(DrawableRes2.friend_contact_hot_chatroom_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        onlineCount.setCompoundDrawables(drawable, null, null, null);
                    }

                    // f_memberIcon is read as a JSON array of image URLs and up to three are shown
                    // in order; for example, five URLs show the first three. An empty array, an
                    // empty string or malformed JSON leaves all three icons hidden.
                    try {
                        if (!TextUtils.isEmpty(contact.f_memberIcon)) {
                            JSONArray array = new JSONArray(contact.f_memberIcon);
                            if (array.length() == 1) {
                                String image1 = array.optString(0);
                                icon1.setVisibility(View.VISIBLE);
                                ImageRequests.loadImageWithOptions(image1, icon1, DefaultImageOptions.defaultAvatarOptions);
                            } else if (array.length() == 2) {
                                String image1 = array.optString(0);
                                String image2 = array.optString(1);
                                icon1.setVisibility(View.VISIBLE);
                                ImageRequests.loadImageWithOptions(image1, icon1, DefaultImageOptions.defaultAvatarOptions);
                                icon2.setVisibility(View.VISIBLE);
                                ImageRequests.loadImageWithOptions(image2, icon2, DefaultImageOptions.defaultAvatarOptions);
                            } else if (array.length() >= 3) {
                                String image1 = array.optString(0);
                                String image2 = array.optString(1);
                                String image3 = array.optString(2);
                                icon1.setVisibility(View.VISIBLE);
                                ImageRequests.loadImageWithOptions(image1, icon1, DefaultImageOptions.defaultAvatarOptions);
                                icon2.setVisibility(View.VISIBLE);
                                ImageRequests.loadImageWithOptions(image2, icon2, DefaultImageOptions.defaultAvatarOptions);
                                icon3.setVisibility(View.VISIBLE);
                                ImageRequests.loadImageWithOptions(image3, icon3, DefaultImageOptions.defaultAvatarOptions);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // In isCFIP mode, each bind refills and restarts the row's ticker with the
                    // current cached messages and records the view for pause and resume.
                    if (GameManager.isCFIP()) {
                        NoticeView noticeView = createNoticeView(view, contact);
                        if (!noticeViews.contains(noticeView)) {
                            noticeViews.add(noticeView);
                        }
                    }
                }

                // The tag holds the contact, which is null when the category has none. onClick
                // then does nothing for that row.
                layout.setOnClickListener(this);
                layout.setTag(IdRes.chat_recommend_item, contact);
                GameManager gm = GameManager.getInstance();
                // Backgrounds and corner badges cycle through three drawables by position modulo
                // 3; for example, position 4 uses the second of each. The game corner is hidden
                // when the game name is empty, which includes the case where the contact is null.
                if (gm.isNewCommon()) {
                    int[] recommend_chat_room_bg_item_layout = new int[]{
                            DrawableRes2.recomman_chat_room_item_bg_1,
                            DrawableRes2.recomman_chat_room_item_bg_2,
                            DrawableRes2.recomman_chat_room_item_bg_3,
                    };
                    int[] recomman_chat_room_item_cornes = new int[]{
                            DrawableRes2.recomman_chat_room_item_corner_1,
                            DrawableRes2.recomman_chat_room_item_corner_2,
                            DrawableRes2.recomman_chat_room_item_corner_3,
                    };
                    ViewGroup room_bg_layout = (ViewGroup) ViewUtils.findViewCached(view, IdRes.recommend_chat_room_top_layout);
                    room_bg_layout.setBackgroundResource(recommend_chat_room_bg_item_layout[position % recommend_chat_room_bg_item_layout.length]);

                    View game_corner = ViewUtils.findViewCached(view, IdRes.recomman_chat_room_item_game_corner);
                    TextView game_name = (TextView) ViewUtils.findViewCached(view, IdRes.recomman_chat_room_item_game_name);
                    String game_name_str = contact == null ? "" : contact.f_gameName;
                    game_corner.setBackgroundResource(recomman_chat_room_item_cornes[position % recommend_chat_room_bg_item_layout.length]);
                    game_name.setText(game_name_str);
                    boolean isEmpty = TextUtils.isEmpty(game_name_str);
                    game_corner.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                }
            }
        } else if (viewType == 6) {
            if (obj instanceof StringTriple) {
                StringTriple stringTriple = (StringTriple) obj;
                TextView customAndGridName = (TextView) ViewUtils.findViewCached(view, IdRes.tv_role_info);
                customAndGridName.setText(stringTriple.firstValue + " | " + stringTriple.secondValue + " | " + stringTriple.thirdValue);
            }
        } else {
            if (obj instanceof ContactCategoryList) {
                ContactCategoryList infos = (ContactCategoryList) obj;
                // A recycled GridView keeps its nested adapter. Only a newly created adapter
                // receives the role, so a later setRole does not reach grids that already exist.
                GridView gridView = (GridView) ViewUtils.findViewCached(view, IdRes.chat_room_list_view);
                ChatRoomSimpleAdapter adapter;
                ListAdapter gridAdapter = gridView.getAdapter();
                if (gridAdapter != null && gridAdapter instanceof ChatRoomSimpleAdapter) {
                    adapter = (ChatRoomSimpleAdapter) gridAdapter;
                } else {
                    adapter = new ChatRoomSimpleAdapter(activity);
                    adapter.setRole(role);
                    gridView.setAdapter(adapter);
                }

                Context context = GameEnv.getInstance().getContext();
                // The row height is sized to fit all grid rows, two rooms per row. With 5 rooms, a
                // 100px item and 10px spacing, rows is 3 and the height is 100*3 + 10*2 + 3*2 =
                // 326. In isCFIP mode each item is 20dp taller and the grid spacing is zero. With
                // 2 or fewer rooms (rows is 1 or 0), the recorded inflated height is used.
                float itemHeight = context.getResources().getDimension(DimenRes.simple_chat_room_item_height);
                if (GameManager.isCFIP()) {
                    itemHeight += DisplayUtil.dpToPx(activity, 20);
                    gridView.setVerticalSpacing(0);
                    gridView.setHorizontalSpacing(0);
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int rows = (infos.categories.size() + 1) / 2;
                float verticalSpace = context.getResources().getDimension(DimenRes.chat_room_grid_item_ver_spacing);
                if (rows > 1) {
                    params.height = (int) (itemHeight * rows + verticalSpace * (rows - 1)) + rows * 2;
                    view.setLayoutParams(params);
                } else if (params != null) {
                    params.height = gridItemHeight;
                    view.setLayoutParams(params);
                }

                // The rooms are given to the nested adapter after the row is resized, which
                // refreshes the grid cells.
                adapter.setRooms(infos.categories);
            }
        }

        return view;
    }

    /**
     * Builds the ticker lines from the cached messages for this room. The text before the first
     * full-width colon is tinted with skin_comm_text_color; for example, "Tom：hi" tints "Tom".
     * Lines without that colon stay plain in the ticker colour c4. Style, text list, prepare and
     * start are applied in that order. The returned view is the one found in the row, so rebinding
     * the same row returns the same instance.
     */
    @NonNull
    protected NoticeView createNoticeView(View view, Contact contact) {
        List<CharSequence> msgs = new ArrayList<>();
        List<String> lastMessages = lastMessagesByRole.get(contact.f_roleId);
        if (lastMessages != null) {
            for (int i = 0; i < lastMessages.size(); i++) {
                String message = lastMessages.get(i);
                SpannableString span = new SpannableString(message);
                int color = view.getResources().getColor(ColorRes.skin_comm_text_color);
                int index = message.indexOf("：");
                if (index != -1) {
                    span.setSpan(new ForegroundColorSpan(color), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                msgs.add(span);
            }
        }
        NoticeView noticeView = (NoticeView) ViewUtils.findViewCached(view, IdRes.notice_view);
        noticeView.setTextColor(view.getResources().getColor(ColorRes.c4));
        noticeView.setTextSize(view.getResources().getDimensionPixelSize(DimenRes.t5));
        noticeView.setTextList(msgs);
        noticeView.prepare();
        noticeView.startNotice();
        return noticeView;
    }

    /**
     * Actions are chosen by the id of the tapped view. The title link opens ChatRoomActivity. A
     * recommended room reuses the stored RoleFriendShip for the role and room, or creates one with
     * belongToType 2 and stores it. It then stores the contact, opens the chat with the room's
     * game id and sends two reports.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.all_chat_room) {
            Object tag = v.getTag(IdRes.chat_room_title);
            if (tag != null && tag instanceof StateInfo) {
                StateInfo info = (StateInfo) tag;
                ChatRoomActivity.start(activity, info.timeMillis, info.text);
            }
        } else if (id == IdRes.recommend_chat_room) {
            Object tag = v.getTag(IdRes.chat_recommend_item);
            if (tag != null && tag instanceof Contact) {
                Contact contact = (Contact) tag;
                long roleId = 0;
                if (role != null) {
                    roleId = role.f_roleId;
                }
                RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contact.f_roleId);
                if (ship == null) {
                    ship = RoleFriendShip.getGroupShip(contact, roleId, true);
                    ship.f_belongToType = 2;
                    RoleFriendShipStorage.getInstance().addOrUpdate(ship);
                }
                ContactStorage.getInstance().addOrUpdate(contact);
                ChatActivity.startChatWithShipAndRole(activity, roleId, contact.f_roleId,
                        contact.f_gameId, contact.f_friendGroupCountStr, ship, null);
                reportRoomClick(contact);
                GameEventReporter.reportEvent23200();
            }
        }
    }

    /**
     * Reports the tap with the room's game id under the key tabGameId. A null contact sends
     * nothing.
     */
    private void reportRoomClick(Contact contact) {
        if (contact != null) {
            Properties propertie = new Properties();
            propertie.put("tabGameId", contact.f_gameId);
            StatReporter.reportEvent(501 + "", 23295 + "", propertie);
        }
    }

    /**
     * Stops the ticker of every NoticeView recorded so far, including rows that are no longer on
     * screen.
     */
    public void pauseNotices() {
        for (int i = 0; i < noticeViews.size(); i++) {
            noticeViews.get(i).stopNotice();
        }
    }

    /**
     * Restarts the tickers that pauseNotices stopped. The message lists are kept as they were,
     * because they refresh only when a row is rebound.
     */
    public void resumeNotices() {
        for (int i = 0; i < noticeViews.size(); i++) {
            noticeViews.get(i).startNotice();
        }
    }
}
