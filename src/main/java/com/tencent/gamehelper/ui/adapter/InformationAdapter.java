/*
 * Shows information items from one or two sources in a single list, with the primary source's rows
 * first and the secondary source's rows after. countItems gives the number of rows per source, and
 * getInformation and getItemViewType use it to map a list position to a source and an index. The
 * constructors replace each source's click listener with one that sends a DeleteCollectionScene.
 * On success that listener removes the item from whichever list holds it and refreshes the list
 * through GameEnv's handler. Each bound item's id is queued with InformationReporter, and
 * reportExposure records exposure through the reporter given to setStatReporter.
 */
package com.tencent.gamehelper.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.DeleteCollectionScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.InfoExposureReporter;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoClickListener;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

import org.json.JSONObject;

public class InformationAdapter extends BaseAdapter {
    /**
     * The adapter keeps each source's own item list object, so items removed here are removed from
     * the source's list as well.
     */
    private AdapterParams primarySource;
    private AdapterParams secondarySource;
    private List<InformationBean> primaryItems;
    private List<InformationBean> secondaryItems;
    private Context context;
    /**
     * This listener is installed on every source, and a click on an item removes it from the
     * collection through a network scene.
     */
    private InfoClickListener sourceListener = new InfoClickListener() {
        @Override
        public void onInformationClick(final InformationBean information) {

            if (information != null) {
                DeleteCollectionScene deleteScene = new DeleteCollectionScene(information.f_infoId);
                deleteScene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int code, final int subCode, final String message,
                                         JSONObject data, Object extraData) {
                        // The list change, the refresh and the toast run on the handler from
                        // GameEnv, not on the callback's thread.
                        GameEnv.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Success requires both codes to be 0. The item is removed from
                                // the primary list first, and from the secondary list only when
                                // the primary list is null or did not contain it.
                                if (code == 0 && subCode == 0) {
                                    if (primaryItems == null || !primaryItems.remove(information)) {
                                        if (secondaryItems != null) {
                                            secondaryItems.remove(information);
                                        }
                                    }
                                    InformationAdapter.this.notifyDataSetChanged();
                                    TGTToast.showToast(context, "取消收藏成功", 0);
                                } else {
                                    // Appending an empty string turns a null message into the text
                                    // "null" instead of passing null.
                                    TGTToast.showToast(context, message + "", 0);
                                }
                            }
                        });
                    }
                });
                SceneCenter.getInstance().send(deleteScene);
            }
        }
    };

    private InfoExposureReporter statReporter;

    public InformationAdapter(Activity ctx, AdapterParams primary) {
        context = ctx;
        this.primarySource = primary;
        // This constructor requires a non-null primary source, because it writes the click
        // listener straight into it.
        this.primarySource.clickListener = sourceListener;
        primaryItems = primarySource.items;
    }

    public InformationAdapter(Activity ctx, AdapterParams primary, AdapterParams secondary) {
        context = ctx;
        // Either source may be null here. A null source leaves its item list null, and
        // getInformation and getItemViewType treat a null list as having no items.
        if (primary != null) {
            this.primarySource = primary;
            this.primarySource.clickListener = sourceListener;
            primaryItems = primarySource.items;
        }
        if (secondary != null) {
            this.secondarySource = secondary;
            this.secondarySource.clickListener = sourceListener;
            secondaryItems = secondarySource.items;
        }
    }

    @Override
    public int getCount() {
        // The secondary source's rows are counted after the primary source's rows.
        return secondarySource != null ? countItems(primarySource) + countItems(secondarySource) :
                countItems(primarySource);
    }

    // 视频类频道两条资讯占一行
    private int countItems(AdapterParams params) {
        // Video and live channels put two items in a row, so the count rounds up: 5 items give 5 /
        // 2 + 1 = 3 rows. Other channels give one row per item.
        String channel = params.channel.type;
        if (Channel.isVideo(channel) || Channel.isLive2(channel)) {
            return params.items.size() / 2 + (params.items.size() % 2 == 0 ? 0 : 1);
        } else {
            return params.items.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return getInformation(i);
    }

    /**
     * Never returns null. A negative position, or one that resolves to no item, yields an empty
     * InformationBean.
     */
    public InformationBean getInformation(int i) {
        if (i >= 0) {
            // The row position is used directly as the index into the item list. Positions at or
            // beyond the primary row count are shifted down by that count into the secondary list.
            if (primaryItems != null && i < countItems(primarySource)) {
                return primaryItems.get(i);
            } else if (secondaryItems != null && countItems(primarySource) <= i) {
                i -= countItems(primarySource);
                if (i < secondaryItems.size()) {
                    return secondaryItems.get(i);
                }
            }
        }

        return new InformationBean();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Twenty view types are declared, so every f_type returned by getItemViewType has to lie
        // between 0 and 19.
        return 10 + 10;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0) {
            if (primaryItems != null && position < countItems(primarySource)) {
                return primaryItems.get(position).f_type;
            } else if (secondaryItems != null && position >= countItems(primarySource)) {
                int index = position - countItems(primarySource);
                if (index < secondaryItems.size()) {
                    return secondaryItems.get(index).f_type;
                }
            }
        }
        // Positions that resolve to no item fall back to view type 5.
        return 5;
    }

    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    @Override
    public View getView(int i, View convertView, ViewGroup vg) {
        InformationBean information = getInformation(i);

        InfoItemData holder = new InfoItemData();
        holder.viewType = information.f_type;
        holder.information = information;
        // index is the position within its own source, counted from that source's first row.
        holder.index = i < countItems(primarySource) ? i : i - countItems(primarySource);
        holder.selected = information.showUIDivider;

        View view = convertView;
        InfoItemView itemContent = null;
        // A new view is bound to the source that owns its row. A recycled view keeps the source it
        // was first bound to.
        if (view == null) {
            view = InfoItemData.createItemView(context, holder);
            itemContent = (InfoItemView) view;

            if (i < countItems(primarySource)) {
                itemContent.bindData(primarySource);
            } else {
                itemContent.bindData(secondarySource);
            }
        } else if (information.f_type == 8) {
            // 该类型不复用旧视图，每次重新创建
            view = InfoItemData.createItemView(context, holder);
            itemContent = (InfoItemView) view;

            if (i < countItems(primarySource)) {
                itemContent.bindData(primarySource);
            } else {
                itemContent.bindData(secondarySource);
            }
        } else {
            itemContent = (InfoItemView) view;
        }

        // Each call binds a fresh InfoItemData, so the item's state is rebuilt on every bind and
        // not carried over in the view.
        itemContent.bindHolder(holder);
        InfoItemView.setItemTag(itemContent, information, i);

        // Every bind queues the item id for batched reporting, and ids already pending are
        // ignored.
        InformationReporter.getInstance().addPendingId(holder.information.f_infoId);
        return view;
    }

    //界面曝光处理
    public void reportExposure(final int position) {
        // The item is looked up on the calling thread before the task is queued.
        final InformationBean information = getInformation(position);
        // Recording runs on the thread pool, off the calling thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Nothing is recorded until setStatReporter has supplied a reporter.
                if (information != null && statReporter != null) {
                    // Video view types record the item and each nested list item through
                    // addExposeId. Other types record only the item.
                    if (InfoItemData.isVideoViewType(information.f_type)) {
                        statReporter.addExposeId(information.f_infoId);
                        if (information.list != null) {
                            for (InformationBean bean : information.list) {
                                if (bean != null) {
                                    statReporter.addExposeId(bean.f_infoId);
                                }
                            }
                        }
                    } else {
                        statReporter.addExposeId(information.f_infoId);
                    }
                }
            }
        });
    }

    public void setStatReporter(InfoExposureReporter statReporter) {
        this.statReporter = statReporter;
    }
}
