/*
 * Exposes the share dialog through the service registry. registerServices binds the name
 * "service_share_show_dialog" to this handler. The matching method unpacks the activity, share
 * types, title, content, target URL, image list and extras from the parameter map, passes them to
 * a new ShareDialog and shows it.
 */
package com.tencent.gamehelper.ui.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.wegame.common.servicecenter.ServiceCallback;
import com.tencent.wegame.common.servicecenter.ServiceHandler;
import com.tencent.wegame.common.servicecenter.ServiceMethod;
import com.tencent.wegame.common.servicecenter.ServiceProvider;
import com.tencent.wegame.common.servicecenter.ServiceRegistry;

import java.util.ArrayList;
import java.util.Map;

public class ShareDialogService implements ServiceProvider, ServiceHandler {
    @Override
    public void registerServices(Context ctx, ServiceRegistry registry) {
        registry.registerService("service_share_show_dialog", this);
    }

    @ServiceMethod(name = "service_share_show_dialog")
    public void ServiceShowShareDialog(Map<String, Object> params, ServiceCallback callback) {
        // Each value is cast from the map; an absent key yields null, while a value of another
        // type throws ClassCastException.
        Activity activity = (Activity)params.get("key_activity");
        int[] shares = (int[])params.get("key_share_types");
        String title = (String) params.get("key_title");
        String content = (String) params.get("key_content");
        String tarTurl = (String) params.get("key_target_url");
        ArrayList<String> imgs = (ArrayList<String>)params.get("key_imgs");
        Bundle extral = (Bundle)params.get("key_extral");

        ShareDialog dlg = new ShareDialog(activity);
        dlg.setWebShareParams(shares,title,content,tarTurl,imgs,extral);
        dlg.show();
    }
}
