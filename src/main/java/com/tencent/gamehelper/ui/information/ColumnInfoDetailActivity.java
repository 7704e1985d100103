/*
 * Shows a column's detail screen by hosting an InformationFragment that is given a local channel
 * built from the passed ColumnInfo. start() packs the ColumnInfo into the intent; onCreate reads
 * it back, finishes at once if it is absent, and listens for ON_CLOSE_COLUMN_INFO_DETAIL to close
 * itself, unregistering in onDestroy.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.module.res.AppResource;

/**
 * 专栏详情页面
 */
public class ColumnInfoDetailActivity extends BaseActivity implements EventListener2 {

    private ColumnInfo columnInfo;
    private EventRegistrar eventDispatcher;

    public static void start(Context context, ColumnInfo columnInfo) {
        if (context == null || columnInfo == null) {
            return;
        }
        Intent intent = new Intent(context, ColumnInfoDetailActivity.class);
        intent.putExtra("columninfo", columnInfo);
        // Starting an activity from a non-activity context requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        columnInfo = (ColumnInfo) getIntent().getSerializableExtra("columninfo");
        if (columnInfo == null) {
            finish();
            return;
        }

        // The channel id is the column id, and buttonType 3 marks it as a column channel.
        Channel channel = new Channel();
        channel.channelName = "专栏详情";
        channel.channelId = columnInfo.f_columnId;
        channel.type = "text";
        channel.cache = true;
        channel.buttonType = 3;

        setContentView(AppResource.Layout2.fragment_main_content);
        Bundle args = new Bundle();
        args.putParcelable("channel", channel);
        args.putSerializable("columninfo", columnInfo);
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(AppResource.ViewIds.fragment_container, fragment).commitAllowingStateLoss();
        // Concatenation keeps a null name from throwing, but it would display "null".
        setTitle("" + columnInfo.f_name);

        eventDispatcher = new EventRegistrar();
        eventDispatcher.register(EventId.ON_CLOSE_COLUMN_INFO_DETAIL, this);
    }

    @Override
    protected void onDestroy() {
        // Null-checked because onCreate can finish early, before the registrar is created.
        if (eventDispatcher != null) {
            eventDispatcher.unregisterAll();
        }
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId eventId, Object obj) {
        // Only the close event is acted on; any other event is ignored.
        switch (eventId) {
            case ON_CLOSE_COLUMN_INFO_DETAIL:
                finish();
                break;
        }
    }
}
