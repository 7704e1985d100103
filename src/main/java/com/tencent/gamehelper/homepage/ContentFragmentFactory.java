/*
 * Builds a content fragment by passing a plain parameter holder to the UI provider registered with
 * MomentServiceLocator, and returns null when no provider is registered.
 */
package com.tencent.gamehelper.homepage;

import com.tencent.gamehelper.moment.MomentServiceLocator;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

public class ContentFragmentFactory {

    public static BaseContentFragment createFragment(ContentParams params) {
        MomentServiceLocator.MomentUiProvider provider = MomentServiceLocator.getUiProvider();
        if (provider != null) {
            return provider.createFragment(params);
        }

        return null;
    }

    public static class ContentParams {
        public String name;
        public String url;
        public int type;
        public long infoId;
    }
}
