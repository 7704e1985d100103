/*
 * Handles notification broadcasts by their "ACTION_KEY" extra. "ACTION_OPENCHAT" opens the intent
 * URI carried in "VALUE_KEY". "ACTION_ENTERNEARBYBATTLE" opens a nearby battle chat room from the
 * role and group ids plus a JSON value. Both branches stop early when SessionStatsReporter reports
 * a failed login, and any exception is caught and printed so the broadcast never crashes.
 */
package com.tencent.gamehelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.game.pluginmanager.PluginHelper;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.ui.chat.NearByBattleChatFragment;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.SessionStatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if(context==null || intent==null)
                return;
            String strAction = intent.getStringExtra("ACTION_KEY");
            if(TextUtils.equals(strAction, "ACTION_OPENCHAT"))
            {
                if(SessionStatsReporter.isLoginFailed())
                    return;
                String intentUri = intent.getStringExtra("VALUE_KEY");
                // When the app is already running, the URI is launched directly; otherwise
                // WelcomeActivity is started in its place.
                if(PluginHelper.isAppRunning())
                {
                    // Flag 1 is Intent.URI_INTENT_SCHEME. Clearing the component and selector and
                    // adding BROWSABLE leaves only activities that accept browsable intents able
                    // to handle the parsed intent. A malformed URI throws here and is caught by
                    // the outer handler.
                    Intent webIntent = Intent.parseUri(intentUri,1);
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webIntent.addCategory("android.intent.category.BROWSABLE");
                    webIntent.setComponent(null);
                    webIntent.setSelector(null);
                    context.startActivity(webIntent);
                }
                else
                {
                    // keep the target so the welcome screen can open it after startup
                    GlobalPrefs.getInstance().putString("alarmwebview_intent",intentUri);
                    // CLEAR_TOP together with CLEAR_TASK discards any existing task, so the
                    // welcome screen starts on its own.
                    Intent activityIntent = new Intent(context, WelcomeActivity.class);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(activityIntent);
                }
            }
            else if(TextUtils.equals(strAction, "ACTION_ENTERNEARBYBATTLE"))
            {
                if(SessionStatsReporter.isLoginFailed())
                    return;
                // A missing id extra reads as -1.
                long roleId = intent.getLongExtra("ROLEID_KEY", -1);
                long groupId = intent.getLongExtra("GROUPID_KEY", -1);
                String chatJson = intent.getStringExtra("VALUE_KEY");
                try
                {
                    // Invalid JSON ends this branch quietly, with no chat room opened.
                    JSONObject jsonValue = new JSONObject(chatJson);
                    NearByBattleChatFragment.openChatRoom(context, roleId, groupId, jsonValue);
                }catch(JSONException e){}
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
