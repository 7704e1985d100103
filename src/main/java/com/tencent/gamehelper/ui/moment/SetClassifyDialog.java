/*
 * Shows a dialog of classify-label groups with checkable labels for a moment, fetches the groups
 * from the server and sends the chosen label ids back. The four-argument constructor stores the
 * moment id, the labels already applied and a mode, SET_TAG_TYPE or SET_MOMENT_TYPE. onCreate then
 * builds the views and starts the label request. When that request returns, groups with items are
 * added to mList, preset labels are marked selected, and the list or an empty message is shown on
 * the UI thread. Confirm collects every selected label id and sends a request chosen by the mode,
 * posting an event on success.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.module.res.R;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.GetMomentLabelsScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RecommendFeedScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetLabelsScene;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetClassifyDialog extends Dialog {

    private TextView emptyText;
    private TextView tvTitle;
    private LabelGroupAdapter adapter;
    private ListView mListView;
    /**
     * Starts empty and is filled by the label request callback; it is handed to the adapter in
     * init, so the list is blank until the response arrives.
     */
    private List<ClassifySetHelper.LabelGroup> mList = new ArrayList<>();
    OnLeftButtonClickListener onClickListener;
    /**
     * Ids of labels already applied to the moment, used to preselect items once the groups load.
     */
    private List<Integer> labelList = new ArrayList<>();
    private long momentId;
    /**
     * Stays 0 unless set through the four-argument constructor. 0 matches neither mode, so confirm
     * then only dismisses.
     */
    private int type = 0;
    public static final int SET_TAG_TYPE = 1;
    public static final int SET_MOMENT_TYPE = 2;
    private Context context;

    /**
     * This constructor and the next leave momentId 0, labelList empty and type 0.
     */
    public SetClassifyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected SetClassifyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public SetClassifyDialog(@NonNull Context context,long momentId,List<Integer> list,int type) {
        super(context);
        this.context = context;
        this.momentId = momentId;
        // list must be non-null, because addAll throws on null.
        labelList.addAll(list);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getWindow() != null) {
            // Window features must be requested before any content is set, so this comes before
            // init, which calls setContentView.
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Uses the context stored by the constructor. The label request and the dialog size both
        // depend on it.
        init();
    }

    public void setOnClickListener(OnLeftButtonClickListener listener) {
        this.onClickListener = listener;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view  = inflater.inflate(R.layout.custom_set_classify_dialog_layout, null);
        emptyText = view.findViewById(R.id.empty_msg);
        emptyText.setText("");
        tvTitle = view.findViewById(R.id.dialog_title);
        TextView leftIv = view.findViewById(R.id.left_btn);
        TextView rightIv = view.findViewById(R.id.right_btn);
        // Notifies the listener first, then closes the dialog.
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onLeftClick();
                }
                dismiss();
            }
        });
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every group and gathers the ids of selected items in order. With group A
                // holding 3 (selected) and 4, and group B holding 7 (selected), ids becomes [3,
                // 7].
                List<ClassifySetHelper.LabelGroup> list = adapter.getGroups();
                List<Integer> ids = new ArrayList<>();
                if (list!=null && !list.isEmpty()) {
                    for (int i = 0 ; i < list.size() ;i++) {
                        ClassifySetHelper.LabelGroup group = list.get(i);
                        if (group.items != null) {
                            for (int j =0 ; j < group.items.size();j++) {
                                if (group.items.get(j).selected) {
                                    ids.add(group.items.get(j).labelId);
                                }
                            }
                        }
                    }
                }
                // With nothing chosen, a toast asks for a label and the dialog stays open.
                // Otherwise the dialog closes before the request is sent, so the outcome shows
                // only as a toast and an event.
                if (ids.isEmpty()) {
                    TGTToast.showToast("请设置分类标签");
                } else {
                    dismiss();
                    setMomentClassifyRequest(type,momentId,ids);
                }
            }
        });

        setContentView(view);
        mListView = view.findViewById(R.id.listView);

        adapter = new LabelGroupAdapter(context,mList);
        mListView.setAdapter(adapter);
        // Starts after the adapter and views exist, because its callback updates adapter,
        // mListView and emptyText.
        getAllTypeLabelData();

        //设置dialog宽度为屏幕宽度的0.9倍
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * The labels are joined with "|", so [3, 7] becomes "3|7", and that string goes with the tag
     * request. The moment branch sends a recommend request for momentId. Each branch posts its own
     * event with momentId on success and toasts errMsg on failure.
     */
    private void setMomentClassifyRequest(int type,long momentId,List<Integer> labels) {
        if (labels != null) {
            String ids = TextUtils.join("|",labels);
            if (type == SET_MOMENT_TYPE) {
                DeprecatedNetScene scene = new RecommendFeedScene(AccountMgr.getInstance().getMyselfUserId(),AccountMgr.getInstance().getCurrentGameId(),momentId,true);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extra) {
                        if (flag == 0 && errCode == 0) {
                            TGTToast.showToast("设置成功");
                            EventCenter.getInstance().post(EventId.ON_SET_MOMENT_CLASSIFY,momentId);
                        } else {
                            TGTToast.showToast(errMsg);
                        }
                    }
                });
                SceneCenter.getInstance().send(scene);
            } else if (type == SET_TAG_TYPE) {
                DeprecatedNetScene scene = new SetLabelsScene(AccountMgr.getInstance().getMyselfUserId(),AccountMgr.getInstance().getCurrentGameId(),momentId,ids);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extra) {
                        if (flag == 0 && errCode == 0) {
                            TGTToast.showToast("设置成功");
                            EventCenter.getInstance().post(EventId.ON_SET_CLASSIFY,momentId);
                        } else {
                            TGTToast.showToast(errMsg);
                        }
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        }
    }

    /**
     * Takes effect only after onCreate has run init, since tvTitle is null until then.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public interface OnLeftButtonClickListener {
        void onLeftClick();
    }

    private void getAllTypeLabelData() {
        DeprecatedNetScene scene = new GetMomentLabelsScene(AccountMgr.getInstance().getMyselfUserId(),AccountMgr.getInstance().getCurrentGameId(),momentId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extra) {
                if (flag == 0 && errCode == 0) {
                    // Each element of data becomes a group; null results and groups with no items
                    // are skipped.
                    JSONArray array = responseJson.optJSONArray("data");
                    if (array != null) {
                        for (int i = 0 ; i < array.length();i++) {
                            JSONObject object = array.optJSONObject(i);
                            ClassifySetHelper.LabelGroup group = ClassifySetHelper.LabelGroup.fromJson(object);
                            if (group != null && !group.items.isEmpty()) {
                                mList.add(group);
                            }
                        }
                    }
                    // Preset labels are marked before the list is refreshed, so they appear
                    // checked on first display.
                    setListLabelSelect(mList,labelList);
                    // context must be an Activity, because both result branches cast it to post
                    // view changes onto its UI thread.
                    if (context != null) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mList != null && !mList.isEmpty()) {
                                    adapter.notifyDataSetChanged();
                                    mListView.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                } else {
                                    mListView.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.VISIBLE);
                                    emptyText.setText("没有任何分类标签");
                                }
                            }
                        });
                    }
                } else {
                    // The failure branch shows the empty message without setting its text, so it
                    // keeps the empty text set in init.
                    TGTToast.showToast(errMsg);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Only ever sets selected and never clears it. With labels [3, 9] and a group holding 3 and 4,
     * only item 3 becomes selected, and 9 matches nothing.
     */
    private void setListLabelSelect(List<ClassifySetHelper.LabelGroup> list,List<Integer> labels) {
        if (list!=null && !list.isEmpty() && labels != null) {
            for (int i = 0 ; i < list.size() ;i++) {
                ClassifySetHelper.LabelGroup group = list.get(i);
                if (group.items != null) {
                    for (int j =0 ; j < group.items.size();j++) {
                        if (!labels.isEmpty() && labels.contains(group.items.get(j).labelId)) {
                            group.items.get(j).selected = true;
                        }
                    }
                }
            }
        }
    }
}
