/*
 * Shows the author header above an information item: an avatar, a nickname and a follow or reserve
 * button, all read from the "recommend" object inside the item's f_param JSON string. bind must
 * run once to look up child views and set padding before renderItem fills them for an item.
 * renderItem stores the item, and every later click or event re-parses f_param through
 * getRecommend instead of holding the parsed JSON. Type 1 recommends a user and type 2 a column,
 * and the two split apart in rendering, clicks and the follow action. Follow changes made here, or
 * announced through the follow-change event while attached, are written back into f_param, so a
 * later renderItem of the same item shows the new state.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.app.res.AppResource;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.netscene.ColumnFollowScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.ColumnInfoDetailActivity;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.Properties;

import org.json.JSONObject;

public class AuthorDescView extends LinearLayout {

    private Context context;

    private AdapterParams dataItem;

    private CircleImageView avatarView;

    private ComAvatarViewGroup avatarGroup;

    private TextView descView;

    private TextView focusButton;

    private ImageView vipView;

    /**
     * The item last passed to renderItem; its f_param is the only source of the recommend JSON,
     * and the reserve callback compares against it to detect that the view was rebound.
     */
    private InfoItemData recommendItem;

    /**
     * Exists only while attached: created in onAttachedToWindow and dropped in
     * onDetachedFromWindow.
     */
    private EventRegistrar eventCenter;

    /**
     * Dispatches on the clicked view's id, so one listener can serve both the focus button and the
     * avatar.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppResource.ViewIds.author_focus) {
                onFocusClick();
            } else if (id == AppResource.ViewIds.author_avatar) {
                openButtonAction();
            }
        }
    };

    /**
     * Keeps the button in step with user follow changes made elsewhere. The event is ignored
     * unless the current recommend is type 1 and its info userId equals the event's userId; e.g.
     * an event {userId: 42, follow: 1} against info userId 42 sets the text to subscribe_success
     * and selects the button, while follow 0 restores the subscribe text and deselects it.
     */
    private EventListener2 eventListener = new EventListener2() {
        @Override
        public void eventProc(EventId event, Object arg) {
            if (event == EventId.ON_INFO_FOLLOW_USER_CHANGE && arg instanceof JSONObject) {
                final JSONObject data = (JSONObject) arg;
                JSONObject recommend = getRecommend();
                if (recommend == null) return;
                final JSONObject info = recommend.optJSONObject("info");
                if (info == null) return;
                int type = recommend.optInt("type");
                if (type != 1) return;
                long userId = JsonUtil.optLong(info, "userId");
                long eventUserId = JsonUtil.optLong(data, "userId");
                final int follow = data.optInt("follow");
                if (userId == eventUserId) {
                    // The view change is posted to the app handler, while saveFollowState below
                    // runs at once on the thread delivering the event.
                    GameEnv.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            focusButton.setText(context.getString(follow == 0 ? AppResource.Strings.subscribe : AppResource.Strings.subscribe_success));
                            focusButton.setSelected(follow == 1);
                        }
                    });
                    // Saving into f_param stops a later renderItem of the same item from showing
                    // the old state.
                    saveFollowState(follow);
                }
            }
        }
    };

    public AuthorDescView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the layout into this view; the child lookups happen later in bind.
        inflater.inflate(AppResource.Layout2.info_author_desc, this);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh registrar on each attach, so a view that is detached and attached again
        // registers anew.
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_INFO_FOLLOW_USER_CHANGE, eventListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops event delivery while detached, and nulling lets the next attach
        // start over.
        if (eventCenter != null) {
            eventCenter.unregisterAll();
            eventCenter = null;
        }
    }

    /**
     * Must run before renderItem, since it looks up the child views that renderItem and the
     * listeners use. Padding is 16dp left and right, 12dp at the top and none at the bottom, and
     * the grouped avatar is sized 30dp square.
     */
    public void bind(AdapterParams dataItem) {
        this.dataItem = dataItem;
        avatarView = findViewById(AppResource.ViewIds.author_avatar);
        avatarGroup = findViewById(AppResource.ViewIds.author_avatarViewGroup);
        int avatatSize = DisplayUtil.dp2px(context, 30.0F);
        avatarGroup.setAvatarSize(avatatSize, avatatSize);
        descView = findViewById(AppResource.ViewIds.author_desc);
        focusButton = findViewById(AppResource.ViewIds.author_focus);
        vipView = findViewById(AppResource.ViewIds.vip_view);
        int verticalMargin = DisplayUtil.dp2px(context, 12.0F);
        int horizontalMargin = DisplayUtil.dp2px(context, 16.0F);
        setPadding(horizontalMargin, verticalMargin, horizontalMargin, 0);
        focusButton.setOnClickListener(clickListener);
    }

    /**
     * Does nothing when the item or its f_param is missing or empty, leaving the earlier content
     * on screen. Any exception inside is caught and printed, so a render can stop partway.
     */
    public void renderItem(InfoItemData item) {
        // Stored before parsing because getRecommend reads the recommend JSON from this field.
        recommendItem = item;
        if (item != null && item.information != null && !TextUtils.isEmpty(item.information.f_param)) {
            try {
                final JSONObject recommend = getRecommend();
                if (recommend == null)
                    return;
                final JSONObject info = recommend.optJSONObject("info");
                if (info != null)
                    ImageRequests.loadImageWithOptions(info.optString("avatar"), avatarView, DefaultImageOptions.defaultAvatarOptions);
                int type = recommend.optInt("type");
                // isF is the current follow or reserve flag and isShowF decides whether the button
                // shows at all; each counts as true only when equal to 1.
                boolean isFocus = (recommend.optInt("isF") == 1);
                boolean isShowFocus = (recommend.optInt("isShowF") == 1);
                if (isShowFocus) {
                    focusButton.setVisibility(VISIBLE);
                    focusButton.setOnClickListener(clickListener);
                    // Type 1 labels the button subscribe or subscribed, type 2 reserve or
                    // reserved; other types keep the text already there but still set the selected
                    // state.
                    if (type == 1) {
                        focusButton.setText(context.getString(isFocus ? AppResource.Strings.subscribe_success : AppResource.Strings.subscribe));
                    } else if (type == 2) {
                        focusButton.setText(context.getString(isFocus ? AppResource.Strings.league_reserved : AppResource.Strings.league_reserve));
                    }
                    focusButton.setSelected(isFocus);
                } else {
                    focusButton.setVisibility(GONE);
                }
                // Type 1 shows the grouped avatar and hides the plain one. With a "button" object,
                // both the avatar group and the whole view open that action; without one, the
                // whole view jumps by the header item.
                if (type == 1) {
                    avatarGroup.setVisibility(VISIBLE);
                    avatarView.setVisibility(GONE);
                    avatarView.setOnClickListener(null);
                    final CommonHeaderItem headerItem = CommonHeaderItem.createItem(info);
                    avatarGroup.bindItem(context, headerItem);
                    if (recommend.has("button")) {
                        OnClickListener clickListener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openButtonAction();
                            }
                        };
                        avatarGroup.setAvatarClickListener(clickListener);
                        setOnClickListener(clickListener);
                    } else {
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ComAvatarViewGroup.jumpByItem(context, headerItem);
                            }
                        });
                    }
                    // With no header item the vip view is bound with empty strings.
                    ComNickNameGroup.bindVipView(context, vipView, headerItem != null ? headerItem.vipTip : "", headerItem != null ? headerItem.avatar : "", false);
                } else if (type == 2) {
                    vipView.setVisibility(INVISIBLE);
                    avatarGroup.setVisibility(GONE);
                    avatarView.setVisibility(VISIBLE);
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked at click time against the recommend captured at render time.
                            if (recommend.has("button")) {
                                openButtonAction();
                            } else if (info != null) {
                                long columnId = JsonUtil.optLong(info, "columnId");
                                ColumnInfo column = ColumnInfoStorage.getInstance().getColumnInfoByColumnId(columnId);
                                boolean shouldUpdate = false;
                                // A column not yet in storage is opened with a placeholder built
                                // from info (its id, the nickname as name, an empty description
                                // and a total of "0") with shouldUpdate true; a stored column is
                                // passed with shouldUpdate false.
                                if (column == null) {
                                    shouldUpdate = true;
                                    column = new ColumnInfo();
                                    column.f_columnId = columnId;
                                    column.f_name = info.optString("nickname");
                                    column.f_desc = "";
                                    column.f_subTotal = "0";
                                }
                                column.shouldUpdate = shouldUpdate;
                                ColumnInfoDetailActivity.start(AuthorDescView.this.context, column);
                            }
                        }
                    });
                }
                // A missing info object gives an empty nickname.
                descView.setText(info != null ? info.optString("nickname") : "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-reads the recommend JSON and hands its "button" object to the router; any error is caught
     * and printed.
     */
    private void openButtonAction() {
        try {
            JSONObject recommend = getRecommend();
            if (recommend != null) {
                UriRouter.openJson(context, recommend.optJSONObject("button"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the isF flag read now, so a tap toggles from the last saved state. Type 1 hands the
     * user id and the item's info id (0 without item data) to the contact router and does not
     * change the button here; the event listener above does that when a matching follow-change
     * event arrives. Type 2 sends the column follow request itself. Whenever info is present, a
     * stat event is reported whose id depends on isFocus.
     */
    private void onFocusClick() {
        JSONObject recommend = getRecommend();
        if (recommend != null) {
            final boolean isFocus = (recommend.optInt("isF") == 1);
            final JSONObject info = recommend.optJSONObject("info");
            if (info != null) {
                int type = recommend.optInt("type");
                if (type == 1) {
                    long userId = JsonUtil.optLong(info, "userId");
                    long infoId = 0;
                    if (recommendItem != null && recommendItem.information != null) {
                        infoId = recommendItem.information.f_infoId;
                    }
                    RouterMethods.ContactRouter.subscribeFromInformation(context, isFocus, userId, infoId);
                } else if (type == 2) {
                    // A column missing from storage is built from info with the current game id,
                    // and addOrUpdate runs in either case, so storage holds the column before the
                    // request is sent.
                    long columnId = JsonUtil.optLong(info, "columnId");
                    ColumnInfo column = ColumnInfoStorage.getInstance().getColumnInfoByColumnId(columnId);
                    if (column == null) {
                        column = new ColumnInfo();
                        column.f_columnId = columnId;
                        column.f_name = info.optString("nickname");
                        column.f_icon = info.optString("avatar");
                        column.f_gameId = AccountMgr.getInstance().getCurrentGameId();
                    }
                    ColumnInfoStorage.getInstance().addOrUpdate(column);
                    // The second argument is the target state: 0 when currently reserved and 1
                    // when not; e.g. isF 1 sends 0 and, on success, stores isF 0.
                    ColumnFollowScene scene = new ColumnFollowScene(column, isFocus ? 0 : 1);
                    // Captured so the callback can tell whether the view has since been rebound to
                    // another item.
                    final InfoItemData clickedItem = recommendItem;
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String message, JSONObject responseJson, Object extraData) {
                            if (errType == 0 && errCode == 0) {
                                GameEnv.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Touches the button only if this view still shows the
                                        // clicked item; the toast appears either way.
                                        if (recommendItem == clickedItem) {
                                            String text = context.getString(isFocus ? AppResource.Strings.league_reserve : AppResource.Strings.league_reserved);
                                            focusButton.setText(text);
                                            focusButton.setSelected(!isFocus);
                                        }
                                        TGTToast.showToast(isFocus ? AppResource.Strings.league_alarm_cancel : AppResource.Strings.league_alarm_success);
                                    }
                                });
                                // Saved into the clicked item rather than the current one, so a
                                // rebound view does not take on another item's state.
                                saveFollowState(clickedItem, isFocus ? 0 : 1);
                            } else {
                                // The concatenation turns a null message into the text "null"
                                // instead of passing null.
                                TGTToast.showToast("" + message);
                            }
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
                Properties properties = new Properties();
                StatReporter.reportEvent("540", isFocus ? "22628" : "22627", properties);
            }
        }
    }

    // The recommendation block is kept inside the item's f_param JSON.
    private JSONObject getRecommend() {
        // Parses f_param on every call, so the result reflects the latest saveFollowState. Returns
        // null when there is no item, f_param is empty, the JSON is invalid or it has no recommend
        // object.
        if (recommendItem != null && recommendItem.information != null && !TextUtils.isEmpty(recommendItem.information.f_param)) {
            try {
                JSONObject infoParam = new JSONObject(recommendItem.information.f_param);
                JSONObject recommend = infoParam.optJSONObject("recommend");
                return recommend;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Writes the follow flag back into the cached f_param JSON.
    private void saveFollowState(int follow) {
        // Targets whichever item is currently rendered.
        saveFollowState(recommendItem, follow);
    }

    private void saveFollowState(InfoItemData item, int follow) {
        // Rewrites f_param with isF set to follow, e.g. 1 after a successful reserve. If the
        // recommend object is absent, put throws; the exception is caught and f_param stays
        // unchanged.
        if (item != null && item.information != null && !TextUtils.isEmpty(item.information.f_param)) {
            try {
                JSONObject infoParam = new JSONObject(item.information.f_param);
                JSONObject recommend = infoParam.optJSONObject("recommend");
                recommend.put("isF", follow);
                infoParam.put("recommend", recommend);
                item.information.f_param = infoParam.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
