/*
 * A dialog where a chat manager punishes the sender of one message: type 1 kicks the sender and
 * type 2 mutes them. Callers configure it through the setters before it is shown. captureChatItem
 * snapshots the chat row into a bitmap for the preview, and setHost supplies the activity and
 * context that the progress dialog and mute toasts need. onCreateView builds a reason grid and,
 * for muting, a duration grid, and the grid cells report clicks back to onClick through view tags.
 * The confirm button checks the selection, sends a kick or mute scene through SceneCenter, and
 * shows progress until the callback dismisses everything.
 */
package com.tencent.gamehelper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.ForbidGroupTalkScene;
import com.tencent.gamehelper.netscene.KickMemberNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 踢人和禁言处罚Dialog
 */

public class ChatMangeDialogFragment extends DialogFragment implements View.OnClickListener
{
    /**
     * 1 means kick and 2 means mute. Any other value makes confirm simply close the dialog.
     */
    private int type = 1;
    private CharSequence title = "";
    private CharSequence muteNumText = "";
    private CharSequence kickNumText = "";
    /**
     * Each entry is a pair: index 0 is the value sent to the server and index 1 is the label shown
     * in the grid.
     */
    private List<String[]> reasons = new ArrayList<String[]>();
    private List<String[]> durations = new ArrayList<String[]>();
    /**
     * Holds the index-0 values of the reasons currently toggled on, in the order they were
     * clicked. They are joined with commas when the punishment is sent.
     */
    private List<String> selectedReasons = new ArrayList<String>();
    private Bitmap chatItemBitmap;
    private MsgInfo msgInfo;
    /**
     * Stays 0 unless captureChatItem ran. In that case onCreateView leaves the preview scroll view
     * at its layout height.
     */
    private int previewHeight;
    private int maxPreviewHeight;
    /**
     * The duration cell that is currently selected, kept so that picking another duration can
     * deselect it.
     */
    private View selectedView;
    private String selectedDuration = "";
    private EditText markEditText;
    private RoleFriendShip friendShip = null;
    private Role role;

    private Activity activity;
    private Context context;
    private TGTProgressDialog progressDialog;

    public void setTitle(CharSequence title)
    {
        this.title = title;
    }

    public void setMuteNumText(CharSequence muteNumText)
    {
        this.muteNumText = muteNumText;
    }

    public void setKickNumText(CharSequence kickNumText)
    {
        this.kickNumText = kickNumText;
    }

    public void setReasons(List<String[]> reasons)
    {
        this.reasons = reasons;
    }

    public void setDurations(List<String[]> durations)
    {
        this.durations = durations;
    }

