/*
 * Shows the chat screen for one official account, reading the account key from the launching
 * intent and finishing the host activity when neither the account nor the user's own contact can
 * be found. onViewCreated picks the game, builds the views, creates an OfficialChatController
 * presenter and then binds the account; the views must exist first, because initFromIntent toggles
 * the input and menu frames. The presenter holds the account, message items, cursor and unread
 * count, which onMessageListChanged and updateUnreadBadge read back, while onClick turns taps into
 * presenter calls for text, photos, dice and the album. When the account carries a JSON menu, a
 * row of buttons replaces the input bar: buttons with sub-items open a popup above themselves, and
 * the others route through UriRouter and report a click. Lifecycle hooks set a chatting flag in
 * preferences, keep a finish receiver registered from onCreateView to onDestroyView, and mark the
 * session read on destroy.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.dslist.HorzScrollView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.AppRes.DrawableRes2;
import com.tencent.gamehelper.analytics.AppRes.IdRes;
import com.tencent.gamehelper.analytics.AppRes.LayoutRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.storage.RemindMsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.adapter.RecentPicAdapter;
import com.tencent.gamehelper.ui.chat.presenter.ChatListHelper;
import com.tencent.gamehelper.ui.chat.presenter.OfficialChatController;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialChatFragment extends BaseChatFragment implements View.OnClickListener
{
    /**
     * List adapter for the message ListView; bound to the same account as the presenter in
     * initFromIntent.
     */
    private ChatAdapter chatAdapter;
    /**
     * The signed-in user's own contact, set in initFromIntent. It stays null if that step finishes
     * early, which is why onDestroy guards it.
     */
    private AppContact mySelfContact;

    /**
     * Game used for routing menu links and for reports, chosen in onViewCreated; it may be null
     * when neither the intent nor the account yields one.
     */
    private GameItem currentGame;

    /**
     * One popup window shared by every sub-menu; showSubMenu replaces its content view on each
     * open.
     */
    private PopupWindow popupMenu;

    // The official account's menu bar, which takes the input bar's place.
    private LinearLayout inputFrame;
    /**
     * Shown instead of inputFrame when the account has menus; bt_show_menu and bt_hide_menu swap
     * the two.
     */
    private LinearLayout menuFrame;
    /**
     * Receives the generated top-level menu buttons and their dividers.
     */
    private LinearLayout menuGroup;
    private ImageView showMenuButton;
    private ImageView hideMenuButton;
    private View splitLine;
    private ViewGroup bottomButtonLayout;

    /**
     * Owns the bound account, chat items, paging cursor and unread count; created in onViewCreated
     * and released in onDestroy.
     */
    private OfficialChatController presenter;

    /** The action bar's right button (the account's settings). */
    protected ImageView titleRightView;

    /**
     * Lets another screen close this chat by broadcasting the action below; it finishes the whole
     * host activity, not just the fragment.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && intent.getAction().equals("action_finish_OfficialChatFragment"))
            {
                getActivity().finish();
            }
        }
    };

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(AppRes.LayoutRes.chat_layout, null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_finish_OfficialChatFragment");
        // Registered on the activity here and unregistered in onDestroyView, so the two calls must
        // stay paired across the view lifecycle.
        getActivity().registerReceiver(finishReceiver, intentFilter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        // A missing or non-positive gameId falls back to the account's current game. An id counts
        // only when the game exists and is marked selected, so an unselected game also falls back.
        int gameId = intent.getIntExtra("gameId", 0);
        if (gameId > 0)
        {
            GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
            if (gameItem != null && gameItem.f_isSelected) currentGame = gameItem;
            else currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        } else currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        // The presenter has to exist before initViews and initFromIntent, which both use it.
        // initFromIntent also needs the views from initViews, so this order must hold.
        presenter = new OfficialChatController(this);
        refreshVisible = true;
        initViews(view);
        initFromIntent(getActivity().getIntent());

        onChatStarted();
    }

    @Override
    public void onResume()
    {
        // If the globally selected game differs from this chat's game, a change-game broadcast
        // asks the app to switch to this chat's game.
        super.onResume(); int currentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        if (currentGame != null && currentGameId != currentGame.f_gameId)
        {
            Intent intent = new Intent("change_game_broadcast_action");
            intent.putExtra("key_change_current_game", currentGame.f_gameId);
            getActivity().sendBroadcast(intent);
        }

        // Records that a platform chat is open and with which contact, then removes any
        // notification posted under this contact's id cast to int. onStop clears the flag.
        PrefsHelper.getDefault().putBoolean2("KEY_STATE_PLATFORM_CHATTING", true);
        PrefsHelper.getDefault().putLong2("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID", contactId);
        ((NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int)contactId);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        PrefsHelper.getDefault().putBoolean2("KEY_STATE_PLATFORM_CHATTING", false);
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
        getActivity().unregisterReceiver(finishReceiver);
    }

    @Override
    protected void initViews(View view)
    {
        // The base class must set up first; the calls below fill in its shared fields, such as
        // msgListView, inputEdit and emojiView.
        super.initViews(view);

        initActionBar();

        initFunctionBar(view, currentGame, this);

        // The emoji pages must be loaded before the pager adapter is built further down.
        emojiGroups = EmojiManager.getInstance(GameEnv.getInstance().getContext()).getEmojiData().getPages();

        //chat msg list view
        msgTipNum = (TextView)view.findViewById(IdRes.msg_tip_num);
        msgTipNum.setOnClickListener(this);
        msgListView = (ListView)view.findViewById(IdRes.listview);
        View headerView = LayoutInflater.from(getActivity()).inflate(LayoutRes.chat_refresh, null);
        // The refresh header takes list position 0, so chat item i sits at position i + 1; onClick
        // and onMessageListChanged add one for this. It is added before setAdapter, which older
        // ListView versions require.
        msgListView.addHeaderView(headerView);
        chatAdapter = new BaseChatFragment.ChatAdapter();
        msgListView.setAdapter(chatAdapter);
        msgListView.setOnScrollListener(scrollListener);
        // Any touch on the list closes the panels and the keyboard. Returning false lets the list
        // still scroll and handle the touch.
        msgListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hidePanels();
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                return false;
            }
        });

        //chat input view
        inputEdit = (EditText)view.findViewById(IdRes.chat_msg_input);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnKeyListener(inputKeyListener);
        inputEdit.addTextChangedListener(inputTextWatcher);
        sendButton = (TextView)view.findViewById(IdRes.chat_action_send);
        sendButton.setOnClickListener(this);
        // The send button starts disabled, and sending happens only through onClick.
        sendButton.setEnabled(false);

        //emoji
        emojiPager = (ViewPager)view.findViewById(IdRes.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator)view.findViewById(IdRes.tgt_chat_emoji_indicator);
        emojiCheckBox = (CheckBox)view.findViewById(IdRes.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = view.findViewById(IdRes.tgt_chat_emoji_view);
        emojiPager.setAdapter(new EmojiPagerAdapter(emojiGroups, emojiClickListener, GameEnv.getInstance().getContext()));
        emojiIndicator.setViewPager(emojiPager);

        //pic
        view.findViewById(IdRes.function_camera).setOnClickListener(this);
        view.findViewById(IdRes.function_pic).setOnClickListener(this);
        view.findViewById(IdRes.chat_photo_store).setOnClickListener(this);
        view.findViewById(IdRes.chat_emoji_dice).setOnClickListener(this);
        // These function-bar entries (open black, package, distance) are hidden in
        // official-account chats.
        view.findViewById(IdRes.ll_open_black).setVisibility(View.GONE);
        view.findViewById(IdRes.ll_pkg_view).setVisibility(View.GONE);
        view.findViewById(IdRes.ll_function_distance).setVisibility(View.GONE);
        picSendButton = (TextView)view.findViewById(IdRes.chat_pic_send);
        picSendButton.setOnClickListener(this);
        picSendButton.setEnabled(false);
        picCheckBox = (CheckBox)view.findViewById(IdRes.function_pic);
        picCheckBox.setOnClickListener(this);
        recentImgView = view.findViewById(IdRes.ll_recent_img_view);
        recentPicScroll = (HorzScrollView)view.findViewById(IdRes.hlv_recent_pic);
        recentPicEmptyView = view.findViewById(IdRes.hlv_recent_pic_empty);
        recentPicScroll.setItemSpacing(DisplayUtil.dp2px(getActivity().getApplicationContext(), 3.0f));
        recentPaths = new ArrayList<String>();
        recentPicAdapter = new RecentPicAdapter(getActivity().getApplicationContext(), recentPaths);
        recentPicAdapter.setSelectionListener(picSelectionListener);
        recentPicScroll.setAdapter(recentPicAdapter);
        recentPicScroll.setScrollListener(recentPicScrollListener);
        inputEdit.setOnFocusChangeListener(inputFocusListener);
        inputEdit.addTextChangedListener(sendTextWatcher);

        //menu
        inputFrame = (LinearLayout)view.findViewById(IdRes.input_frame);
        menuFrame = (LinearLayout)view.findViewById(IdRes.menu_frame);
        menuGroup = (LinearLayout)view.findViewById(IdRes.menu_group);
        showMenuButton = (ImageView)view.findViewById(IdRes.bt_show_menu);
        showMenuButton.setOnClickListener(this);
        hideMenuButton = (ImageView)view.findViewById(IdRes.bt_hide_menu);
        hideMenuButton.setOnClickListener(this);
        splitLine = view.findViewById(IdRes.split_line);

        bottomButtonLayout = (ViewGroup)view.findViewById(IdRes.chat_bottoom_button_layout);

        // Focusable and outside-touchable with a background drawable, so a tap outside the popup
        // dismisses it.
        popupMenu = new PopupWindow(getActivity());
        popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setFocusable(true);
        popupMenu.setTouchable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(getResources().getDrawable(AppRes.DrawableRes2.popup_menu));
    }

    @Override
    protected void initActionBar()
    {
        View actionBarView = LayoutInflater.from(getActivity()).inflate(LayoutRes.chat_action_bar_single, null);
        actionBarView.findViewById(IdRes.chat_action_back).setOnClickListener(this);
        titleRightView = (ImageView)actionBarView.findViewById(IdRes.chat_action_set);
        // Tapping the right button opens OfficialSettingActivity for the bound account (see
        // onClick).
        titleRightView.setOnClickListener(this);
        titleText = (TextView)actionBarView.findViewById(IdRes.chat_title_nickname);
        ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The custom bar is installed only when the host has an action bar. titleText is
        // assigned either way, so refreshTitle still has a view.
        if (actionBar != null)
        {
            actionBar.setCustomView(actionBarView, params);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        SkinHelper.applySkin(getContext(), null, actionBarView.findViewById(IdRes.chat_title_layout));
    }

    /**
     * Decides whether the text input bar may show when the menu is hidden or absent. It always
     * returns true here, but it is protected so a subclass can turn the input off.
     */
    protected boolean isInputAllowed()
    {
        return true;
    }

    private void initFromIntent(Intent intent)
    {
        // The account key comes from the intent, with -1 when absent. The same contactId is used
        // later for the notification id and for markSessionRead.
        contactId = intent.getIntExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        OfficialAccountsItem officialAccountsItem = null;
        try
        {
            officialAccountsItem = OfficialAccountManager.getInstance().getOfficialAccountById(contactId);
        } catch (NullPointerException e) { }

        // Without an account or a self contact the activity finishes, and nothing below runs;
        // presenter.getAccount() then stays unbound for refreshTitle and the menu code.
        if (officialAccountsItem == null) getActivity().finish();
        else
        {
            mySelfContact = AppContactManager.getInstance().getMySelfContact();
            if (mySelfContact == null) getActivity().finish();
            else
            {
                presenter.bindAccount(officialAccountsItem);
                chatAdapter.bindAccount(officialAccountsItem);

                // cancel the pending intent registered for this account
                PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), officialAccountsItem.f_accountId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (pendingIntent != null)
                {
                    pendingIntent.cancel();
                }
                // This needs presenter.bindAccount to have run, since refreshTitle reads the
                // account name from the presenter.
                refreshTitle();
                // refreshVisible stays true until the history load reports back. Only a callback with
                // isLoadHistory set hides the refresh header.
                refreshVisible = true;
                presenter.initChat(new ChatListHelper.ChatListListener() {
                    @Override
                    public void onLoadFinished(boolean isLoadHistory)
                    {
                        if (isLoadHistory)
                        {
                            refreshVisible = false;
                            msgListView.findViewById(IdRes.chat_refresh_frame).setVisibility(View.GONE);
                            msgListView.findViewById(IdRes.chat_refresh_progressbar).setVisibility(View.GONE);
                        }
                    }
                }, mySelfContact, officialAccountsItem);

                // Session type 3 is keyed by account id and own user id, the same triple that
                // onDestroy passes to markSessionRead. Zeroing f_newMsg and persisting it clears
                // this conversation's unread count.
                Session session = SessionMgr.getInstance().getSession(3, officialAccountsItem.f_accountId, mySelfContact.f_userId);
                if (session != null)
                {
                    session.f_newMsg = 0;
                    SessionStorage.getInstance().update(session, true);
                }
                //menu
                if (officialAccountsItem.f_menus == null || officialAccountsItem.f_menus.equals("") || officialAccountsItem.f_menus.equals("[]"))
                {
                    //没有menu的账号
                    menuFrame.setVisibility(View.GONE);
                    inputFrame.setVisibility(isInputAllowed() ? View.VISIBLE : View.GONE);
                    showMenuButton.setVisibility(View.GONE);
                    splitLine.setVisibility(View.GONE);
                }
                else
                {
                    // With menus, the menu row starts visible and the input hidden;
                    // generateBottomMenu fills menuGroup from the same JSON.
                    inputFrame.setVisibility(View.GONE);
                    menuFrame.setVisibility(View.VISIBLE);
                    showMenuButton.setVisibility(View.VISIBLE);
                    splitLine.setVisibility(View.VISIBLE);
                    generateBottomMenu();
                }
                // 官方推送，上报点击数据
                if ("XGPUSH".equals(getActivity().getIntent().getStringExtra("XGPUSH")))
                {
                    GameEventReporter.reportOfficialButtonClick("22305", officialAccountsItem.f_accountId,
                            -1, officialAccountsItem.f_gameId, "" + getActivity().getIntent().getStringExtra("MESSAGETYPE"));
                }
                GameEventReporter.reportOfficialButtonClick("22302", officialAccountsItem.f_accountId, -1, officialAccountsItem.f_gameId, "");
            }
        }
    }

    private void refreshTitle()
    {
        OfficialAccountsItem officialAccountsItem = presenter.getAccount();
        // The account must already be bound, or getAccount() has nothing to read.
        titleText.setText(officialAccountsItem.f_name);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == IdRes.chat_action_send)
        {
            if (inputEdit != null)
            {
                if (inputEdit.getEditableText() != null)
                {
                    // The input and the selected emoji links are cleared only when sending
                    // succeeds, so text typed while offline stays for a retry.
                    boolean result = sendTextMessage(inputEdit.getEditableText().toString(), emojiLinks, 1);
                    if (result)
                    {
                        inputEdit.setText("");
                        emojiLinks.clear();
                    }
                }
            }
        }
        else if (id == IdRes.chat_action_back)
        {
            getActivity().finish();
        }
        else if (id == IdRes.chat_action_set)
        {
            Intent intent = new Intent(getContext(), OfficialSettingActivity.class);
            intent.putExtra("accountId", presenter.getAccount().f_accountId);
            startActivity(intent);
        }
        else if (id == IdRes.msg_tip_num)
        {
            // This reduces to the item count. With the header at position 0, the last of, say, 5
            // items sits at position 5, so the list jumps to the newest message and the badge
            // resets.
            int count = presenter.getChatItems().size()-1 + 1;
            msgListView.setSelectionFromTop(count, 0);
            msgTipNum.setVisibility(View.GONE);
            presenter.setUnreadCount(0);
        }
        else if (id == IdRes.function_emoji)
        {
            // If the emoji panel is already open, the tap refocuses the input and shows the
            // keyboard. Otherwise it hides the keyboard and the picture strip, then opens the
            // emoji panel.
            if (emojiView.getVisibility() == View.VISIBLE)
            {
                SoftKeyboardHelper.focusAndShowKeyboard(inputEdit);
            }
            else
            {
                SoftKeyboardHelper.hideKeyboard(inputEdit);
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
            }

            // Reports 0 as the game id when no game was resolved.
            GameEventReporter.reportUserGameEvent21426(currentGame != null ? currentGame.f_gameId : 0);
        }
        else if (id == IdRes.function_camera)
        {
            // Role function limit 2 gates the camera and limit 1 gates the picture picker; when
            // refused, a toast shows and the picture checkbox is unchecked again.
            if (!RoleManager.getInstance().checkFunctionLimit(2, presenter.getRole()))
            {
                showToast(getResources().getString(AppRes.StringRes.function_limit));
            }
            else
            {
                hidePanels();
                requestCameraSafely();
            }
        }
        else if (id == IdRes.chat_photo_store)
        {
            // The album opens before the panels hide; its result comes back to onActivityResult.
            presenter.openAlbum(getActivity(), this, true);
            hidePanels();
        }
        else if (id == IdRes.function_pic)
        {
            if (!RoleManager.getInstance().checkFunctionLimit(1, presenter.getRole()))
            {
                showToast(getResources().getString(AppRes.StringRes.function_limit));
                picCheckBox.setChecked(false);
            }
            else
            {
                openPicPicker();
            }
        }
        else if (id == IdRes.chat_pic_send)
        {
            // An empty selection shows a prompt instead of sending. The selection is cleared after
            // any send attempt, even one refused while offline.
            String selectedPath = recentPicAdapter.getSelectedPath();
            if (TextUtils.isEmpty(selectedPath))
            {
                showToast("请选择图片");
            }
            else
            {
                sendPhoto(selectedPath);
                recentPicAdapter.clearSelection();
            }
        }
        else if (id == IdRes.bt_show_menu)
        {
            inputFrame.setVisibility(View.GONE);
            menuFrame.setVisibility(View.VISIBLE);
        }
        else if (id == IdRes.bt_hide_menu)
        {
            inputFrame.setVisibility(isInputAllowed() ? View.VISIBLE : View.GONE);
            menuFrame.setVisibility(View.GONE);
        }
        else if (id == IdRes.chat_emoji_dice && presenter != null)
        {
            presenter.sendDice();
            if (inputEdit != null) SoftKeyboardHelper.hideKeyboard(inputEdit);
        }
    }

    @Override
    public void onRequestCamera()
    {
        super.onRequestCamera();
        // The returned path is kept so the request-code-10001 branch of onActivityResult can send
        // the captured photo.
        cameraPhotoPath = presenter.capturePhoto(getActivity(), this, true);
    }

    private void generateBottomMenu()
    {
        OfficialAccountsItem officialAccountsItem = presenter.getAccount();
        String menuString = officialAccountsItem.f_menus;

        try
        {
            // Each top-level entry adds a 1px grey divider and then a button with width 0 and
            // weight 1, so the buttons share the row equally. For example, three entries give
            // three dividers and three buttons of a third each.
            JSONArray jsonMenuArray = new JSONArray(menuString);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);

            for (int i = 0; i < jsonMenuArray.length(); i++)
            {
                final JSONObject jsonObject = jsonMenuArray.getJSONObject(i);

                View view = new View(getActivity());
                view.setBackgroundColor(0xffD2D2D2);
                menuGroup.addView(view, dividerLayoutParams);

                final JSONArray subMenus =  jsonObject.optJSONArray("subMenus");
                final Button menuButton = createMenuButton(jsonObject.optString("name"));
                // Entries with a non-empty subMenus array open a popup above the button and use
                // the "more" background. Leaf entries route their own JSON through UriRouter and
                // report "22304" with their buttonId.
                if (subMenus != null && subMenus.length() > 0)
                {
                    menuButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showSubMenu(subMenus, menuButton);
                        }
                    });
                    menuButton.setBackgroundResource(DrawableRes2.bottom_more_button_selector);
                }
                else
                {
                    menuButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Routing and reporting run on a pool thread, off the UI thread.
                            ThreadPool.execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    UriRouter.openJsonWithData(getContext(), jsonObject, currentGame);
                                    GameEventReporter.reportOfficialButtonClick("22304", presenter.getAccount().f_accountId,
                                            jsonObject.optInt("buttonId"), presenter.getAccount().f_gameId, "");
                                }
                            });
                        }
                    });
                    menuButton.setBackgroundResource(DrawableRes2.bottom_button_selector);
                }
                menuGroup.addView(menuButton, buttonLayoutParams);
            }
        }
        catch (Exception e)
        {
            LogUtil2.e("OfficialChatFragment", "generateBottomMenu has exception : " + e.getMessage());
        }
    }

    private void showSubMenu(JSONArray subMenus, View anchorView)
    {
        LinearLayout rootLayout = new LinearLayout(getActivity());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(0, 0, 0, DisplayUtil.dp2px(getContext(), 5.0f));
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(getContext(), 50.0f));

        LinearLayout.LayoutParams subMenuLayoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(getContext(), 50.0f));

        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        // Finds the longest label length, used below to pick the one button that sets the popup
        // width.
        int maxLength = 0;
        for (int i = 0; i < subMenus.length(); i++)
        {
            String buttonName = subMenus.optJSONObject(i).optString("name");
            if (buttonName.length() > maxLength)
            {
                maxLength = buttonName.length();
            }
        }
        final int paddingSide = DisplayUtil.dp2px(getContext(), 25.0f);
        for (int i = 0; i < subMenus.length(); i++)
        {
            final JSONObject item = subMenus.optJSONObject(i);
            Button button = createMenuButton(item.optString("name"));
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    popupMenu.dismiss();
                    UriRouter.openJsonWithData(getContext(), item, currentGame);
                    GameEventReporter.reportOfficialButtonClick("22304", presenter.getAccount().f_accountId,
                            item.optInt("buttonId"), presenter.getAccount().f_gameId, "");
                }
            });
            button.setPadding(paddingSide, 0, paddingSide, 0);
            button.setBackgroundResource(AppRes.DrawableRes2.bottom_button_selector);

            // A button whose label has the maximum length gets WRAP_CONTENT width, so its text
            // plus 25dp padding on each side sets the popup width. The others use MATCH_PARENT and
            // stretch to match. With labels "A" and "BBB", "BBB" wraps and "A" fills; labels that
            // tie at the maximum all wrap.
            if (button.getText().length() == maxLength)
            {
                rootLayout.addView(button, subMenuLayoutParams);
            }
            else
            {
                rootLayout.addView(button, buttonLayoutParams);
            }

            // Dividers go only between items, never after the last one.
            if (i != subMenus.length() - 1)
            {
                View view = new View(getActivity());
                view.setBackgroundColor(0xffD2D2D2);
                rootLayout.addView(view, dividerLayoutParams);
            }

        }
        // Measuring with UNSPECIFIED specs gives the popup's natural size, including the 5dp
        // bottom padding, before it is shown, so the offsets below can use it.
        rootLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupMenu.setContentView(rootLayout);
        // This centers the popup over the anchor. For example, a 300px anchor and a 200px popup
        // give x = 50.
        int x = (anchorView.getWidth() - rootLayout.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so a y offset of minus the anchor
        // height minus the popup height lifts it until its bottom meets the anchor's top. For
        // example, 150 + 260 gives -410.
        popupMenu.showAsDropDown(anchorView, x, -anchorView.getHeight() - rootLayout.getMeasuredHeight());
    }

    private Button createMenuButton(String name)
    {
        Button button = new Button(getActivity());
        button.setText(name);
        button.setTextColor(0xff000000);
        // The size is set in dip rather than sp, so the labels do not follow the system font
        // scale.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return button;
    }

    @Override
    protected boolean sendTextMessage(String content, List<EmojiLink> selectedEmoji, int flag)
    {
        // Offline, a toast shows and false is returned, which keeps the input text (see onClick).
        // The flag is passed on to the presenter unchanged.
        if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext()))
        {
            showToast("网络不可用，请检查网络");
            return false;
        }
        else
        {
            EmojiGroup emojiGroup = presenter.buildTextMessage(content, selectedEmoji, flag);
            presenter.sendMessage(emojiGroup);
            return true;
        }
    }

    @Override
    protected boolean sendPhoto(String path)
    {
        // An empty path returns false silently, while an offline send shows a toast first; only a
        // handed-off picture returns true.
        if (!TextUtils.isEmpty(path))
        {
            if (!NetworkUtil2.isNetworkAvailable(GameEnv.getInstance().getContext()))
            {
                showToast("网络不可用，请检查网络");
            }
            else
            {
                presenter.sendPicture(path);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadMessages(int isInit, ChatListHelper.ChatListListener listener, int selectionIndex)
    {
        // isInit is not used; paging continues from the presenter's own cursor for the bound
        // account.
        presenter.loadMessages(listener, selectionIndex, presenter.getCursor(), presenter.getAccount());
    }

    @Override
    public String getSceneName()
    {
        return "OFFICAL_CHAT_SCENES";
    }

    @Override
    public void onMessageListChanged(int method, int count, int selectionTop)
    {
        chatAdapter.notifyDataSetChanged();
        // A negative count means no position to restore. Otherwise the list scrolls to item count,
        // shifted by one for the header, with the given top offset.
        if (count >=0)
        {
            msgListView.setSelectionFromTop(count+1, selectionTop);
            // When the restored position is the last item (size 5, count 4), the user sees the
            // newest message, so the tip hides and the unread count resets to zero.
            if (presenter.getChatItems().size()-1 == count)
            {
                msgTipNum.setVisibility(View.GONE);
                int adjust = presenter.getChatItems().size();
                if (adjust != 0)
                {
                    adjust--;
                    if (adjust == count)
                    {
                        msgTipNum.setVisibility(View.GONE);
                        presenter.setUnreadCount(0);
                    }
                }
            }
        }
    }

    @Override
    public boolean isSnappingToBottom(int sessionSubType)
    {
        // sessionSubType is ignored; only snapToBottom decides.
        return snapToBottom;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results send anything; a cancelled picker or camera does nothing.
        if (resultCode == FragmentActivity.RESULT_OK)
        {
            // Request code 10000 returns a picked image URI, 10001 returns from the camera into
            // cameraPhotoPath, and 6 returns an index into recentPaths.
            if (requestCode == 10000)
            {
                String path = ImageFileUtils.getPathFromUri(getActivity().getApplicationContext(), data);
                if (!TextUtils.isEmpty(path))
                {
                    sendPhoto(path);
                }
            }
            else if (requestCode == 10001)
            {
                //拍照回来
                sendPhoto(cameraPhotoPath);
            }
            else if (requestCode == 6)
            {
                int selectedIndex = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
                // An index outside recentPaths, including the -1 default, is ignored.
                if (selectedIndex >= 0 && selectedIndex < recentPaths.size())
                {
                    sendPhoto(recentPaths.get(selectedIndex));
                }
            }

        }
    }

    @Override
    public void updateUnreadBadge(int unreadCount)
    {
        // The unreadCount argument is not used; the badge follows the presenter's count. For
        // example, 7 shows "7", 120 shows "99+", and 0 hides the badge.
        if (presenter != null && presenter.getUnreadCount() > 0)
        {
            msgTipNum.setVisibility(View.VISIBLE);
            if (presenter.getUnreadCount() > 99)
            {
                msgTipNum.setText("99+");
            }
            else
            {
                msgTipNum.setText("" + presenter.getUnreadCount());
            }
        }
        else
        {
            msgTipNum.setVisibility(View.GONE);
        }
    }

    @Override public void showOfficialMessages(List<MsgInfo> msgInfoList)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The presenter can be null if the view was never created.
        if (presenter != null)
        {
            presenter.release();
        }
        try
        {
            // Marks the type-3 session read with user id 0 when no self contact was loaded. Any
            // exception is swallowed so teardown finishes.
            markSessionRead(3, contactId, mySelfContact != null ? mySelfContact.f_userId : 0L);
        } catch (Exception e) { }
    }

    @Override protected void markRemindMsgRead()
    {
        super.markRemindMsgRead();
        // The storage update runs on a pool thread. The game id falls back from this chat's game
        // to the account's current game, then to 0.
        ThreadPool.execute(new Runnable()
        {
            @Override public void run()
            {
                int gameId = (currentGame == null ? 0 : currentGame.f_gameId);
                if (gameId == 0)
                {
                    GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
                    gameId = (item == null ? 0 : item.f_gameId);
                }
                RemindMsgStorage.getInstance().markAllRemindMsgRead(gameId);
            }
        });
    }
}
