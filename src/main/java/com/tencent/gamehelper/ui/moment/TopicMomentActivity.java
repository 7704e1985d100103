/*
 * Shows the moments of one topic in a TopicMomentFragment under a skinned title bar. The topic
 * comes from the launching intent, either as a serialized TopicItem or as separate id and name
 * extras. On a fresh start each instance broadcasts its hashCode and topic id through
 * LocalBroadcastManager. Every registered instance with the same topic but a different hashCode
 * then finishes, so only the newest page for a topic stays open. The receiver is registered in
 * onCreate and removed in onDestroy.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.common.res.CommonResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.momentnew.TopicMomentFragment;
import com.tencent.gamehelper.ui.skin.SkinHelper;

import java.util.Properties;

public class TopicMomentActivity extends BaseActivity {

    private TopicItem topicItem;

    private TopicMomentFragment fragment;

    /**
     * Passes the whole topic as a serializable extra, which loadTopic reads first.
     */
    public static void start(Context context, TopicItem topic) {
        Intent intent = new Intent(context, TopicMomentActivity.class);
        intent.putExtra("topic", topic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The broadcast and the report below run only on a fresh start.
        loadTopic();
        // initTopicContent reads topicItem for the title and fragment arguments, so it depends on
        // loadTopic having run just before.
        initTopicContent();
        IntentFilter intentFilter = new IntentFilter(TopicMomentActivity.class.getName());
        // Registered before broadcasting, so this instance receives its own intent too; the
        // hashCode check in the receiver keeps it from finishing itself.
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(receiver, intentFilter);
        if (savedInstanceState == null) {
            Intent intent = new Intent();
            intent.setAction(TopicMomentActivity.class.getName());
            intent.putExtra("KEY_HASHCODE", this.hashCode());
            intent.putExtra("KEY_ID", topicItem.id);
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(intent);

            Properties properties = new Properties();
            properties.put("topicId", topicItem.id);
            properties.put("topicName", topicItem.name == null ? "" : topicItem.name);
            StatReporter.reportEvent("600", "23435");
        }
    }

    /**
     * Falls back to separate id and name extras when no serialized topic is present. A missing id
     * becomes 0 and a missing name null, so topicItem is never null afterwards.
     */
    private void loadTopic() {
        Intent intent = getIntent();
        topicItem = (TopicItem) intent.getSerializableExtra("topic");
        if (topicItem == null) {
            topicItem = new TopicItem();
            topicItem.id = intent.getLongExtra("id", 0);
            topicItem.name = intent.getStringExtra("name");
        }
    }


    private void initTopicContent() {
        setContentView(CommonResources.LayoutRes.activity_topic_moment_main);
        initTitleBar();
        setTitle(topicItem.name);
        fragment = new TopicMomentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicid", topicItem.id);
        bundle.putString("topicname", topicItem.name);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(CommonResources.IdRes.fragment_container_view, fragment).commitAllowingStateLoss();
    }

    /**
     * Callable from any thread; the text update is posted to the UI thread. Does nothing until
     * initTopicContent has created the fragment.
     */
    public void refreshFragment(final String text, final int count) {
        if (fragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.setNumText(text, count);
                }
            });
        }
    }


    private void initTitleBar() {
        hideInternalActionBar();
        findViewById(CommonResources.IdRes.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SkinHelper.applySkin(this, null, findViewById(CommonResources.IdRes.iv_back));
        SkinHelper.applySkin(this, null, findViewById(CommonResources.IdRes.iv_topic_title));
    }

    // Closes other instances of this page that show the same topic
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int hashcode = intent.getIntExtra("KEY_HASHCODE", 0);
            long id = intent.getLongExtra("KEY_ID", 0);
            // A missing KEY_HASHCODE or KEY_ID reads as 0, so such an intent can still close a
            // page whose topic id is 0.
            if (TopicMomentActivity.this.hashCode() != hashcode && id == topicItem.id) {
                finish();
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions while unregistering are printed rather than rethrown, so they do not escape
        // onDestroy.
        try {
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
