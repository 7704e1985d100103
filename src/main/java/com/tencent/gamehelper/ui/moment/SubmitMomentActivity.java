/*
 * Hosts the moment-publishing screen, which swaps between a normal and a long-form editor fragment
 * inside one container and drives the action-bar title and drop-down picker from whichever
 * fragment is current. The static starters pack their payload as JSON into the "publishData" extra
 * along with a PUBLISH_MODE number, which buildTitle later reads (mode 3 marks a forward).
 * onCreate adds the normal fragment, sets the title, and may show a publish-entrance dialog from
 * locally stored personal data. It then requests personal data over the network and repeats that
 * check when the reply arrives. A chosen entrance is passed to the current fragment by calling
 * onActivityResult with request code 10.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.netscene.MomentHomeScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.role.components.RoleSwitchView;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.MomentPersonalStorage;
import com.tencent.gamehelper.ui.moment.model.CircleLabel;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitMomentActivity extends BaseActivity {

    private static final String LOG_TAG = "devuser|" + SubmitMomentActivity.class.getSimpleName();

    /**
     * Inflated custom action-bar view; it also serves as the anchor the drop-down popup opens
     * beneath.
     */
    private View actionBarView;
    private TextView titleView = null;

    /**
     * Content of the lazily built popup; changeMenuItemSelectStatus reads it, so it is only valid
     * once createPopupMenu has run.
     */
    private View dropDownView;
    private DropDownPopupWindow popupWindow;

    /**
     * The fragment now in the container; every title, soft-input mode and MOMENT_TYPE decision
     * checks whether this is a SubmitLongMomentFragment.
     */
    private SubmitMomentBaseFragment currentFragment = null;
    private SubmitMomentFragment normalFragment = null;
    /**
     * Created lazily by replaceFragment the first time the user switches to long form, so it stays
     * null until then.
     */
    private SubmitLongMomentFragment longFragment = null;

    /**
     * Set true by showLocalEntranceDialog and cleared only when that dialog is actually shown, so
     * the network callback offers the dialog only if the local check did not.
     */
    private boolean publishEntrancePending;
    private boolean showChooseTagWindow;
    /**
     * Entrance choice handed to each fragment as arguments under "DEFAULT_LABLES" and "param_type"
     * whenever fragments are swapped.
     */
    private String defaultLabels;
    private String paramType;

    /**
     * Every bundle entry except "momentButton" is copied into the JSON, and that entry's string
     * goes under "button" instead. "icon", "summary" and "button" are put last, so they overwrite
     * bundle entries with the same keys. With a null bundle the button is the empty string. Marks
     * the intent as PUBLISH_MODE 1.
     */
    public static void fillPublishIntent(Intent intent, String content, String items, Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (bundle != null && bundle.keySet() != null) {
                for (String key : bundle.keySet()) {
                    if ("momentButton".equals(key)) {
                        continue;
                    }
                    jsonObject.put(key, bundle.get(key));
                }
            }
            String button = "";
            if (bundle != null) {
                button = bundle.getString("momentButton");
            }
            jsonObject.put("icon", items);
            jsonObject.put("summary", content);
            jsonObject.put("button", button);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        intent.putExtra("publishData", jsonObject.toString());
        intent.putExtra("PUBLISH_MODE", 1);
    }

    /**
     * 转发
     */
    public static void startForwardMoment(Activity context, String shareUrl,
                                          String owner, String content, long momentId, String circles, CircleLabel circleLabel, int requestCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", shareUrl);
            jsonObject.put("author", owner);
            jsonObject.put("content", content);
            jsonObject.put("forwardId", momentId);
            jsonObject.put("circleIds", circles);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is built before this check, but nothing is launched when the phone-binding
        // check intercepts, so the caller gets no activity result in that case.
        if (PhoneBindingChecker.interceptIfPhoneUnbound(context)) {
            return;
        }

        Intent intent = new Intent(context, SubmitMomentActivity.class);
        intent.putExtra("publishData", jsonObject.toString());
        intent.putExtra("publishcirclelabel", circleLabel);
        intent.putExtra("PUBLISH_MODE", 3);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 发动态
     */
    public static void startTextImageMoment(Context context, String text, ArrayList<String> images, int requestCode) {
        // images must not be null, because its size is read directly; an empty list gives an empty
        // "images" array.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray imagesArray = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                imagesArray.put(images.get(i));
            }

            jsonObject.put("text", text);
            jsonObject.put("images", imagesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (PhoneBindingChecker.interceptIfPhoneUnbound(context)) {
            return;
        }

        Intent intent = new Intent(context, SubmitMomentActivity.class);
        intent.putExtra("publishData", jsonObject.toString());
        intent.putExtra("PUBLISH_MODE", 0);
        // Only an Activity can receive a result, so other contexts start the screen plainly and
        // requestCode is ignored.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fragment and title setup, because showLocalEntranceDialog reads
        // showChooseTagWindow.
        setShowChooseTagWindowStatus();
        int layout = AppResources.LayoutRes.fragment_main_content;
        setContentView(layout);
        // This must come before setupTitle, because setDropDownTitle writes to titleView, which is set
        // here.
        initActionBar();
        normalFragment = new SubmitMomentFragment();
        currentFragment = normalFragment;
        getSupportFragmentManager().beginTransaction().
                add(AppResources.IdRes.fragment_container, currentFragment)
                .commitAllowingStateLoss();
        setupTitle();
        // The local dialog is tried first from stored data; fetchPersonalData then retries only if
        // publishEntrancePending is still true after this call.
        showLocalEntranceDialog();
        fetchPersonalData();

        /**
         * 添加长文功能引导
         */
        if (!PrefsHelper.getDefault().getBoolean3("LONG_MOMENT_GUIDE", false)) {
            int yOffset = DisplayUtil.dp2px(this, 42F);
            CommentOperator.showSliderGuide(this, 0, yOffset);
            PrefsHelper.getDefault().putBoolean2("LONG_MOMENT_GUIDE", true);
        }
        StatReporter.reportEvent("600", "23499");
    }

    private void setShowChooseTagWindowStatus() {
        Intent intent = getIntent();
        // The choose-tag dialog is allowed unless the caller explicitly passes false.
        showChooseTagWindow = intent.getBooleanExtra("show_choose_tag_window", true);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the current fragment's isOn; super.onBackPressed is
        // not called, so the activity closes only if the fragment does so. The action-bar back
        // button routes here too.
        if (currentFragment != null) {
            currentFragment.isOn();
        }
    }

    private void setupTitle() {
        // With the isRecArt switch on, the title becomes a clickable drop-down. Otherwise it is a
        // plain title with no arrow, and the type is fixed to "moment" because the picker cannot
        // be opened.
        if (isRecArtEnabled()) {
            applyFragmentTitle();
        } else {
            PrefsHelper.getDefault().putString2("MOMENT_TYPE", "moment");
            setDropDownTitle(buildTitle(), null);
        }
    }

    /**
     * For CFIP, the game comes from the "topicGameId" extra, falling back to the account's current
     * sub-game when it is 0. The long fragment gets the 长文 suffix, and PUBLISH_MODE 3 (a forward)
     * gets the 转发 prefix. Other builds use fixed strings chosen only by fragment type.
     */
    private String buildTitle() {
        String title;
        if (GameManager.isCFIP()) {
            int gameId = 0;
            if (getIntent() != null) {
                gameId = getIntent().getIntExtra("topicGameId", 0);
            }
            String gameName = RoleSwitchView.getGameShortName(gameId != 0
                    ? GameManager.getInstance().getGameItemById(gameId)
                    : AccountMgr.getInstance().getCurrentSubGame());
            if (currentFragment instanceof SubmitLongMomentFragment) {
                title = gameName + "长文";
            } else {
                if (getIntent() != null && getIntent().getIntExtra("PUBLISH_MODE", 0) == 3) {
                    title = "转发" + gameName + "动态";
                } else {
                    title = gameName + "动态";
                }
            }
        } else {
            if (currentFragment instanceof SubmitLongMomentFragment) {
                title = "发布长文";
            } else {
                title = "发布动态";
            }
        }
        return title;
    }

    private boolean isRecArtEnabled() {
        // Reads the stored config each time, so the second setupTitle after the network reply sees
        // any value stored by then. A missing config, unparsable JSON or any value other than 1
        // all give false.
        String config = PrefsHelper.getDefault().getString3("moment_config_params");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                int isRecArt = json.optInt("isRecArt", 0);
                if (isRecArt == 1) {
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    private void initActionBar() {
        actionBarView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.nearby_submit_action_bar, null);
        ActionBar actionBar = getSupportActionBar();
        // MATCH_PARENT in both directions lets the custom bar replace the default title area; the
        // view is still inflated and wired when there is no support action bar.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT
                , ActionBar.LayoutParams.MATCH_PARENT
                , Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (actionBar != null) {
            actionBar.setCustomView(actionBarView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        actionBarView.findViewById(AppResources.IdRes.action_bar_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );

        // titleView is assigned only here, so setDropDownTitle must not run before initActionBar.
        titleView = (TextView) actionBarView.findViewById(AppResources.IdRes.action_bar_title);
    }

    private void switchFragment(final SubmitMomentBaseFragment fragment) {
        // Picking the entry that is already shown does nothing. A null argument never matches
        // here, because currentFragment is set in onCreate.
        if (fragment == currentFragment) {
            return;
        }
        // When the current editor reports unsaved work, the swap waits for the confirm dialog's
        // right button; dismissing the dialog any other way leaves the current fragment in place.
        if (currentFragment != null && currentFragment.shouldShowExitDialog()) {
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitle(getString(AppResources.StringIds.exit_edit));
            dialog.setMessage(getString(AppResources.StringIds.exit_edit_confirm));
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    replaceFragment(fragment);
                }
            });
            dialog.show(getSupportFragmentManager(), "exit_exit");
            return;
        }

        replaceFragment(fragment);
    }

    private void replaceFragment(SubmitMomentBaseFragment fragment) {
        SubmitMomentBaseFragment oldFragment = currentFragment;
        // A null fragment means "toggle": from the normal editor it goes to the long one, and from
        // anything else it goes to the normal one. Missing instances are created on demand. The
        // popup passes longFragment, which is null before the first switch, and that is how the
        // long editor first gets created.
        if (fragment != null) {
            currentFragment = fragment;
            if (currentFragment instanceof SubmitLongMomentFragment) {
                PrefsHelper.getDefault().putString2("MOMENT_TYPE", "longMoment");
            } else {
                PrefsHelper.getDefault().putString2("MOMENT_TYPE", "moment");
            }
        } else {
            if (oldFragment instanceof SubmitMomentFragment) {
                if (longFragment == null) {
                    longFragment = new SubmitLongMomentFragment();
                }
                PrefsHelper.getDefault().putString2("MOMENT_TYPE", "longMoment");
                currentFragment = longFragment;
            } else {
                if (normalFragment == null) {
                    normalFragment = new SubmitMomentFragment();
                }
                PrefsHelper.getDefault().putString2("MOMENT_TYPE", "moment");
                currentFragment = normalFragment;
            }
        }
        // Arguments are reset on every swap so the incoming editor always receives the latest
        // entrance choice. The old fragment is replaced but kept in its field for reuse.
        Bundle bundle = new Bundle();
        bundle.putString("DEFAULT_LABLES", defaultLabels);
        bundle.putString("param_type", paramType);
        currentFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the swap go through even if it happens after state was
        // saved.
        getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.fragment_container, currentFragment)
                .commitAllowingStateLoss();
        applyFragmentTitle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results, including the synthetic request code 10 from the entrance dialogs, go to the
        // current fragment before the default handling.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both branches make the title open the picker. The long editor uses ADJUST_RESIZE so the
     * window shrinks above the keyboard, while the normal editor uses ADJUST_PAN.
     */
    private void applyFragmentTitle() {
        if (currentFragment instanceof SubmitLongMomentFragment) {
            PrefsHelper.getDefault().putString2("MOMENT_TYPE", "longMoment");
            setDropDownTitle(buildTitle(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopupMenu();
                        }
                    }
            );
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            PrefsHelper.getDefault().putString2("MOMENT_TYPE", "moment");
            setDropDownTitle(buildTitle(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopupMenu();
                        }
                    }
            );
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    // 展开popupwindow
    private void showPopupMenu() {
        // The popup is built once and reused; the selection marks are refreshed on every open so
        // they match the current fragment.
        createPopupMenu();
        if (popupWindow != null) {
            changeMenuItemSelectStatus();
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(actionBarView);
                // The keyboard is closed after showing, so the full-height popup below the bar is
                // not covered.
                hideKeyboard(SubmitMomentActivity.this);
            }
        }
    }

    private static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The decor view's token targets the whole window, so this works whichever field holds
            // focus.
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void createPopupMenu() {
        if (popupWindow == null) {
            popupWindow = new DropDownPopupWindow();
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            dropDownView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.submit_moment_select, null);
            popupWindow.setContentView(dropDownView);
            // Focusable, outside-touchable and a non-null background together let the popup close
            // on outside touches and take key events away from the editor.
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dropDownView.findViewById(AppResources.IdRes.submit_moment_normal_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners read the fields at click time, so a later-created longFragment
                    // is picked up. A null value makes replaceFragment toggle instead.
                    switchFragment(normalFragment);
                    popupWindow.dismiss();
                }
            });
            dropDownView.findViewById(AppResources.IdRes.submit_moment_long_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFragment(longFragment);
                    popupWindow.dismiss();
                }
            });

            // CFIP labels both entries with the game short name, resolved the same way as in
            // buildTitle; DNFIP uses fixed texts; any other build keeps the layout's own labels.
            if (GameManager.isCFIP()) {
                int gameId = 0;
                if (getIntent() != null) {
                    gameId = getIntent().getIntExtra("topicGameId", 0);
                }
                String gameName = RoleSwitchView.getGameShortName(gameId != 0
                        ? GameManager.getInstance().getGameItemById(gameId)
                        : AccountMgr.getInstance().getCurrentSubGame());
                ((TextView) dropDownView.findViewById(AppResources.IdRes.submit_moment_normal)).setText(gameName + "动态");
                ((TextView) dropDownView.findViewById(AppResources.IdRes.submit_moment_long)).setText(gameName + "长文");
            } else if (GameManager.isDNFIP()) {
                ((TextView) dropDownView.findViewById(AppResources.IdRes.submit_moment_normal)).setText("发布动态");
                ((TextView) dropDownView.findViewById(AppResources.IdRes.submit_moment_long)).setText("发布长文");
            }

            // The content fills the screen below the bar, so a tap on its empty area dismisses the
            // popup.
            dropDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    private void changeMenuItemSelectStatus() {
        // All entries are first reset to colour c3 with their marks hidden, then only the current
        // type is re-skinned and marked, so at most one entry is highlighted.
        int colorC3 = getResources().getColor(AppResources.ColorIds.c3);
        ((TextView) dropDownView.findViewById(AppResources.IdRes.submit_moment_long)).setTextColor(colorC3);
        ((TextView) dropDownView.findViewById(AppResources.IdRes.submit_moment_normal)).setTextColor(colorC3);
        dropDownView.findViewById(AppResources.IdRes.submit_moment_long_img).setVisibility(View.INVISIBLE);
        dropDownView.findViewById(AppResources.IdRes.submit_moment_normal_img).setVisibility(View.INVISIBLE);
        if (currentFragment instanceof SubmitLongMomentFragment) {
            TextView textView = (TextView) dropDownView.findViewById(AppResources.IdRes.submit_moment_long);
            SkinThemeManager.getInstance().addSkinView(textView, new int[]{AppResources.Styleables.SkinTheme_com_text_color},
                    SkinSupportType.TextColor);
            dropDownView.findViewById(AppResources.IdRes.submit_moment_long_img).setVisibility(View.VISIBLE);
        } else {
            TextView textView = (TextView) dropDownView.findViewById(AppResources.IdRes.submit_moment_normal);
            SkinThemeManager.getInstance().addSkinView(textView, new int[]{AppResources.Styleables.SkinTheme_com_text_color},
                    SkinSupportType.TextColor);
            dropDownView.findViewById(AppResources.IdRes.submit_moment_normal_img).setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null listener also removes the arrow drawable, so a non-clickable title never looks like a
     * drop-down.
     */
    public void setDropDownTitle(String title, View.OnClickListener listener) {
        titleView.setText(title);
        titleView.setOnClickListener(listener);
        if (listener == null) {
            titleView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(AppResources.DrawableRes2.skin_chat_nearby_drop);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    private void fetchPersonalData() {
        long userId = AccountMgr.getInstance().getMyselfUserId();
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        // Requests the user's own home data, passing the same id as both viewer and owner, for the
        // current game.
        MomentHomeScene scene = new MomentHomeScene(userId, userId, gameId, 0);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int requestId, String errMsg, JSONObject responseData, Object requestData) {
                // The reply may arrive after the screen closes; nothing is touched then.
                if (ActivityUtil.isActivityFinished(SubmitMomentActivity.this))
                    return;

                MomentPersonalStorage storage = MomentPersonalStorage.getInstance();
                // The network response itself is not read; the first stored personal row for the
                // current user is used instead.
                final List<MomentPersonalData> personalList = storage.getSelectItemList("f_userId = ?", new String[]{AccountMgr.getInstance().getMyselfUserId() + ""});
                if (personalList != null && personalList.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MomentPersonalData personData = personalList.get(0);

                            // Personal data is only filled in when the fragment has none yet, so a
                            // value set earlier is not overwritten.
                            if (currentFragment != null && !currentFragment.hasPersonalData()) {
                                currentFragment.setPersonalData(personData);
                            }
                            // Shown only if the local attempt in onCreate did not show it and the
                            // stored record has a publish option.
                            if (showChooseTagWindow && publishEntrancePending && personData != null && !TextUtils.isEmpty(personData.f_publishOption)) {
                                PublishEntranceChooseDialog publishEntranceChooseDialog = new PublishEntranceChooseDialog(SubmitMomentActivity.this,
                                        new PublishEntranceChooseDialog.OnEntrySelectedListener() {
                                            @Override
                                            public void onEntrySelected(String type, String defaultLabels) {
                                                paramType = type;
                                                SubmitMomentActivity.this.defaultLabels = defaultLabels;
                                                Intent intent = new Intent();
                                                intent.putExtra("DEFAULT_LABLES", defaultLabels);
                                                intent.putExtra("param_type", type);
                                                // Unlike the local dialog, an empty label choice
                                                // does not finish the screen here; it is still
                                                // forwarded as request 10.
                                                SubmitMomentActivity.this.onActivityResult(10, Activity.RESULT_OK, intent);
                                            }
                                        });
                                publishEntranceChooseDialog.show();
                            }
                        }
                    });
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The title is rebuilt after every reply, success or not, so it picks up
                        // any change to the stored isRecArt switch.
                        setupTitle();
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Sizes itself at show time to fill from the anchor's bottom edge to the display bottom. For
     * example, with a 1920-pixel display and an action bar whose visible bottom is at 210, the
     * height becomes 1710.
     */
    private static class DropDownPopupWindow extends PopupWindow {

        @Override
        public void showAsDropDown(View anchor) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
            super.showAsDropDown(anchor);
        }
    }

    /**
     * Flags the dialog as pending, reads the stored personal row synchronously, and clears the
     * flag only when the dialog is actually shown.
     */
    private void showLocalEntranceDialog() {
        publishEntrancePending = true;
        long userId = AccountMgr.getInstance().getMyselfUserId();
        MomentPersonalStorage storage = MomentPersonalStorage.getInstance();
        final List<MomentPersonalData> personalList = storage.getSelectItemList("f_userId = ?", new String[]{userId + ""});
        if (personalList != null && !personalList.isEmpty()) {
            MomentPersonalData data = personalList.get(0);
            if (showChooseTagWindow && publishEntrancePending && data != null && !TextUtils.isEmpty(data.f_publishOption)) {
                PublishEntranceChooseDialog publishEntranceChooseDialog = new PublishEntranceChooseDialog(SubmitMomentActivity.this,
                        new PublishEntranceChooseDialog.OnEntrySelectedListener() {
                            @Override
                            public void onEntrySelected(String type, String defaultLabels) {
                                paramType = type;
                                SubmitMomentActivity.this.defaultLabels = defaultLabels;
                                // Choosing an entrance with no default labels closes the screen
                                // instead of opening the editor with that choice.
                                if (TextUtils.isEmpty(defaultLabels)) {
                                    finish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("DEFAULT_LABLES", defaultLabels);
                                    intent.putExtra("param_type", type);
                                    SubmitMomentActivity.this.onActivityResult(10, Activity.RESULT_OK, intent);
                                }
                            }
                        });
                publishEntranceChooseDialog.show();
                publishEntrancePending = false;
            }
        }
    }
}
