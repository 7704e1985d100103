/*
 * Pairs a share type and name with a ShareAction that does the actual work; dispatch passes its
 * arguments to the action unchanged and does nothing while no action is set.
 */
package com.tencent.gamehelper.share;

import android.content.Context;

/**
 * 处理分享具体行为的类，每种分享类型对应一个此类
 */
public class ShareHandler {
    public int type;
    public String name;

    public ShareAction action;

    public ShareHandler(){}

    public ShareHandler(int type, String name, ShareAction action) {
        this.name = name;
        this.type = type;
        this.action = action;
    }

    public void dispatch(Context activity, int type, ShareParams params, ShareCallback callback) {
        if(action != null) {
            action.run(activity, type, params, callback);
        }
    }

    public interface ShareAction {
        void run(Context activity, int type, ShareParams params, ShareCallback callback);
    }
}
