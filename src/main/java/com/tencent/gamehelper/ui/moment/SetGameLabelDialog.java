/*
 * Lets the user pick which games to tag and saves the picked ids, joined by "|", under the
 * "gameIds" preference. init inflates the layout, wires the close and confirm buttons and then
 * calls initData, which fills mDataList from the "gameList" array in the current user's first
 * stored MomentPersonalData row. The same mDataList instance is passed to SetGameAdapter, so the
 * confirm button reads each item's selected flag from the list the grid shows. Closing clears
 * "gameIds" and confirming overwrites it. Both paths go through dismiss, which then notifies the
 * registered OnDismissListener.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.storage.MomentPersonalStorage;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetGameLabelDialog extends CommonDialog {
    private GridView mGridView;
    private SetGameAdapter adapter;
    private List<SetGameAdapter.GameItem2> mDataList = new ArrayList<>();
    private List<Integer> labelList = new ArrayList<>();
    private TextView emptyText;
    private TextView tvTitle;
    private int type = 0;
    private long momentId;
    private ImageView closeImageView;
    public static final int SET_TAG_TYPE = 1;
    public static final int SET_MOMENT_TYPE = 2;

    /**
     * Called from dismiss after the dialog closes; it is set through setOnClickListener despite
     * its type name.
     */
    OnDismissListener onClickListener;

    public SetGameLabelDialog(Context context) {
        super(context);
        init();
    }

    public void setOnClickListener(OnDismissListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void init() {
        // The root is inflated with no parent and then passed to setContentView, so child views
        // are looked up on this view rather than on the window.
        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.custom_set_game_dialog_layout,
                null);
        emptyText = (TextView) view.findViewById(AppResources.IdRes.empty_msg);
        emptyText.setText("未设置游戏分类");
        tvTitle = (TextView) view.findViewById(AppResources.IdRes.dialog_title);
        closeImageView = (ImageView) view.findViewById(AppResources.IdRes.entrance_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without confirming resets the saved selection to an empty string instead
                // of keeping the previous value.
                PrefsHelper.getDefault().putString2("gameIds", "");
                dismiss();
            }
        });

        TextView rightBtn = (TextView) view.findViewById(AppResources.IdRes.right_btn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String SEPARATOR = "|";
                List<Integer> selectList = new ArrayList<Integer>();
                // With no games loaded, the button does nothing and the dialog stays open.
                if (mDataList == null || mDataList.isEmpty()) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mDataList.size(); i++) {
                    if (mDataList.get(i).selected) {
                        selectList.add(mDataList.get(i).gameId);
                    }
                }
                // Ids are joined in list order, so selected ids 3 and 7 are stored as "3|7"; if
                // nothing is selected the join yields an empty string.
                String idsStr = TextUtils.join(SEPARATOR, selectList.toArray());
                PrefsHelper.getDefault().putString2("gameIds", idsStr);
                dismiss();
            }
        });
        setContentView(view);
        // mGridView has to be assigned before initData, because initData hides it when no games
        // were found.
        mGridView = (GridView) view.findViewById(AppResources.IdRes.gridView);
        initData();

        // The adapter gets the same list object that initData filled, not a copy, so selection
        // state set through the grid is visible to the confirm handler.
        adapter = new SetGameAdapter(getContext(), mDataList);
        mGridView.setAdapter(adapter);

        Window win = getWindow();
        WindowManager.LayoutParams windowParams = win.getAttributes();
        // -1 is the value Android uses for MATCH_PARENT.
        setWidth(-1);
        setHeight(-1);
        setGravity(Gravity.BOTTOM);
        setDimAcount(0.5f);
        win.setAttributes(windowParams);
    }

    private void initData() {
        long userId = AccountMgr.getInstance().getMyselfUserId();
        // Only rows whose f_userId matches the logged-in user are read, and just the first row is
        // used.
        List<MomentPersonalData> personalData = MomentPersonalStorage.getInstance().getSelectItemList("f_userId = ?", new String[]{"" + userId});
        if (personalData != null && !personalData.isEmpty()) {
            MomentPersonalData data = personalData.get(0);
            mDataList.addAll(parseJson(data.f_publishOption));
        }
        // Also true when the stored JSON is empty or unparseable, so the "no category" text is
        // shown instead of an empty grid.
        if (mDataList.isEmpty()) {
            mGridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (onClickListener != null) {
            onClickListener.onDismiss();
        }
    }

    /**
     * Returns an empty list for null or empty input and for JSON that cannot be parsed. optString
     * gives an empty string for any missing gameId, name or icon field.
     */
    private List<SetGameAdapter.GameItem2> parseJson(String json) {
        List<SetGameAdapter.GameItem2> temp = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray gameList = jsonObject.optJSONArray("gameList");
                if (gameList != null) {
                    for (int i = 0; i < gameList.length(); i++) {
                        JSONObject tempObject = gameList.optJSONObject(i);
                        String gameId = tempObject.optString("gameId");
                        String name = tempObject.optString("name");
                        String icon = tempObject.optString("icon");
                        temp.add(new SetGameAdapter.GameItem2(gameId, name, icon));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    /**
     * Checks tvTitle for null so it does nothing if called before init has found the view.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
