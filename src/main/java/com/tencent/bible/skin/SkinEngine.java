package com.tencent.bible.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.bible.skin.interfaces.OnSkinListener;
import com.tencent.bible.skin.interfaces.SkinChangeCallback;
import com.tencent.bible.skin.interfaces.SkinConfig;
import com.tencent.bible.skin.interfaces.SkinLoader;
import com.tencent.bible.skin.interfaces.SkinSupportable;
import com.tencent.bible.skin.interfaces.SkinType;

/**
 * The current skin. A built-in skin "cf.skin" is the set of the app's resources whose names end
 * in "_cf": while it is on, a resource with such a twin is read from the twin
 * ({@link com.tencent.bible.skin.interfaces.helper.SkinIdHelper}).
 */
public class SkinEngine {
    private static final SkinEngine instance = new SkinEngine();
    private Context context;
    private SkinLoader skinLoader;
    private SkinSupportable listener;
    private volatile String skinSuffix;

    public static SkinEngine getInstance() {
        return instance;
    }

    public void init(Context context, SkinConfig config) {
        this.context = context.getApplicationContext();
        if (config != null && config.getDefaultSkinName() != null) {
            skinSuffix = suffixOf(config.getDefaultSkinName());
        }
    }

    public void setSkinLoader(SkinLoader loader) {
        this.skinLoader = loader;
    }

    public void setSkinListener(SkinSupportable listener) {
        this.listener = listener;
    }

    /** "cf.skin" as "cf". */
    static String suffixOf(String skinFile) {
        if (TextUtils.isEmpty(skinFile)) {
            return null;
        }
        int dot = skinFile.lastIndexOf('.');
        return dot > 0 ? skinFile.substring(0, dot) : skinFile;
    }

    /** The suffix of the current skin's resources, null for the app's own look. */
    public String getSkinSuffix() {
        return skinSuffix;
    }

    /** Switches to the skin (when the loader, if any, has it) and calls back when done. */
    public void loadSkin(String skinFile, SkinChangeCallback callback, SkinType type) {
        if (skinLoader == null || skinLoader.hasSkin(skinFile)) {
            skinSuffix = suffixOf(skinFile);
        }
        notifyChanged();
        if (callback != null) {
            callback.onComplete();
        }
    }

    public void applySkin(Activity activity, String skinFile) {
        loadSkin(skinFile, null, SkinType.BUILTIN);
    }

    public void restoreDefaultSkin() {
        skinSuffix = null;
        notifyChanged();
    }

    /** The resources to read the skin's values from: the app's own, which hold the built-in skins. */
    public Resources getSkinResources(Activity activity, String skinFile, SkinType type) {
        return activity != null ? activity.getResources() : context != null ? context.getResources() : null;
    }

    private void notifyChanged() {
        if (listener instanceof OnSkinListener) {
            ((OnSkinListener) listener).onSkinChanged(skinSuffix);
        }
    }
}
