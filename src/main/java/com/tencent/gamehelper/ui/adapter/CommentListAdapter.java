/*
 * Feeds a comment list view with two sections, hot comments and then newest comments, each led by
 * a header row, and lets the user praise a comment. getCount, getItem and getItemViewType each map
 * a row position onto that layout from the sizes of the two lists, and getView inflates a header
 * or a comment row by that type. A praise click updates the row at once and sends a
 * CommentPraiseScene; its reply either saves and reports the praise or undoes the on-screen
 * change. The click handler and both reply paths share the pending fields and run under one lock
 * object.
 */
package com.tencent.gamehelper.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.entity.CommentHeaderBuilder;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.netscene.CommentPraiseScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.device.ResultCallback;
import com.tencent.gamehelper.res.information.R;
import com.tencent.gamehelper.statistics.GameStatReporter;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.information.CommentDbHelper;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.util.TextParser;

import org.json.JSONObject;

public class CommentListAdapter extends BaseAdapter {

    /**
     * Used to bind avatar and nickname views and as the start point for role jumps; when it is
     * null, a click on a reviewed name does nothing.
     */
    private Activity activity;

    /**
     * 是否有热门评论
     */
    private boolean hasHotComments = false;

    public interface CommentActionListener {

    }

    private Context context;

    /**
     * Kept by reference from the constructor and never copied, so rows added or removed by the
     * caller show up only after notifyDataSetChanged.
     */
    private List<Comment> comments;

    /**
     * Starts as an empty list so the size checks never meet null; setHotComments swaps in the
     * caller's list and clearHotComments empties that same list in place.
     */
    private List<Comment> hotComments;

    /**
     * 数据源类型，用于提交点赞时，统计上报
     */
    private int sourceType;

    /**
     * 数据原ID，用于提交点赞时，统计上报
     */
    private int sourceId;


    /**
     * Records a successful praise locally under its target id and comment id.
     */
    private CommentDbHelper commentManager;

    /**
     * sourceType and sourceId are read only when the praise reply builds its statistics events.
     */
    public CommentListAdapter(Context context, List<Comment> comments, int sourceType, int sourceId, CommentActionListener listener, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.comments = comments;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.hotComments = new ArrayList<Comment>();
        this.commentManager = CommentDbHelper.getInstance();
    }

    /**
     * Each non-empty section adds one header row to its comments. With 2 hot and 3 new comments
     * this gives (3 + 1) + (2 + 1) = 7; an empty section adds nothing, header included.
     */
    @Override
    public int getCount() {
        int totalcount = (comments.size() == 0 ? 0 : comments.size() + 1)
                + (hotComments.size() == 0 ? 0 : hotComments.size() + 1);
        LogUtil2.log(String.valueOf(getClass()), "total count " + totalcount);
        return totalcount;
    }

