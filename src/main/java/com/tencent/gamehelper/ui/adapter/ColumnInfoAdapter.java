/*
 * Lists columns for browsing and subscription, mixing title rows and column rows in one list.
 * setData replaces the whole list. A negative f_columnId marks a title row that shows only its
 * name; any other id is a column row. Column rows show one of three states: subscribed from the
 * server, subscribed in this session (mManualUpdate), or not subscribed with a subscribe button.
 * Tapping that button sends a follow request. On success it flips the ColumnInfo in place,
 * refreshes the list, posts an event and shows the shared toast; on failure only the toast is
 * shown.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.modules.column.AppResource;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.netscene.ColumnFollowScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ColumnInfoAdapter extends BaseAdapter {

    /**
     * The adapter's own list, cleared and refilled by setData; the caller's list is not kept.
     */
    private List<ColumnInfo> columns;
    /**
     * Null unless the constructor got a BaseActivity; used only to show and hide the progress
     * dialog.
     */
    private BaseActivity activity;
    /**
     * Reused for subscribe results. Its view must contain a text view and an image view with the
     * text and icon ids.
     */
    private Toast toast;

    @Override
    public Object getItem(int position) {
        return getColumn(position);
    }

    /**
     * Any Activity is accepted. A null toast means subscribe results show no message.
     */
    public ColumnInfoAdapter(Activity activity, Toast toast) {
        this.columns = new ArrayList<ColumnInfo>();

        if (activity != null && activity instanceof  BaseActivity) {
            this.activity = (BaseActivity) activity;
        }

        this.toast = toast;
    }

    public void setData(List<ColumnInfo> mData) {
        this.columns.clear();
        // A null list leaves the adapter empty.
        if (mData != null)
            this.columns.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ColumnInfo info = getColumn(position);
        int result;
        // Negative ids are section titles (type 0); the two layouts rely on getViewTypeCount
        // returning 2.
        if (info.f_columnId < 0) {
            result = 0;
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * Positions outside the list throw IndexOutOfBoundsException, and getItem inherits this.
     */
    public ColumnInfo getColumn(int nIndex) {
        return columns.get(nIndex);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ColumnInfo column = getColumn(position);
        int type = getItemViewType(position);
        if (type == 0) {
            if (convertView == null) {
                // Inflated with the app context and no parent.
                convertView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(
                        AppResource.Layout2.columninfo_title_item, null);
            }

            TextView textview = (TextView) convertView.findViewById(AppResource.ViewIds.text);
            textview.setText(column.f_name);

        } else {

            if (convertView == null) {
                convertView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(
                        AppResource.Layout2.columninfo_item, null);
            }

            CircleImageView iconView    = (CircleImageView) convertView.findViewById(AppResource.ViewIds.icon);
            TextView tagView            = (TextView) convertView.findViewById(AppResource.ViewIds.tag);
            TextView nameView           = (TextView) convertView.findViewById(AppResource.ViewIds.name);
            View infoFrame              = convertView.findViewById(AppResource.ViewIds.infoframe);
            TextView authorNameView     = (TextView) convertView.findViewById(AppResource.ViewIds.author);
            TextView subscribedView     = (TextView) convertView.findViewById(AppResource.ViewIds.subscribed);
            TextView introductionView   = (TextView) convertView.findViewById(AppResource.ViewIds.introduction);
            TextView updatetimeView     = (TextView) convertView.findViewById(AppResource.ViewIds.updatetime);
            ImageView arrow             = (ImageView) convertView.findViewById(AppResource.ViewIds.arrow);
            View subscriptionView       = convertView.findViewById(AppResource.ViewIds.subscription);
            final View redPointView = convertView.findViewById(AppResource.ViewIds.redpoint) ;
            // Reset first because a recycled view may still show the dot from an earlier column.
            redPointView.setVisibility(View.GONE);

            ImageRequests.loadImageWithOptions(column.f_icon, iconView, DefaultImageOptions.defaultAvatarOptions);
            if (TextUtils.isEmpty(column.f_tag)) {
                // An empty tag is hidden with INVISIBLE, which keeps its space in the layout.
                tagView.setVisibility(View.INVISIBLE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(column.f_tag);
            }
            nameView.setText(column.f_name + "");

            // Subscribed before this session: there is no subscribe button, and the author and
            // count show only when GameManager.isNewCommon() is true.
            if (column.f_isSubscribed && !column.mManualUpdate) {
                infoFrame.setVisibility(View.GONE);
                subscriptionView.setVisibility(View.GONE);
                if (GameManager.isNewCommon()) {
                    infoFrame.setVisibility(View.VISIBLE);
                    authorNameView.setText(column.f_author);
                    subscribedView.setText(column.f_subTotal + "人已订阅");
                }
                // f_lastUpdate is in seconds. A value of 0 or less hides the time but keeps the
                // arrow.
                if (column.f_lastUpdate > 0) {
                    updatetimeView.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.VISIBLE);
                    String updateTime = formatUpdateTime(column.f_lastUpdate);
                    updatetimeView.setText(updateTime);
                } else {
                    updatetimeView.setVisibility(View.INVISIBLE);
                    arrow.setVisibility(View.VISIBLE);
                }
                // The red dot shows only when a reminder time is stored for this column and the
                // column was updated after it. For example, a stored 1000 with lastUpdate 1200
                // shows it, but lastUpdate 900 does not.
                long updateRem = PrefsHelper.getDefault().getLong2("COLUMN_REMIND_" + column.f_columnId);
                if (updateRem > 0 && column.f_lastUpdate > 0 && column.f_lastUpdate > updateRem) {
                    redPointView.setVisibility(View.VISIBLE);
                }
            } else {
                infoFrame.setVisibility(View.VISIBLE);
                authorNameView.setText(column.f_author);
                subscribedView.setText(column.f_subTotal + "人已订阅");
                // Just subscribed in this session: the arrow and an empty time line replace the
                // button, and the dot follows the same reminder rule.
                if (column.f_isSubscribed && column.mManualUpdate) {
                    updatetimeView.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.VISIBLE);
                    subscriptionView.setVisibility(View.GONE);
                    updatetimeView.setText("");

                    long updateRem = PrefsHelper.getDefault().getLong2("COLUMN_REMIND_" + column.f_columnId);
                    if (updateRem > 0 && column.f_lastUpdate > 0 && column.f_lastUpdate > updateRem) {
                        redPointView.setVisibility(View.VISIBLE);
                    }
                }else{
                    updatetimeView.setVisibility(View.GONE);
                    arrow.setVisibility(View.GONE);
                    subscriptionView.setVisibility(View.VISIBLE);

                    // A new listener is set on each bind and captures this row's column, so a
                    // recycled button never acts on an earlier row.
                    subscriptionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                // Progress is shown only when the adapter was built with a
                                // BaseActivity.
                                activity.showProgress(GameEnv.getInstance().getContext().getResources().getString(AppResource.StringRes.loading));
                            }
                            ColumnFollowScene columnFollowScene = new ColumnFollowScene(column, 1);
                            columnFollowScene.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(final int errCode, final int mSubErrorCode, String errMsg, JSONObject responseJson, Object obj) {
                                    if (activity != null) {
                                        activity.hideProgress();
                                    }
                                    // List and toast updates are posted to the main looper, so
                                    // they run on the UI thread whatever thread onNetEnd is called
                                    // on.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Both the error code and the sub-error code must be
                                                // 0 for success.
                                                if (errCode == 0 && mSubErrorCode == 0) {
                                                    column.f_isSubscribed = true;
                                                    // Setting mManualUpdate moves the row into the
                                                    // just-subscribed state on the refresh that follows.
                                                    column.mManualUpdate = true;
                                                    ColumnInfoAdapter.this.notifyDataSetChanged();
                                                    // Listeners of ON_RSS_COLUMN_SUCCESS receive the
                                                    // updated column.
                                                    EventCenter.getInstance().post(EventId.ON_RSS_COLUMN_SUCCESS, column);
                                                    if (toast != null) {
                                                        View view = toast.getView();
                                                        TextView tv = (TextView)view.findViewById(AppResource.ViewIds.text);
                                                        tv.setText("订阅成功!");
                                                        ImageView iv1 = (ImageView)view.findViewById(AppResource.ViewIds.icon);
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(AppResource.Drawable2.skin_dialog_success_check_mark);
                                                        toast.show();
                                                    }
                                                } else {
                                                    if (toast != null) {
                                                        View view = toast.getView();
                                                        TextView tv = (TextView)view.findViewById(AppResource.ViewIds.text);
                                                        tv.setText("订阅失败，请重新订阅");
                                                        ImageView iv1 = (ImageView)view.findViewById(AppResource.ViewIds.icon);
                                                        // The toast view is shared with the success message,
                                                        // so the check mark shown there must be hidden here.
                                                        iv1.setVisibility(View.GONE);
                                                        toast.show();
                                                    }
                                                }
                                            }
                                        });
                                }
                            });
                            // The request is sent only after its callback is attached.
                            SceneCenter.getInstance().send(columnFollowScene);
                        }
                    });
                }
            }
            // The description is bound in all three states.
            introductionView.setText(column.f_desc);
        }
        return convertView;
    }

    private String formatUpdateTime(long lastUpdate) {
        String result = null;
        // Current time is the device clock plus the stored long_time_stamp offset, both in
        // milliseconds, then converted to seconds to match lastUpdate.
        long time = System.currentTimeMillis() + PrefsHelper.getDefault().getLong2("long_time_stamp");
        time = time / 1000;
        // The absolute difference treats update times slightly in the future like past ones.
        long diffSecond = Math.abs(lastUpdate - time);
        // A gap of up to one hour reads as just updated, and under a day as whole hours. For
        // example, a 7300-second gap gives 2 hours ago.
        if (diffSecond <= 60 * 60) {
            result = "刚刚更新";
        } else if (diffSecond < 60 * 60 * 24) {
            result = (int) (diffSecond / (60.0 * 60.0)) + "小时前更新";
        } else {
            // Both dates use the default calendar and time zone.
            Date date = new Date(lastUpdate * 1000);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1.
            int monthOfYear = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            date = new Date(time * 1000);
            calendar.setTime(date);
            // 同年只显示月日
            if (calendar.get(Calendar.YEAR) > year) {
                result = year + "-" + monthOfYear + "-" + dayOfMonth + "更新";
            } else {
                result = monthOfYear + "-" + dayOfMonth + "更新";
            }
        }
        return result;
    }
}
