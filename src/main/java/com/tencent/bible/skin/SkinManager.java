package com.tencent.bible.skin;

import android.content.res.Resources;

/** Gives the resources of a loaded skin package; built-in skins live in the app's own resources, so there is none. */
public class SkinManager {
    private static final SkinManager instance = new SkinManager();

    public static SkinManager getInstance() {
        return instance;
    }

    /** The skin package's resources, or null to read the app's own. */
    public Resources getSkinResources() {
        return null;
    }

    public Resources getResources() {
        return getSkinResources();
    }
}
