/*
 * Record for one bottom-tab fragment: its button and tag, state flags that FragmentFactory
 * manages, and a weak reference, so getFragment returns null once the fragment is collected.
 */
package com.tencent.gamehelper.ui.main;

import java.lang.ref.WeakReference;

public class FragmentInfo {
    public int buttonId;
    public String tag;
    public boolean initialized;
    public boolean created;
    public boolean selected;

    public WeakReference<BaseContentFragment> fragmentRef;

    public FragmentInfo(int buttonId, String tag, BaseContentFragment fragment) {
        this.buttonId = buttonId;
        this.tag = tag;
        this.initialized = false;
        this.selected = false;
        this.created = false;
        fragmentRef = new WeakReference<>(fragment);
    }

    public BaseContentFragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }
}