    public void setMsgInfo(MsgInfo msgInfo)
    {
        this.msgInfo = msgInfo;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void captureChatItem(View capture, Context context)
    {
        // The bitmap width is the screen width minus 72dp plus 20px. For example, a 1080px screen
        // at density 3 gives 1080 - 216 + 20 = 884px. The height is the captured view's current
        // height.
        int appPadding = ScreenUtil.getScreenWidth(GameEnv.getInstance().getContext());
        int statusBar = DisplayUtil.dp2px(context, 72);
        int width = (appPadding - statusBar) + 20;
        int height = capture.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas captureBuilder = new Canvas(bitmap);
        Drawable backgroundDrawable = capture.getBackground();

        // The view's background is drawn first, then the view itself, so the bitmap matches what
        // is on screen.
        if (backgroundDrawable != null)
        {
            backgroundDrawable.draw(captureBuilder);
        }
        else
        {
            captureBuilder.drawColor(Color.TRANSPARENT);
        }

        capture.draw(captureBuilder);
        chatItemBitmap = bitmap;

        // The preview is capped at 80dp and a taller row is shown inside a scroll view. For
        // example, at density 3 a 400px row gives a 240px preview, while a 150px row keeps 150px.
        if ((maxPreviewHeight = DisplayUtil.dp2px(context, 80)) < height)
        {
            previewHeight = maxPreviewHeight;
        }
        else
        {
            previewHeight = height;
        }
    }

    // ----- the names the chat action popup uses for the setters here

    public void setShutUpCount(CharSequence text)
    {
        setMuteNumText(text);
    }

    public void setKickCount(CharSequence text)
    {
        setKickNumText(text);
    }

    public void setKickReasons(List<String[]> reasons)
    {
        setReasons(reasons);
    }

    public void setShutUpTimes(List<String[]> durations)
    {
        setDurations(durations);
    }

    /** The chat item the punishment is about; its picture is shown in the dialog. */
    public void setAnchor(View anchor, Context context)
    {
        captureChatItem(anchor, context);
    }

    public void setHostActivity(Activity activity, Context context)
    {
        setHost(activity, context);
    }

    public void setPunishType(int type)
    {
        setType(type);
    }

    /**
     * Without an activity and context, no progress dialog is shown. The mute result callback also
     * uses this context for its toast.
     */
    public void setHost(Activity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    public void setRole(Role role)
    {
        this.role = role;
    }

    /**
     * 未设置Role时，禁言操作从中取角色ID
     */
    public void setFriendShip(RoleFriendShip friendShip)
    {
        this.friendShip = friendShip;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before the content is attached, which is why it
        // comes first here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(AppRes.LayoutRes.chat_room_manage_dialog_layout, container, false);

        TextView titleTextView = (TextView) view.findViewById(AppRes.IdRes.operate_title);
        titleTextView.setText(title);

        ScrollView scrollView = (ScrollView) view.findViewById(AppRes.IdRes.scrollView);
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();

        if (previewHeight > 0)
        {
            params.height = previewHeight;
            scrollView.setLayoutParams(params);
        }

        ImageView imageView = (ImageView) view.findViewById(AppRes.IdRes.chat_item_view);

        if (chatItemBitmap != null)
        {
            imageView.setImageBitmap(chatItemBitmap);
        }

        TextView muteNum = (TextView) view.findViewById(AppRes.IdRes.mute_num);

        muteNum.setText(muteNumText);

        TextView kickNum = (TextView) view.findViewById(AppRes.IdRes.kick_num);
        kickNum.setText(kickNumText);

        // Adapter type 0 marks reason cells. onReasonClicked treats them as multi-select.
        ReasonAdapter adapter = new ReasonAdapter(reasons, 0);
        GridView gridView = (GridView) view.findViewById(AppRes.IdRes.punish_reason_gridview);

        float itemMinHeight = GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.chat_manage_grid_item_height);

        // Up to three reasons fit in one row, and more get the height of two rows plus one
        // vertical gap. For example, items 40px high with a 10px gap give a height of 90px.
        if (reasons.size() > 3)
        {
            float vSpace = GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.chat_manage_gridview_v_space);
            params = gridView.getLayoutParams();
            params.height = (int) (itemMinHeight * 2 + vSpace);
            gridView.setLayoutParams(params);
        }
        else
        {
            params = gridView.getLayoutParams();
            params.height = (int) itemMinHeight;
            gridView.setLayoutParams(params);
        }

        gridView.setAdapter(adapter);

        view.findViewById(AppRes.IdRes.confirm_btn).setOnClickListener(this);
        view.findViewById(AppRes.IdRes.cancel_btn).setOnClickListener(this);

        setupPunishLayout(view);
        return view;
    }

    /**
     * 根据当前的操作处罚的方式，进行布局的显示
     */
    private void setupPunishLayout(View view)
    {
        View timeLayout = view.findViewById(AppRes.IdRes.punish_time_layout);
        View markLayout = view.findViewById(AppRes.IdRes.mark_layout);

        // The kick layout shows the note field and hides the duration grid. The mute layout does
        // the reverse, but only when durations is non-null, and otherwise neither layout's
        // visibility is changed.
        switch (type)
        {
            case 1: // 踢人
                timeLayout.setVisibility(View.GONE);
                markLayout.setVisibility(View.VISIBLE);

                // Captured only for kicks, because submitPunish reads the note text only in the
                // kick branch.
                markEditText = (EditText) view.findViewById(AppRes.IdRes.mark_edittext);

                break;
            case 2: // 禁言

                if (this.durations != null)
                {
                    markLayout.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.VISIBLE);

                    // Adapter type 1 marks duration cells. onReasonClicked treats them as
                    // single-select.
                    ReasonAdapter adapter = new ReasonAdapter(durations, 1);
                    GridView gridView = (GridView) view.findViewById(AppRes.IdRes.punish_time_gridview);

                    float itemMinHeight = GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.chat_manage_grid_item_height);

                    if (this.durations.size() > 3)
                    {
                        float vSpace = GameEnv.getInstance().getContext().getResources().getDimension(AppRes.DimenRes.chat_manage_gridview_v_space);
                        ViewGroup.LayoutParams params = gridView.getLayoutParams();
                        params.height = (int) (itemMinHeight * 2 + vSpace);
                        gridView.setLayoutParams(params);
                    }
                    else
                    {
                        ViewGroup.LayoutParams params = gridView.getLayoutParams();
                        params.height = (int) itemMinHeight;
                        gridView.setLayoutParams(params);
                    }

                    gridView.setAdapter(adapter);

                }

