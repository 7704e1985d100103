/*
 * Adapter for the recommended-circle list that may put a banner row before the circle rows and
 * lets the user open a circle or ask to join it. Each row is a RecCircleItem whose type picks the
 * layout: 2 gives the banner, anything else a circle row. Bound circle rows carry their
 * RecommentCircle as a view tag, and the click handlers read it back to start CircleActivity or to
 * call CircleMomentManager.joinCircle with this adapter as callback. A successful join updates the
 * matching item in place and redraws it.
 */
package com.tencent.gamehelper.ui.moment.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.circle.CircleActivity;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.skin.SkinButton;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

public class RecCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CircleMomentManager.OnRequestJoinCircleListener {

    /**
     * Rows are replaced as a whole by setCircles or setCirclesWithoutBanner; the banner entry has
     * a null circle.
     */
    private ArrayList<RecCircleItem> items = new ArrayList<>(0);

    private Context context;
    private LayoutInflater inflater;

    private CircleMomentManager circleMomentManager;

    private OnCircleJoinListener joinListener;//加入圈子监听

    public RecCircleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        circleMomentManager = new CircleMomentManager(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A failed lookup, such as a position out of range, and any type outside 1..2 become 1, so
        // onCreateViewHolder only sees 1 or 2; for example type 5 gives 1 and type 2 stays 2.
        int type;
        try {
            RecCircleItem item = items.get(position);
            type = item.type;
        } catch (Exception e) {
            type = 1;
        }

        return type < 1 || type > 2 ? 1 : type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 2:
                view = inflater.inflate(AppResources.LayoutIds.circle_moment_item_banner, parent, false);
                break;
            default:
                view = inflater.inflate(AppResources.LayoutIds.circle_moment_item_layout, parent, false);
                break;
        }
        RecCircleViewHolder holder = new RecCircleViewHolder(view);
        // Click listeners are attached only to circle rows, once per holder; they read the circle
        // from the tag set in onBindViewHolder, so a recycled holder acts on the circle it
        // currently shows.
        if (viewType == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    // A view that was never bound, or that carries another kind of tag, ignores
                    // the click.
                    if (object == null || !(object instanceof RecommentCircle)) return;

                    RecommentCircle recommentCircle = (RecommentCircle) object;

                    if (recommentCircle != null) {
                        CircleActivity.start(context, recommentCircle.cirId, 0L, recommentCircle.gameid);
                        // The report is sent on a row tap that opens the circle, not from the join
                        // button.
                        reportJoin(recommentCircle.cirId, recommentCircle.name);
                    }

                }
            });
            holder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    if (object == null || !(object instanceof RecommentCircle)) return;

                    RecommentCircle recommentCircle = (RecommentCircle) object;

                    // Already-joined circles are skipped here as well, on top of the button being
                    // disabled in onBindViewHolder.
                    if (recommentCircle != null && recommentCircle.isIn != 1) {
                        circleMomentManager.joinCircle(recommentCircle.gameid, recommentCircle.cirId, AccountMgr.getInstance().getMyselfUserId(), RecCircleAdapter.this);
                    }
                }
            });
        }
        return holder;
    }

    private void reportJoin(long cirId, String name) {
        Properties properties = new Properties();
        properties.put("cleid", cirId);
        properties.put("clename", name);
        StatReporter.reportEvent("610", "23501", properties);
    }

    @Override
    public void onSucess(RecommentCircle circle, String reason) {
        // index is incremented before the check, so realIndex = index - 1 is the adapter position;
        // with a banner at 0 the first circle has realIndex 1. Every item whose cirId matches is
        // updated, not only the first.
        Iterator<RecCircleItem> iterator = items.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            RecCircleItem next = iterator.next();
            index++;
            if (next != null && next.circle != null) {
                int realIndex = index - 1;
                if (next.circle.cirId == circle.cirId && realIndex >= 0 && realIndex < getItemCount()) {
                    // A verifyType other than 1 counts as immediate membership and tells
                    // joinListener; verifyType 1 sets joinstatus 2, which onBindViewHolder shows
                    // as under review.
                    if (next.circle.verifyType != 1) {
                        next.circle.isIn = 1;
                        // 如果是直接加入圈子
                        if (joinListener != null){
                            joinListener.onCircleJoined(next.circle.cirId);
                        }
                    } else {
                        next.circle.joinstatus = 2;
                    }
                    notifyItemChanged(realIndex);
                }
            }
        }

        // The reason from the response is toasted only when non-empty.
        if (!TextUtils.isEmpty(reason)) {
            TGTToast.showToast(reason);
        }
    }

    @Override
    public void onFaialed(int code, String msg) {
        TGTToast.showToast(msg);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecCircleItem item = items.get(position);

        // Banner rows and items without a circle keep their inflated content.
        if (item == null || item.type != 1 || item.circle == null) return;

        if (holder instanceof RecCircleViewHolder) {
            ImageRequests.loadImageWithOptions(item.circle.icon, ((RecCircleViewHolder) holder).avatar, DefaultImageOptions.defaultAvatarOptions);
            ((RecCircleViewHolder) holder).nameView.setText(item.circle.name);
            ((RecCircleViewHolder) holder).numView.setText(item.circle.userNum);
            // Tags are refreshed on every bind so the click handlers see the circle now held by
            // this holder.
            holder.itemView.setTag(item.circle);
            ((RecCircleViewHolder) holder).joinButton.setTag(item.circle);
            // Button states in order of priority: isIn 1 shows joined and disabled, else
            // joinstatus 2 shows under review and disabled, else join, enabled with the skin text
            // colour.
            if (item.circle.isIn == 1) {
                ((RecCircleViewHolder) holder).joinButton.setText("已加入");
                ((RecCircleViewHolder) holder).joinButton.setTextColor(context.getResources().getColor(AppResources.ColorIds.C2));
                ((RecCircleViewHolder) holder).joinButton.setEnabled(false);
            } else if (item.circle.joinstatus == 2) {
                ((RecCircleViewHolder) holder).joinButton.setText("审核中");
                ((RecCircleViewHolder) holder).joinButton.setTextColor(context.getResources().getColor(AppResources.ColorIds.C2));
                ((RecCircleViewHolder) holder).joinButton.setEnabled(false);
            } else {
                ((RecCircleViewHolder) holder).joinButton.setText("加入");
                ((RecCircleViewHolder) holder).joinButton.setTextColor(SkinResources.getColor(context, AppResources.ColorIds.skin_comm_text_color));
                ((RecCircleViewHolder) holder).joinButton.setEnabled(true);
            }
        }
    }

    /**
     * Rebuilds the rows as the banner followed by each non-null circle; [a, null, b] becomes
     * [banner, a, b], and a null list leaves only the banner.
     */
    public void setCircles(ArrayList<RecommentCircle> items) {
        this.items.clear();

        this.items.add(createBannerItem());

        if (items != null) {
            for (RecommentCircle circle : items) {
                if (circle != null) {
                    this.items.add(new RecCircleItem(1, circle));
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Same rebuild without the banner: [a, null, b] becomes [a, b], and a null list leaves the
     * adapter empty.
     */
    public void setCirclesWithoutBanner(ArrayList<RecommentCircle> items) {
        this.items.clear();

        if (items != null) {
            for (RecommentCircle circle : items) {
                if (circle != null) {
                    this.items.add(new RecCircleItem(1, circle));
                }
            }
        }

        notifyDataSetChanged();
    }

    private RecCircleItem createBannerItem() {
        return new RecCircleItem(2, null);
    }

    public void setJoinListener(OnCircleJoinListener listener){
        joinListener = listener;
    }

    class RecCircleViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView nameView;
        public TextView numView;
        public SkinButton joinButton;

        public RecCircleViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(AppResources.ViewIds.circle_item_view);
            nameView = (TextView) itemView.findViewById(AppResources.ViewIds.circle_item_name);
            numView = (TextView) itemView.findViewById(AppResources.ViewIds.circle_item_num_desc);
            joinButton = (SkinButton) itemView.findViewById(AppResources.ViewIds.circle_item_add_btn);
        }
    }

    /**
     * type 1 marks a circle row and 2 the banner; getItemViewType treats any other value as 1.
     */
    private static class RecCircleItem {

        public int type = 1;
        public RecommentCircle circle;

        public RecCircleItem(int type, RecommentCircle circle) {
            this.type = type;
            this.circle = circle;
        }
    }

    public interface OnCircleJoinListener{
        void onCircleJoined(long cirId);
    }
}
