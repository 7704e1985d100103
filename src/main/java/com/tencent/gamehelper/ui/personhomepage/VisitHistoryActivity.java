/*
 * Shows a list of people, fetched from the server, for one user page. start() puts userId, type
 * and circleId into the intent, and onCreate reads them back, builds the empty label and the list
 * in code, then calls load(). load() sends a VisitHistoryScene and parses the reply's data.list
 * into AppContact rows. It then posts a Runnable to the app handler that swaps the visitors list,
 * redraws the adapter and shows or hides the empty label. Tapping a row opens that person's home
 * page.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The people of a user's page: type 0 those who follow the user, type 1 the visitors of the page,
 * type 2 the visitors of a circle (circleId). Each row shows the person and the time, and opens
 * the person's home page.
 */
public class VisitHistoryActivity extends BaseActivity {

    private static final String[] TITLES = {"关注我的人", "访客", "圈子访客"};

    private long userId;
    private int type;
    private long circleId;
    /**
     * Read by the adapter and the click listener, and changed only in the Runnable that load()
     * posts, where it is replaced as a whole.
     */
    private final List<AppContact> visitors = new ArrayList<>();
    private TextView emptyView;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return visitors.size();
        }

        @Override
        public Object getItem(int position) {
            return visitors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows come only from createRow, so a recycled view is that LinearLayout. Children 0,
            // 1 and 2 are the avatar, the name and the time, in the order createRow adds them, and
            // reordering either side breaks these casts.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = createRow(parent.getContext());
            }
            AppContact visitor = visitors.get(position);
            WGImageLoader.loadInto(visitor.f_avatar, (ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText(visitor.f_nickname);
            ((TextView) row.getChildAt(2)).setText(visitor.f_visitTime);
            return row;
        }
    };

    /**
     * Same as the four-argument form with circleId 0, which the scene then leaves out of its
     * request.
     */
    public static void start(Context context, long userId, int type) {
        start(context, userId, type, 0);
    }

    public static void start(Context context, long userId, int type, long circleId) {
        Intent intent = new Intent(context, VisitHistoryActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        intent.putExtra("circleId", circleId);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, long userId, int type) {
        start(context, userId, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getLongExtra("userId", 0);
        type = getIntent().getIntExtra("type", 0);
        circleId = getIntent().getLongExtra("circleId", 0);
        // A type outside 0..2 still opens the page and gets the title TITLES[1]. For example, type
        // 5 shows the second title while the request still sends 5.
        setTitle(TITLES[type >= 0 && type < TITLES.length ? type : 1]);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, DisplayUtil.dp2px(this, 48), 0, 0);
        emptyView.setText("暂无记录");
        emptyView.setVisibility(View.GONE);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomePageActivity.startHomePage(VisitHistoryActivity.this, visitors.get(position).f_userId);
            }
        });
        // The empty label sits above the list and stays GONE until a reply leaves no rows.
        content.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(content);
        load();
    }

    private void load() {
        VisitHistoryScene scene = new VisitHistoryScene(userId, type, circleId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, final String errMsg, JSONObject json, Object callbackArg) {
                // Built on the callback's thread and handed to the posted Runnable, so the shared
                // visitors list is not touched here.
                final List<AppContact> list = new ArrayList<>();
                final boolean ok = errCode == 0 && subCode == 0;
                JSONObject data = json == null ? null : json.optJSONObject("data");
                JSONArray array = data == null ? null : data.optJSONArray("list");
                // ok is part of the loop test, so a failed reply, or one without data.list, gives
                // an empty list. Null results of initFromJson are skipped: a list of 3 entries
                // where one parses to null gives 2 rows.
                for (int i = 0; ok && array != null && i < array.length(); i++) {
                    AppContact visitor = AppContact.initFromJson(array.optJSONObject(i));
                    if (visitor != null) {
                        list.add(visitor);
                    }
                }
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the user has left the page, and a finishing
                        // activity is not updated.
                        if (isFinishing()) {
                            return;
                        }
                        // On failure the toast shows the server's message, and the lines below
                        // still clear the old rows, so the empty label appears.
                        if (!ok) {
                            TGTToast.showToast(errMsg, 0);
                        }
                        visitors.clear();
                        visitors.addAll(list);
                        // ListView requires notifyDataSetChanged after its adapter's data changes,
                        // or it may read a count it was not told about.
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(visitors.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /** A row: the person's avatar, name and visit time. */
    private static LinearLayout createRow(Context context) {
        // The row has 12dp of padding on every side, the name has 12dp on each side, and the
        // avatar is a 40dp square.
        int padding = DisplayUtil.dp2px(context, 12);
        int avatarSize = DisplayUtil.dp2px(context, 40);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.addView(new ImageView(context), new LinearLayout.LayoutParams(avatarSize, avatarSize));
        TextView name = new TextView(context);
        name.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 lets the name take all the space left after the avatar and the
        // time, so the time sits at the right edge.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new TextView(context));
        return row;
    }

    /** The people of a page (see the class): the list of the user's, or the circle's, visitors. */
    static class VisitHistoryScene extends DeprecatedNetScene {
        private final Map<String, Object> params = new HashMap<>();

        VisitHistoryScene(long userId, int type, long circleId) {
            // These entries become the request's parameters through getRequestParams. circleId is
            // sent only when it is non-zero, so a page opened with the three-argument start sends
            // none.
            params.put("userId", userId);
            params.put("type", type);
            if (circleId != 0) {
                params.put("circleId", circleId);
            }
        }

        @Override
        public String getSceneCmd() {
            return "/user/visitors";
        }

        @Override
        protected Map<String, Object> getRequestParams() {
            return params;
        }

        @Override
        protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
            // The reply is not used here; the NetSceneCallback set in load() parses it.
            return 0;
        }
    }
}