    /**
     * Rows are laid out as hot header at 0, hot comments at 1..h, newest header at h + 1, then
     * newest comments from h + 2. With h = 2, position 5 maps to comments.get(5 - 2 - 2), the
     * second new comment. Header positions fall through and return null.
     */
    @Override
    public Object getItem(int position) {
        int hotSize = hotComments.size();
        int newSize = comments.size();

        if (hotSize > 0 && position > 0) {
            if (position <= hotSize) {
                return hotComments.get(position - 1);

            } else if (position > hotSize + 1 && newSize > 0) {

                return comments.get(position - hotSize - 2);
            }
        } else if (hotSize == 0 && newSize > 0 && position > 0) {
            return comments.get(position - 1);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 1 is the hot header, 2 the newest header and 0 a comment row. The method also refreshes
     * hasHotComments, which the newest-header branch of getView reads right after calling this.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (hotComments.size() > 0) {
            // 有热评；
            hasHotComments = true;

            if (position == 0) {
                type = 1;

            } else if (position == hotComments.size() + 1) {
                type = 2;

            } else {
                type = 0;
            }
        } else {
            hasHotComments = false;
            if (comments.size() > 0) {
                if (position == 0) {
                    type = 2;

                } else {
                    type = 0;

                }
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Cached as the plain tag of an inflated comment row so a recycled row skips the findViewById
     * lookups.
     */
    static class CommentViewHolder {
        ComAvatarViewGroup avatarView;
        ComNickNameGroup nickNameView;
        TextView contentView;
        TextView timeView;
        TextView goodAmountView;
        ImageView goodIconView;
        TextView reviewedNameView;
        TextView reviewedContentView;
        LinearLayout praiseLayout;
        View reviewedLayout;
    }

    /**
     * Listener 注意加锁，不然容易出bug
     */
    private Object lock = new Object();

    /**
     * 当前待点赞的View
     */
    private View pendingGoodView;
    /**
     * Only the latest praise click is held here. Each reply first restores these fields to the
     * click that sent it, so a second click before the first reply does not mix them up.
     */
    private Comment pendingComment;
    /**
     * Target id of the pending praise; used as the key when the praise is saved and as the first
     * field of both statistics reports.
     */
    private String pendingTargetId;

    /**
     * 处理点赞点击，以及已绑定角色的被评论人头像、昵称点击
     */
    private View.OnClickListener praiseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Holds the shared lock so the pending fields are not swapped by a reply callback
            // while this click is still filling them in.
            synchronized (lock) {
                int id = view.getId();
                if (id == R.id.tgt_layout_praise) {
                    Comment comment = (Comment) view.getTag(R.id.information_comment_bean);
                    // A comment that is already praised ignores further taps and sends no request.
                    if (comment.f_isGood) {
                        // 已经点过赞；
                        return;
                    } else {
                        String targetId = comment.f_targetId;
                        String commentId = comment.f_commentId;
                        pendingTargetId = targetId;
                        pendingComment = comment;
                        // The flag is set before the request goes out, so a second tap on the same
                        // row stops at the check above instead of sending again.
                        pendingComment.f_isGood = true;
                        // getView stores the praise layout itself under this tag, so the icon and
                        // count lookups below search inside that layout.
                        pendingGoodView = (View) view.getTag(R.id.information_comment_view_good);
                        pendingGoodView.findViewById(R.id.tgt_comment_iv_good).setBackgroundResource(
                                R.drawable.comment_good_check);

                        TextView amountView = (TextView) pendingGoodView.findViewById(R.id.tgt_comment_tv_good_amount);
                        // 加1
                        try {
                            // Adds one to the shown count, for example "7" becomes "8"; text that
                            // is not a plain integer is replaced by "1".
                            amountView.setText((Integer.valueOf(amountView.getText().toString()) + 1) + "");

                        } catch (NumberFormatException e) {
                            amountView.setText("1");
                            e.printStackTrace();
                        }

                        // The reply callback captures this click's comment, view and target id, so
                        // the reply acts on this comment even if a later click has replaced the
                        // pending fields.
                        CommentPraiseScene scene = new CommentPraiseScene(100,
                                praiseCallbackFor(comment, pendingGoodView, targetId), targetId, commentId, 0);
                        SceneCenter.getInstance().sendWithoutCookie(scene);

                        GameStatReporter.logActionEvent("22615", null);

                    }
                } else if (id == R.id.avatar || id == R.id.tv_reviewed_content || id == R.id.nickname
                        || id == R.id.tv_reviewed_name) {

                    // getView puts the whole Comment under this tag on the reviewed-name view;
                    // without that tag, or without an activity, the click does nothing.
                    if (view.getTag(R.id.comment_role_id) != null && activity != null) {

                        CommonHeaderItem item = CommentHeaderBuilder.fromComment((Comment) view.getTag(R.id.comment_role_id));
                        ComAvatarViewGroup.jumpByItem(activity, item);
                    }
                }
            }
        }
    };

    /**
     * Wraps praiseCallback for one click: on either outcome it restores the pending fields to the
     * captured values under the lock and then calls the matching method of praiseCallback, which
     * reads only those fields.
     */
    private ResultCallback<JSONObject> praiseCallbackFor(final Comment comment, final View goodView,
                                                         final String targetId) {
        return new ResultCallback<JSONObject>() {

            @Override
            public void onResult(int method, JSONObject jsonObject, Object container) {
                synchronized (lock) {
                    pendingComment = comment;
                    pendingGoodView = goodView;
                    pendingTargetId = targetId;
                    praiseCallback.onResult(method, jsonObject, container);
                }
            }

            @Override
            public void onError(int method, int errCode, String msg) {
                synchronized (lock) {
                    pendingComment = comment;
                    pendingGoodView = goodView;
                    pendingTargetId = targetId;
                    praiseCallback.onError(method, errCode, msg);
                }
            }
        };
    }

    /**
     * Works only through the pending fields, so it must be reached through a wrapper from
     * praiseCallbackFor that has just set them.
     */
    private ResultCallback<JSONObject> praiseCallback = new ResultCallback<JSONObject>() {

        @Override
        public void onResult(int method, JSONObject jsonObject, Object container) {
            synchronized (lock) {
                pendingComment.f_isGood = true;
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String commentId = data.optString("commentid");
                    String userName = PrefsHelper.getDefault().getString3("account_name");
                    // Saves the praise under the pending target id, with the comment id from the
                    // reply and the logged-in account name read from preferences.
                    commentManager.saveComment(pendingTargetId, commentId, true, userName);
                    int goodAmount = data.optInt("up");
                    // 返回值有可能为0，这样可能导致不正确的显示，因为我们已经将本地的点赞数加了1；
                    pendingComment.f_goodAmount = goodAmount != 0 ? goodAmount : 1;
                }

                // Writes the comment with its updated flag and count to InfoCommentStorage; when
                // the reply has no data object, only the flag changes and the stored count stays
                // as it was.
                InfoCommentStorage.getInstance().update(pendingComment);

                // The event code is offset from the source type, so source type 1 reports 35 on
                // success.
                GameStatReporter.reportCommentEvent(pendingTargetId, pendingComment.f_commentId, sourceType + 34,
                        sourceId);
            }
        }

        @Override
        public void onError(int method, int errCode, String msg) {
            // Rolls back the optimistic update: clears the flag, restores the normal icon and
            // lowers the shown count by one.
            synchronized (lock) {
                pendingComment.f_isGood = false;
                pendingGoodView.findViewById(R.id.tgt_comment_iv_good).setBackgroundResource(
                        R.drawable.comment_good_normal);
                TextView amountView = (TextView) pendingGoodView.findViewById(R.id.tgt_comment_tv_good_amount);

                try {
                    amountView.setText((Integer.valueOf(amountView.getText().toString()) - 1) + "");

                } catch (NumberFormatException e) {
                    // If the shown count is not a plain integer, it is set to "1" rather than
                    // decremented.
                    amountView.setText("1");
                    e.printStackTrace();
                }
                // Error code 12 only shows a toast asking the user not to praise so often and
                // sends no report; every other code shows a generic failure toast and reports with
                // code sourceType + 35, for example 36 when the source type is 1.
                switch (errCode) {
                    case 12:
                        // 点太快了，错误码为12，需要给出特定的提示；
                        TGTToast.showToast(GameEnv.getInstance().getContext(), "不能频繁点赞哦，休息一下吧", 0);
                        break;
                    default:
                        TGTToast.showToast(GameEnv.getInstance().getContext(), "点赞失败了，请稍后再试吧", 0);
                        GameStatReporter.reportCommentResultEvent(pendingTargetId, pendingComment.f_commentId,
                                errCode, msg, sourceType + 35, sourceId);
                        break;
                }
            }
        }
    };

    /**
     * Attached to the reviewed name when f_reviewedId is 0 or less; it only shows a toast saying
     * this person has not bound a role.
     */
    private View.OnClickListener notBoundClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.avatar || id == R.id.tv_reviewed_content || id == R.id.nickname
                    || id == R.id.tv_reviewed_name) {
                TGTToast.showToast("Ta还没绑定角色，看不了详情哈", 0);
            }
        }
    };

    /**
     * Dispatches on getItemViewType: comment rows reuse a recycled view where possible, while
     * header rows are inflated again on every call with no parent and have their click listener
     * cleared.
     */
    @SuppressLint({"SimpleDateFormat", "InflateParams", "CutPasteId"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:

                CommentViewHolder holder = null;
                // Only a recycled view that is a RelativeLayout is reused as a comment row;
                // anything else is replaced by a new item_comment inflation.
                if (convertView != null && convertView instanceof RelativeLayout) {
                    holder = (CommentViewHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
                    holder = createViewHolder(convertView);
                }
                // Covers a recycled RelativeLayout that carries no holder tag, so the holder is
                // built from that view instead.
                if (holder == null) {
                    holder = createViewHolder(convertView);
                }

                Comment comment = (Comment) getItem(position);

                // Shows only the date part of the comment time, in year-month-day form.
                String time = TimeUtils.formatTime(comment.f_commentTime, new SimpleDateFormat("yyyy-MM-dd"));
                holder.timeView.setText(time);

                holder.contentView.setText(comment.f_content);

                // The quoted reply block appears only when both the reviewed name and the reviewed
                // content are non-empty; otherwise it is removed from the layout.
                if (TextUtils.isEmpty(comment.f_reviewedContent) || TextUtils.isEmpty(comment.f_reviewedName)) {
                    holder.reviewedLayout.setVisibility(View.GONE);
                } else {
                    holder.reviewedLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(comment.f_reviewedName) && !TextUtils.isEmpty(comment.f_reviewedContent)) {

                        // 被评论人的ID小于等于0，显示为未绑定状态
                        View.OnClickListener listener =
                                comment.f_reviewedId > 0 ? praiseClickListener : notBoundClickListener;
                        holder.reviewedNameView.setText("\" " + comment.f_reviewedName + "：");
                        holder.reviewedNameView.setTag(R.id.comment_role_id, comment);
                        holder.reviewedNameView.setOnClickListener(listener);

                        // Builds the quoted line in three segments at a text size of 13 converted
                        // to pixels: a grey opening quote, the name in a fully transparent colour
                        // so it takes up space without being seen, and the grey content with a
                        // closing quote. The visible name text is set on reviewedNameView.
                        TextParser parser = new TextParser();
                        int textSize = DisplayUtil.toPixelSize(context, 13f);
                        parser.append("\" ", textSize, Color.parseColor("#a9a9a9"), null);
                        parser.append(comment.f_reviewedName + "：", textSize, Color.parseColor("#00000000"), null);
                        parser.append(comment.f_reviewedContent + "\"", textSize, Color.parseColor("#a9a9a9"), null);
                        parser.parse(holder.reviewedContentView);
                    }
                }

                // One header item built from the comment is bound to both the nickname view and
                // the avatar view.
                CommonHeaderItem item = CommentHeaderBuilder.fromComment(comment);
                holder.nickNameView.bindItem(activity, item);
                holder.avatarView.bindItem(activity, item);

                holder.goodAmountView.setText(comment.f_goodAmount + "");
                if (comment.f_isGood) {
                    holder.goodIconView.setBackgroundResource(R.drawable.comment_good_check);

                    if (comment.f_goodAmount == 0) {
                        // 返回的数据可能为0，设置为1；
                        holder.goodAmountView.setText("1");
                    }
                } else {
                    holder.goodIconView.setBackgroundResource(R.drawable.comment_good_normal);
                }
                // praiseClickListener reads the comment and the praise layout back from these two
                // tags.
                holder.praiseLayout.setTag(R.id.information_comment_bean, comment);
                holder.praiseLayout.setTag(R.id.information_comment_view_good, holder.praiseLayout);
                holder.praiseLayout.setOnClickListener(praiseClickListener);

                boolean newCommentFirst = hotComments.size() > 0 && position == 0;
                // Hides the bottom divider on the last hot comment, the row just before the newest
                // header; with 3 hot comments that is position 3.
                if (newCommentFirst || position == hotComments.size()) {
                    convertView.findViewById(R.id.tgt_comment_item_bottom_divider).setVisibility(View.INVISIBLE);
                } else {
                    convertView.findViewById(R.id.tgt_comment_item_bottom_divider).setVisibility(View.VISIBLE);
                }
                // Stored under a key so it does not replace the holder, which is kept as the plain
                // tag.
                convertView.setTag(R.id.tgt_comment_tv_layout, comment);
                break;
            case 1: {
                convertView = LayoutInflater.from(context).inflate(R.layout.common_textview, null);
                TextView v = (TextView) convertView.findViewById(R.id.comment_title);
                v.setText(context.getString(R.string.comment_hot));
                v.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.hot_comment_logo), null, null, null);
                convertView.setOnClickListener(null);
            }
            break;
            case 2: {
                convertView = LayoutInflater.from(context).inflate(R.layout.common_textview, null);
                TextView v = (TextView) convertView.findViewById(R.id.comment_title);
                v.setText(context.getString(R.string.comment_newest));
                v.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.new_comment_logo), null, null, null);

                // The newest header shows its top divider only when a hot section sits above it.
                if (hasHotComments) {
                    convertView.findViewById(R.id.top_divider).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.top_divider).setVisibility(View.GONE);
                }
                convertView.setOnClickListener(null);
            }
            break;
            case 3: {
                convertView = LayoutInflater.from(context).inflate(R.layout.common_textview, null);
                TextView v = (TextView) convertView.findViewById(R.id.comment_title);
                v.setText(context.getString(R.string.comment_hot));
                v.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.mine_comment_logo), null, null, null);
                convertView.setOnClickListener(null);
            }
            break;
        }

        return convertView;
    }

    private CommentViewHolder createViewHolder(View convertView) {
        CommentViewHolder holder = new CommentViewHolder();
        holder.avatarView = (ComAvatarViewGroup) convertView.findViewById(R.id.common_avatar_view);
        holder.nickNameView = (ComNickNameGroup) convertView.findViewById(R.id.common_nickname_view);

        holder.contentView = (TextView) convertView.findViewById(R.id.tgt_comment_tv_comment);
        holder.goodAmountView = (TextView) convertView.findViewById(R.id.tgt_comment_tv_good_amount);
        holder.goodIconView = (ImageView) convertView.findViewById(R.id.tgt_comment_iv_good);
        holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.tgt_layout_praise);

        holder.timeView = (TextView) convertView.findViewById(R.id.tgt_comment_time);

        holder.reviewedContentView = (TextView) convertView.findViewById(R.id.tv_reviewed_content);
        holder.reviewedLayout = convertView.findViewById(R.id.tv_reviewed_layout);
        holder.reviewedNameView = (TextView) convertView.findViewById(R.id.tv_reviewed_name);

        convertView.setTag(holder);

        return holder;
    }

    /**
     * Keeps the caller's list by reference and redraws the list at once.
     */
    public void setHotComments(List<Comment> comments) {
        this.hotComments = comments;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list view, so the cleared section disappears only at the next
     * notifyDataSetChanged.
     */
    public void clearHotComments() {
        this.hotComments.clear();
    }

    /**
     * Synchronized on the adapter instance, which is a different monitor from the lock object used
     * by the praise code.
     */
    @Override
    public synchronized void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
