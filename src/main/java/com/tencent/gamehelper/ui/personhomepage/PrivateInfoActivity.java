/*
 * Builds the screen where the logged-in user edits their own profile: nickname, sex and signature
 * come from the stored contact record, with an avatar grid and the role list for the current game
 * below them. Taps on the name, sex or mood rows open EditActivity with a type code. Taps on an
 * avatar add button or a role icon open a photo picker through one shared ClipImageDialog, whose
 * callback is chosen by which was tapped. That choice and the crop path are saved across
 * recreation so the right callback is rebuilt. Contact and role storage events re-run
 * refreshRoleList, so edits made elsewhere show up here.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.base.dialog.BottomDialogHelper;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.upload.ActionCallback;
import com.tencent.gamehelper.upload.ActionDialog;
import com.tencent.gamehelper.upload.RoleIconUploader;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.RoleCardNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.clipimage.ClipImageCallback;
import com.tencent.gamehelper.ui.clipimage.ClipImageDialog;
import com.tencent.gamehelper.ui.personhomepage.editor.EditActivity;
import com.tencent.gamehelper.ui.personhomepage.view.HeadIconGridView;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑个人资料
 */
public class PrivateInfoActivity extends BaseActivity implements View.OnClickListener, EventListener2 {
    /**
     * Cached from the stored contact in refreshUserInfo and passed together to every EditActivity
     * launch, so each editor sees the current values of all three fields.
     */
    private String nickname;
    private String signature;
    private int sex;
    /**
     * Read without a null check in onCreate, openNameEditor and openHeadPager, so this screen
     * needs a platform account to be present.
     */
    private LoginInfo platformAccountInfo;
    /**
     * Owns every event subscription this screen makes; onDestroy drops them all at once.
     */
    private EventRegistrar eventCenter;
    private ListView roleList;
    private HeadIconGridView headIconGrid;
    /**
     * Built lazily once and reused, unlike roleIconCallback, which is rebuilt for each role
     * because it captures the role id.
     */
    private ClipImageCallback headIconCallback;
    private ClipImageCallback roleIconCallback;
    /**
     * One dialog serves both avatar and role-icon picks; setCallback swaps its target before each
     * picker is shown.
     */
    private ClipImageDialog clipImageDialog;
    /**
     * Long-lived bundle that is nested into outState under "PrivateInfoActivity" and read back on
     * restore; applyCropResult also reads the crop path from it.
     */
    private Bundle savedState = new Bundle();
    private List<Role> roles = new ArrayList<Role>();
    /**
     * True when the last picker was opened for a new avatar, false when it was opened for a role
     * icon; it decides which callback is rebuilt after recreation.
     */
    private boolean clickedHeadOrRole;
    private String clickedRoleId;
    private ImageOptions imageOptions = null;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != clipImageDialog) {
            this.savedState.putString("KEY_CROP_IMAGE_RESULT_PATH", clipImageDialog.getResultPath());
        }
        this.savedState.putBoolean("mClickHeadOrRole", clickedHeadOrRole);
        this.savedState.putString("mClickRoleId", clickedRoleId);
        // Nested under one key so these entries stay apart from what the superclass writes into
        // outState.
        outState.putBundle("PrivateInfoActivity", savedState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            // Replaces the field bundle, so the crop path read later by applyCropResult comes from
            // the saved state.
            this.savedState = savedInstanceState.getBundle("PrivateInfoActivity");
            if (null != this.savedState) {
                clickedHeadOrRole = this.savedState.getBoolean("mClickHeadOrRole");
                ClipImageCallback callback = null;
                // Callbacks cannot be stored in a Bundle, so one is rebuilt here from the saved
                // flag and role id.
                if (clickedHeadOrRole) {
                    callback = getHeadIconCallback();
                } else {
                    clickedRoleId = this.savedState.getString("mClickRoleId");
                    callback = createRoleIconCallback(clickedRoleId);
                }
                if (null != clipImageDialog) {
                    clipImageDialog.setCallback(callback);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_private_info);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //注册
        this.eventCenter = new EventRegistrar();
        this.eventCenter.register(EventId.ON_STG_APPCONTACT_ADD, this);
        this.eventCenter.register(EventId.ON_STG_APPCONTACT_MOD, this);
        this.eventCenter.register(EventId.ON_STG_APPCONTACT_DEL, this);
        this.eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
        this.eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
        this.eventCenter.register(EventId.ON_STG_ROLE_DEL, this);

        SkinHelper.applySkin(this, findViewById(AppResources.ViewIds.tgt_rolecard_title_view), findViewById(AppResources.ViewIds.tgt_rolecard_title_view_sub));
        findViewById(AppResources.ViewIds.name_item).setOnClickListener(this);
        findViewById(AppResources.ViewIds.sex_item).setOnClickListener(this);
        findViewById(AppResources.ViewIds.private_info_back).setOnClickListener(this);
        findViewById(AppResources.ViewIds.mood_item).setOnClickListener(this);
        roleList = (ListView) findViewById(AppResources.ViewIds.role_list);
        roleList.setOnItemClickListener(roleItemClickListener);
        roleList.setAdapter(roleAdapter);
        // Layout differs by game: CFIP gets a white avatar background, and CFIP or app type 1003
        // hides the title divider.
        if (GameManager.isCFIP()) {
            findViewById(AppResources.ViewIds.headicon_view_layout).setBackgroundColor(0xFFFFFFFF);
        }
        findViewById(AppResources.ViewIds.role_manage).setOnClickListener(this);
        if (GameManager.isCFIP() || AppConfig.appType == 1003) {
            findViewById(AppResources.ViewIds.private_info_title_div).setVisibility(View.GONE);
        }
        GameManager.getInstance();
        // Outside gather games the mood and community rows are hidden. In gather games DNF keeps
        // the role list but hides the manage entry, and every other game hides both.
        if (!GameManager.isGatherGame()) {
            findViewById(AppResources.ViewIds.mood_item).setVisibility(View.GONE);
            findViewById(AppResources.ViewIds.community_item).setVisibility(View.GONE);
            findViewById(AppResources.ViewIds.community_item_div).setVisibility(View.GONE);
            findViewById(AppResources.ViewIds.community_item_sex).setVisibility(View.GONE);
        } else {
            if (GameManager.isDNFIP()) {
                findViewById(AppResources.ViewIds.role_manage).setVisibility(View.GONE);
            } else {
                roleList.setVisibility(View.GONE);
                findViewById(AppResources.ViewIds.role_manage).setVisibility(View.GONE);
            }
        }
        platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        headIconGrid = (HeadIconGridView) findViewById(AppResources.ViewIds.headicon_view);
        // The account token is passed on as the user id for loading avatars, and this activity
        // handles the grid's click events.
        headIconGrid.setup(platformAccountInfo.accessToken, this, headIconClickListener);
        clipImageDialog = new ClipImageDialog(this);
        clipImageDialog.setMode(2);
        // This must run after headIconGrid and platformAccountInfo are set, because it fills the
        // text fields, loads avatars and reads roles right away.
        refreshRoleList();
        // Asks the server for fresh contact data; this only sends the request, and the UI is
        // refreshed by the contact storage events registered above.
        requestUserInfo();
        //布局完成后滚动到顶部
        final ScrollView scrollView = (ScrollView) findViewById(AppResources.ViewIds.scrollview);
        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        // The listener removes itself after the first layout pass, so later layouts keep the scroll position.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

    }

    @Override
    public void onClick(View view) {
        int ids = view.getId();
        if (ids == AppResources.ViewIds.name_item) {
            // interceptIfPhoneUnbound returns true when it blocks the action, so the editor opens
            // only for a bound phone.
            if (!PhoneBindingChecker.interceptIfPhoneUnbound(this)) {
                openNameEditor();
            }
        } else if (ids == AppResources.ViewIds.sex_item) {
            openSexEditor();
        } else if (ids == AppResources.ViewIds.private_info_back) {
            finish();
        } else if (ids == AppResources.ViewIds.mood_item) {
            openMoodEditor();
        }
        else if (ids == AppResources.ViewIds.icon) {
            Object tag = view.getTag(AppResources.ViewIds.image_data);
            if (tag instanceof Role) {
                if (PhoneBindingChecker.interceptIfPhoneUnbound(this)) {
                    return;
                }
                onRoleClick((Role) tag);
            }
        } else if (ids == AppResources.ViewIds.role_manage) {
            Intent intent = new Intent(this, AccountManageActivity2.class);
            startActivity(intent);
        }
    }

    /**
     * The three editor launchers differ only in title and type (1 name, 2 sex, 3 mood); all
     * current values go along each time.
     */
    private void openNameEditor() {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("userId", platformAccountInfo.accessToken);
        intent.putExtra("title", getResources().getString(AppResources.StringIds.private_name));
        intent.putExtra("type", 1);
        intent.putExtra("nickname", nickname);
        intent.putExtra("sex", sex);
        intent.putExtra("signature", signature);
        startActivity(intent);
    }

    private void openSexEditor() {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("userId", platformAccountInfo.accessToken);
        intent.putExtra("title", getResources().getString(AppResources.StringIds.private_sex));
        intent.putExtra("type", 2);
        intent.putExtra("nickname", nickname);
        intent.putExtra("sex", sex);
        intent.putExtra("signature", signature);
        startActivity(intent);
    }

    private void openMoodEditor() {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("userId", platformAccountInfo.accessToken);
        intent.putExtra("title", getResources().getString(AppResources.StringIds.private_mood));
        intent.putExtra("type", 3);
        intent.putExtra("nickname", nickname);
        intent.putExtra("sex", sex);
        intent.putExtra("signature", signature);
        startActivity(intent);
    }

    /**
     * Refreshes the text fields, avatars and role list in one go, and is the single place event
     * updates come through.
     */
    private void refreshRoleList() {
        refreshUserInfo();
        headIconGrid.loadAvatars();
        int gameId;
        // DNF uses the account's current sub-game id, while other games use the game id saved in
        // user config; the role icon upload uses the same rule.
        if (GameManager.isDNFIP()) {
            gameId = AccountMgr.getInstance().getCurrentSubGameId();
        } else {
            gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        }
        // The whole list is replaced rather than merged, and the adapter reads the roles field
        // directly, so notifyDataSetChanged must follow.
        roles = RoleManager.getInstance().getRolesByGameId(gameId);
        roleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the registrar would keep delivering events to a destroyed activity.
        this.eventCenter.unregisterAll();
    }

    /**
     * Records the role id as a string for the saved state and the upload, then points the dialog
     * at a callback bound to that role before showing the picker.
     */
    public void onRoleClick(Role role) {
        this.clickedRoleId = String.valueOf(role.f_roleId);
        this.clickedHeadOrRole = false;
        clipImageDialog.setCallback(createRoleIconCallback(clickedRoleId));
        BottomDialogHelper.showPhotoPicker(this, clipImageDialog, this);
    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        if (null != clipImageDialog) {
            clipImageDialog.onCameraPermissionGranted();
        }
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        if (null != clipImageDialog) {
            clipImageDialog.onStoragePermissionGranted();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the dialog only handles successful camera,
        // gallery or crop returns.
        if (resultCode == RESULT_OK) {
            applyCropResult(clipImageDialog, savedState, requestCode, resultCode, data);
        }
    }

    private void applyCropResult(ClipImageDialog clipImageDialog, Bundle savedState, int requestCode, int resultCode, Intent data) {
        if (null != clipImageDialog) {
            // Sets the crop output path from the saved bundle before handling, so the dialog finds
            // its file even after recreation.
            clipImageDialog.setResultPath(savedState.getString("KEY_CROP_IMAGE_RESULT_PATH"));
            clipImageDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void refreshUserInfo() {
        // The account token is parsed to a long and used as the contact key; if no contact is
        // stored, the fields are left as they are.
        AppContact contact = AppContactManager.getInstance().getAppContact(JsonUtil.toLong(platformAccountInfo.accessToken));
        if (contact != null) {
            TextView name = (TextView) findViewById(AppResources.ViewIds.nick_name);
            TextView sex = (TextView) findViewById(AppResources.ViewIds.user_sex);
            TextView mood = (TextView) findViewById(AppResources.ViewIds.user_mood);
            TextView communityId = (TextView) findViewById(AppResources.ViewIds.community_id_name);
            // If the stored nickname is empty, the nickname saved in global preferences is shown
            // instead.
            if (TextUtils.isEmpty(contact.f_nickname)) {
                this.nickname = GlobalPrefs.getInstance().getString("nickname");
            } else {
                this.nickname = contact.f_nickname;
            }
            name.setText(nickname);
            this.sex = contact.f_sex;
            String sexText = "";
            // 1 shows male and 2 shows female; any other value, for example 0, shows unknown.
            switch (contact.f_sex) {
                case 1:
                    sexText = getResources().getString(AppResources.StringIds.male);
                    break;
                case 2:
                    sexText = getResources().getString(AppResources.StringIds.female);
                    break;
                default:
                    sexText = getResources().getString(AppResources.StringIds.sex_unknown);
                    break;
            }
            sex.setText(sexText);
            this.signature = contact.f_signature;
            // Both an empty signature and the literal text "null" are shown as blank, and the
            // blank value is what the editors receive.
            if (TextUtils.isEmpty(signature) || signature.equals("null")) {
                signature = "";
            }
            mood.setText(signature);
            // The concatenation turns the numeric user id into text before setting it.
            communityId.setText("" + contact.f_userId);
        }
    }

    private void requestUserInfo() {
        if (platformAccountInfo != null) {
            AppContactInfoScene cmd = new AppContactInfoScene(JsonUtil.toLong(platformAccountInfo.accessToken));
            SceneCenter.getInstance().send(cmd);
        }
    }

    /**
     * The add button opens the picker only for a bound phone and while the grid has 10 items or
     * fewer; at 11 a limit toast is shown. Any other item opens the preview pager at its position.
     */
    View.OnClickListener headIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (headIconGrid.isAddButton(v)) {
                StatReporter.reportEventReversed("23313", "3");
                if (!PhoneBindingChecker.interceptIfPhoneUnbound(PrivateInfoActivity.this)) {
                    if (headIconGrid.getItemCount() <= 10) {
                        clickedHeadOrRole = true;
                        clipImageDialog.setCallback(getHeadIconCallback());
                        BottomDialogHelper.showPhotoPicker(PrivateInfoActivity.this, clipImageDialog, PrivateInfoActivity.this);
                    } else {
                        showToast("头像数量已达上限！");
                    }
                }
            } else {
                int position = headIconGrid.getItemPosition(v);
                openHeadPager(position);
            }
        }
    };

    /**
     * Any row tap opens account management; DNF passes its current sub-game id, while other games
     * open it without one.
     */
    private AdapterView.OnItemClickListener roleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (GameManager.isDNFIP()) {
                AccountManageActivity2.start(PrivateInfoActivity.this, AccountMgr.getInstance().getCurrentSubGameId());
            } else {
                Intent intent = new Intent(PrivateInfoActivity.this, AccountManageActivity2.class);
                startActivity(intent);
            }
        }
    };

    private BaseAdapter roleAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and inflates only when none is given; findViewCached then looks
            // up the child views.
            if (convertView == null) {
                convertView = LayoutInflater.from(PrivateInfoActivity.this).inflate(AppResources.LayoutIds.item_role_icon_edit, null);
            }
            final Role role = (Role) getItem(position);

            final TextView name = (TextView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.name);
            final ImageView main = (ImageView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.main);
            final ImageView icon = (ImageView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.icon);

            name.setText(role.f_roleName);
            icon.setOnClickListener(PrivateInfoActivity.this);
            // The Role is attached to the icon so onClick can tell which role was tapped.
            icon.setTag(AppResources.ViewIds.image_data, role);
            if (role.f_isMainRole) {
                main.setVisibility(View.VISIBLE);
            } else {
                main.setVisibility(View.GONE);
            }
            // imageOptions is never assigned in this class, so it is always passed as null here.
            ImageRequests.loadImageWithOptions(role.f_roleIcon, icon, imageOptions);
            return convertView;
        }
    };

    private void openHeadPager(int position) {
        HeadPagerActivity.launchHeadPreview(this, platformAccountInfo.accessToken + "", position);
    }

    /**
     * The codes 10001 and 10002 from the dialog choose between first and second statistics reports
     * on confirm or cancel; other codes report nothing.
     */
    private ClipImageCallback getHeadIconCallback() {
        if (null == headIconCallback) {
            headIconCallback = new ClipImageCallback() {
                @Override
                public void onClipped(int code, String resultPath) {
                    ActionDialog dlg = new ActionDialog(PrivateInfoActivity.this, resultPath);
                    dlg.setCallback(new ActionCallback() {
                        @Override
                        public void onConfirm() {
                            // After a confirmed avatar the grid reloads so the new image appears.
                            headIconGrid.refresh();
                            if(10001 == code){
                                StatisticsReporter.reportFirstConfirm();
                            }else if (10002 == code) {
                                StatisticsReporter.reportSecondConfirm();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if(10001 == code){
                                StatisticsReporter.reportFirstCancel();
                            }else if (10002 == code) {
                                StatisticsReporter.reportSecondCancel();
                            }
                        }

                        @Override
                        public void onResult(JSONObject json) {

                        }

                    });
                    dlg.show();
                }
            };
        }
        return headIconCallback;
    }

    /**
     * Each call builds a new callback bound to roleId and overwrites the field. On confirm it
     * sends a role card request with the game id chosen as in refreshRoleList.
     */
    private ClipImageCallback createRoleIconCallback(final String roleId) {
        roleIconCallback = new ClipImageCallback() {

            @Override
            public void onClipped(int code, String resultPath) {
                RoleIconUploader uploader = new RoleIconUploader(PrivateInfoActivity.this, resultPath, roleId);
                uploader.setCallback(new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        int gameId = GameManager.isDNFIP() ? AccountMgr.getInstance().getCurrentSubGameId()
                                : UserConfigManager.getInstance().getInt("key_current_selected_game_id");
                        RoleCardNetScene scene = new RoleCardNetScene(gameId, JsonUtil.toLong(roleId), 3);
                        SceneCenter.getInstance().send(scene);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(JSONObject json) {

                    }
                });
                uploader.start();
            }
        };
        return roleIconCallback;
    }

    @Override
    public void eventProc(EventId id, Object usrObj) {
        switch (id) {
            // The empty block falls through into the next cases, so ADD does the same refresh as
            // MOD and DEL.
            case ON_STG_APPCONTACT_ADD: {
            };
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL:
                // The refresh touches views, so it is posted to the UI thread whatever thread
                // delivers the event.
                runOnUiThread(new Runnable() {
                    public void run() {
                        refreshRoleList();
                    }
                });
                break;
            case ON_STG_ROLE_ADD: {
            };
            case ON_STG_ROLE_DEL:
            case ON_STG_ROLE_MOD:
                runOnUiThread(new Runnable() {
                    public void run() {
                        refreshRoleList();
                    }
                });
                break;
        }
    }
}
