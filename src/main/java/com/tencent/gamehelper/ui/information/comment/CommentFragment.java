/*
 * Article comment page. initViews takes the comment source and domain from the intent, falling
 * back to prefs, and binds a two-line list to comments. It wires scrolling to the end to loadPage
 * and pull-to-refresh to reload, then starts with reload. loadPage fetches one timeline page at a
 * time, guarded by the loading, lastPage and generation fields, and applies the result on the
 * handler. Tapping a row switches the input to reply mode. submitComment or replyComment send a
 * CommentScene through send, which on success resets the input and reloads from page 1.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.netscene.CommentScene;
import com.tencent.gamehelper.netscene.CommentTimelineScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.GameStatReporter;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comment page of an article on the comment service (KEY_COMMENT_NEW not 1): the article's
 * comments page by page from the service whose source and domain the article passes on (else
 * the ones the news list stored), a new comment, and a reply to a tapped comment.
 */
public class CommentFragment extends BaseCommentFragment {
    /**
     * The adapter shows this list directly, so changing it and calling notifyDataSetChanged
     * redraws the rows.
     */
    private final List<Comment> comments = new ArrayList<>();
    private ArrayAdapter<Comment> listAdapter;
    private int commentSource;
    private String commentDomain;
    /** The next timeline page; the service counts from 1. */
    private int page = 1;
    /**
     * True while a page request is out; stops onScroll from sending the same page twice.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty; no more pages load until reload clears it.
     */
    private boolean lastPage;
    /** Counts reloads, so that a page asked for before the latest reload is dropped. */
    private int generation;

    @Override
    protected void initViews() {
        super.initViews();
        View view = getView();
        if (activity == null || view == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // The intent's value wins; the stored value is only the default.
        commentSource = intent.getIntExtra("comment_source_value", PrefsHelper.getDefault().getInt2("comment_source_value"));
        commentDomain = intent.getStringExtra("comment_read_domain");
        // A missing or empty domain falls back to the stored one.
        if (TextUtils.isEmpty(commentDomain)) {
            commentDomain = PrefsHelper.getDefault().getString3("comment_read_domain");
        }
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        // The base adapter fills text1 with toString(); getView then overwrites it with the name
        // and fills text2 with the content.
        listAdapter = new ArrayAdapter<Comment>(context, android.R.layout.simple_list_item_2, android.R.id.text1, comments) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Comment comment = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(displayName(comment));
                ((TextView) row.findViewById(android.R.id.text2)).setText(comment.f_content);
                return row;
            }
        };
        listView.setAdapter(listAdapter);
        listView.setOnTouchListener(touchListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // List positions match indexes in comments, since the list has no header rows.
                startReply(comments.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                // Fires when the last row is visible, e.g. first 10 + visible 5 >= total 15. total
                // > 0 keeps an empty list from triggering loads; reload fetches the first page.
                if (total > 0 && first + visible >= total) {
                    loadPage();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        reload();
    }

    /**
     * The user name is shown if present, else the role name.
     */
    private static String displayName(Comment comment) {
        return !TextUtils.isEmpty(comment.f_userName) ? comment.f_userName : comment.f_roleName;
    }

    private void reload() {
        // Bumping generation makes any request still in flight stale. Clearing loading lets the
        // new first page go out even while that old request is pending.
        generation++;
        page = 1;
        lastPage = false;
        loading = false;
        loadPage();
    }

    private void loadPage() {
        // The spinner is also stopped here, so a pull-to-refresh that cannot load (busy, last
        // page, no targetId) does not spin forever.
        if (loading || lastPage || TextUtils.isEmpty(targetId)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        // The page and generation are captured, so the response knows which page it answers and
        // whether a reload came since.
        final int requested = page;
        final int requestGeneration = generation;
        CommentTimelineScene scene = new CommentTimelineScene(targetId, requested, commentSource, commentDomain);
        scene.setResponseListener(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, final String errorMsg, final JSONObject data, Object tag) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale response is dropped without touching loading, which reload has
                        // already reset.
                        if (requestGeneration != generation) {
                            return;
                        }
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        // On failure page stays the same, so the next scroll to the end asks for
                        // the same page again.
                        if (result != 0 || errorCode != 0) {
                            TGTToast.showToast(errorMsg);
                            return;
                        }
                        List<Comment> parsed = parseComments(data);
                        // Page 1 replaces the list (a reload); later pages append.
                        if (requested == 1) {
                            comments.clear();
                        }
                        comments.addAll(parsed);
                        // An empty page, including one from a missing data object or array, ends
                        // paging.
                        lastPage = parsed.isEmpty();
                        // Counts on from the page that arrived, e.g. after page 2 the next request
                        // is page 3.
                        page = requested + 1;
                        listAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        SceneCenter.getInstance().doCommentScene(scene);
    }

    /** The comments under data.commentid, as the article page reads its live comments. */
    private List<Comment> parseComments(JSONObject result) {
        List<Comment> list = new ArrayList<>();
        // A missing "data" or "commentid" yields an empty list.
        JSONObject data = result != null ? result.optJSONObject("data") : null;
        JSONArray array = data != null ? data.optJSONArray("commentid") : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(Comment.parseComment(item, 0));
            }
        }
        return list;
    }

    private void startReply(Comment comment) {
        // inputMode 2 marks reply mode; send reads it to choose the success message.
        pendingComment = comment;
        commentInput.setHint("回复 " + displayName(comment));
        inputMode = 2;
        commentInput.requestFocus();
        ActivityUtil.setSoftInputVisible(commentInput, true);
    }

    @Override
    void submitComment() {
        // Blank or whitespace-only text shows a toast and sends nothing.
        String text = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入评论内容！");
            return;
        }
        send(new CommentScene(targetId, text, commentSource), text);
    }

    @Override
    void replyComment(Comment comment) {
        String text = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入评论内容！");
            return;
        }
        // A reply also carries the target comment's id, the shown name and the role id.
        send(new CommentScene(targetId, text, commentSource, comment.f_commentId, displayName(comment), comment.f_roleId, true), text);
    }

    /** Sends a comment or a reply; on success the input is cleared and the list read again. */
    private void send(CommentScene scene, String text) {
        // Read before sending, because success sets inputMode back to 1.
        final boolean reply = inputMode == 2;
        // Disabled so the comment cannot be sent twice; re-enabled when the response arrives,
        // success or not.
        submitButton.setEnabled(false);
        scene.setResponseListener(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errorCode, final String errorMsg, JSONObject data, Object tag) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setEnabled(true);
                        if (result != 0 || errorCode != 0) {
                            TGTToast.showToast(errorMsg);
                            // A failure is reported with its error code under eventId + 33.
                            GameStatReporter.reportReturnCodeEvent(errorCode, "", eventId + 33, modId);
                            return;
                        }
                        resultSet = true;
                        commentInput.setText("");
                        commentInput.setHint("写评论");
                        inputMode = 1;
                        ActivityUtil.setSoftInputVisible(commentInput, false);
                        showToast(reply ? "回复评论成功！" : "评论成功！");
                        pendingComment = null;
                        // The list is read again from page 1, so the new comment shows as the
                        // server returns it.
                        reload();
                    }
                });
            }
        });
        SceneCenter.getInstance().doCommentPostScene(scene);
        // The detail event is reported as soon as the request goes out, whatever its result.
        GameStatReporter.reportDetailEvent(targetId, text, "" + (eventId + 29), detailTitle);
    }
}