                break;
            default:

                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        // Grid cells carry their adapter type and their pair in tags set by ReasonAdapter.getView.
        // Clicks on cells without both tags are ignored.
        if (id == AppRes.IdRes.grid_item_text)
        {
            Object typeObj = v.getTag(AppRes.IdRes.grid_type);
            Object reasonObj = v.getTag(AppRes.IdRes.punish_reason);

            if ((typeObj instanceof Integer) && (reasonObj instanceof String[]))
            {
                int textType = ((Integer) typeObj).intValue();
                String[] reasonStr = (String[])reasonObj;

                onReasonClicked(v, textType, reasonStr);
            }
        }
        else if (id == AppRes.IdRes.confirm_btn)
        {
            submitPunish();
        }
        else if (id == AppRes.IdRes.cancel_btn)
        {
            this.dismiss();
        }
    }

    /**
     * 原因选择响应
     */
    private void onReasonClicked(View v, int typeObj, String[] reasonStr)
    {
        if (typeObj == 0)
        {
            // A reason cell's selected state toggles. Deselecting removes the first matching value
            // from the list, so the list follows what is shown on screen.
            if (v.isSelected())
            {
                v.setSelected(false);
                selectedReasons.remove(reasonStr[0]);
            }
            else
            {
                v.setSelected(true);
                selectedReasons.add(reasonStr[0]);
            }
        }
        else if (typeObj == 1)
        {
            // Clicking the selected duration again clears the choice. Clicking a different one
            // selects it and deselects the previous cell, so at most one duration is chosen.
            if (v.isSelected())
            {
                v.setSelected(false);
                selectedView = null;
                selectedDuration = "";

            }
            else
            {
                v.setSelected(true);
                selectedDuration = reasonStr[0];

                if (selectedView != null)
                {
                    selectedView.setSelected(false);
                }

                selectedView = v;
            }

        }
    }

    private void submitPunish()
    {
        if (type == 1)
        {
            // A kick needs at least one reason and a note of at least 5 characters after trimming.
            // Otherwise a toast is shown and nothing is sent.
            if (selectedReasons.size() <= 0)
            {
                TGTToast.showToast("踢人原因没有选择", Toast.LENGTH_SHORT);
            }
            else
            {
                String detailedReason = markEditText.getText().toString().trim();
                if (detailedReason.length() < 5)
                {
                    TGTToast.showToast("详细原因不得低于5个字", Toast.LENGTH_SHORT);
                }
                else
                {
                    // When msgInfo is null, nothing is sent and no message is shown, so the dialog
                    // stays open.
                    if (msgInfo != null)
                    {
                        // Selected values are joined in click order. For example, "a" then "c"
                        // gives "a,c".
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < selectedReasons.size(); i++)
                        {
                            sb.append(selectedReasons.get(i));

                            if (i != selectedReasons.size() - 1)
                            {
                                sb.append(",");
                            }
                        }
                        KickMemberNetScene kickMemberNetScene = new KickMemberNetScene(msgInfo.f_fromRoleId,
                                msgInfo.f_fromUserId,
                                msgInfo.f_svrId,
                                msgInfo.f_groupId,
                                sb.toString(),
                                detailedReason,
                                msgInfo.f_content,
                                msgInfo.f_emojiLinks);

                        kickMemberNetScene.setCallback(callback);

                        SceneCenter.getInstance().send(kickMemberNetScene);

                        // Progress is shown after sending. The callback dismisses both the
                        // progress dialog and this dialog.
                        showProgress("正在操作...");
                    }
                }
            }
        }
        else if (type == 2)
        {
            if (msgInfo != null)
            {
                // A mute needs msgInfo, at least one reason and a chosen duration. It reports a
                // missing reason before a missing duration.
                if (selectedReasons.size() <= 0)
                {
                    TGTToast.showToast("禁言原因没有选择", Toast.LENGTH_SHORT);
                }
                else if (TextUtils.isEmpty(selectedDuration))
                {
                    TGTToast.showToast("禁言时间没有选择", Toast.LENGTH_SHORT);
                }
                else
                {


                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < selectedReasons.size(); i++)
                    {
                        sb.append(selectedReasons.get(i));

                        if (i != selectedReasons.size() - 1)
                        {
                            sb.append(",");
                        }
                    }

                    // The acting role ID comes from role, falling back to the friendship's owning
                    // role, and stays 0 if neither is set.
                    long roleId = 0;
                    if (role != null)
                    {
                        roleId = role.f_roleId;
                    }
                    else if (friendShip != null)
                    {
                        roleId = friendShip.f_belongToRoleId;
                    }

                    ForbidGroupTalkScene forbidGroupTalkScene = new ForbidGroupTalkScene(roleId,
                            msgInfo.f_groupId,
                            msgInfo.f_fromRoleId,
                            msgInfo.f_fromUserId,
                            sb.toString(),
                            selectedDuration,
                            msgInfo.f_content,
                            msgInfo.f_emojiLinks);

                    forbidGroupTalkScene.setCallback(new NetSceneCallback()
                    {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object userData)
                        {
                            // On any result, the progress dialog and this dialog close first, and
                            // then a success string or the server's error message is shown as a
                            // toast.
                            dismissProgress();
                            dismiss();
                            if (flag == 0 && errCode == 0)
                            {
                                TGTToast.showToast(context, context.getString(AppRes.StringRes.chat_shutup_success), Toast.LENGTH_SHORT);
                            }
                            else {
                                TGTToast.showToast(context, errMsg, Toast.LENGTH_SHORT);
                            }
                        }
                    });

                    SceneCenter.getInstance().send(forbidGroupTalkScene);
                    showProgress("正在操作...");
                }
            }
        }
        else
        {
            this.dismiss();
        }
    }

    /**
     * The kick result handler. A result counts as success only when both flag and errCode are 0.
     */
    private NetSceneCallback callback = new NetSceneCallback()
    {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object userData)
        {
            dismissProgress();
            dismiss();

            if (flag == 0 && errCode == 0)
            {
                TGTToast.showToast("操作成功");
            }
            else
            {
                TGTToast.showToast(errMsg);
            }
        }
    };

    private class ReasonAdapter extends BaseAdapter
    {
        private List<String[]> items;
        private int type = 0;
        public ReasonAdapter(List<String[]> items, int type)
        {
            this.items = items;
            this.type = type;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled cells keep their old tags and listener, and the code below overwrites all
            // of them for the new position.
            View view = convertView;
            if (view == null)
            {
                view = LayoutInflater.from(getActivity()).inflate(AppRes.LayoutRes.chat_manage_grid_item, parent, false);
            }

            Object obj = getItem(position);

            if (obj instanceof String[])
            {
                String[] reasonStr = (String[]) obj;
                TextView textView = (TextView) ViewUtils.findViewCached(view, AppRes.IdRes.grid_item_text);
                // Index 1 is shown as the label, while the whole pair goes into a tag so that
                // onReasonClicked can read index 0.
                textView.setText(reasonStr[1]);

                textView.setTag(AppRes.IdRes.grid_type, Integer.valueOf(this.type));
                textView.setTag(AppRes.IdRes.punish_reason, reasonStr);
                textView.setOnClickListener(ChatMangeDialogFragment.this);

            }

            return view;
        }
    }

    private void showProgress(final String message)
    {
        if(activity == null || context == null)
        {
            return;
        }

        // Posted to the UI thread, where any existing progress dialog is closed first so that only
        // one is tracked at a time. Errors while showing it are printed and otherwise ignored.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissProgress();
                    progressDialog = TGTProgressDialog.show(context, message);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void dismissProgress(){
        if(activity == null) {
            return;
        }

        // Runs on the UI thread and cancels the dialog only if it is still showing. It needs the
        // activity, but unlike showProgress it does not need the context.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
