/*
 * Singleton that applies the configured theme to a stored application context and keeps weak
 * references to skinnable views so they can be re-skinned. Views arrive through resolveSkinIds,
 * which files them globally or per context according to skin_scopes, or through addSkinView, which
 * stores a SkinViewEntry and at once sets the view's background, text, colour or drawables from
 * theme attribute indexes. setCompatSkinConfig must run before resolveSkinIds, initTheme or
 * releaseTheme, or checkCompatConfig throws. applySkinView, readResourceId without a context and
 * reapplyTheme all use the context saved by initTheme. Per-context view lists are dropped once
 * their context has been collected.
 */
package com.tencent.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.skin.compat.CompatResources;
import com.tencent.gamehelper.data.GameDataSource;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkinThemeManager {
    /**
     * volatile makes the double-checked locking in getInstance work: without it another thread
     * could see a reference to a partly constructed instance.
     */
    private static volatile SkinThemeManager instance = null;
    /**
     * Set by applyTheme from compatConfig.getCount() or directly by setThemeId; applyTheme passes
     * it to Context.setTheme as a style resource.
     */
    private int themeId;
    /**
     * Weak references, so registering a view does not keep it alive after its screen is gone.
     */
    private final List<WeakReference<View>> viewRefs = new ArrayList();
    /**
     * Holds at most one entry per view, because mergeSkinView updates a matching entry instead of
     * adding a second.
     */
    private final List<SkinViewEntry> skinViews = new ArrayList();
    /**
     * Keyed by ContextKey, whose weak context reference lets removeDeadContexts drop lists whose
     * context has been collected.
     */
    private final Map<ContextKey, List<WeakReference<View>>> contextViews = new HashMap();
    /**
     * Assigned only when applyTheme runs with app true (initTheme); applySkinView skips work while
     * it is null, and readResourceId and reapplyTheme dereference it.
     */
    private Context context;
    private GameDataSource compatConfig;

    public static SkinThemeManager getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (SkinThemeManager.class) {
                if (instance == null) {
                    instance = new SkinThemeManager();
                }
            }
        }
        return instance;
    }

    public int getThemeId() {
        return this.themeId;
    }

    /**
     * 设置兼容皮肤配置数据
     */
    public void setCompatSkinConfig(GameDataSource config) {
        // Rejecting null here means a later checkCompatConfig failure always means the setter was
        // never called.
        if (config == null) {
            throw new IllegalArgumentException("compatSkinConfig cannot be null");
        }
        this.compatConfig = config;
    }

    private void checkCompatConfig() {
        GameDataSource config = this.compatConfig;
        if (config == null) {
            throw new IllegalStateException("You must call SkinThemeManager#setCompatSkinConfig when application init.");
        }
    }

    /**
     * 判断是否开启兼容模式，兼容模式则兼容View的皮肤ResId
     * 如果从xml中获取到的skinScopes等于0说明没有添加兼容属性或者该View无需兼容，全局生效；
     * @param attrs XML声明属性
     * @param skinAttrs 皮肤属性存放容器
     * @param context 上下文
     * @param view 皮肤View
     * @param <T> View类型必须实现{@link SkinAware} 该接口是用来更新皮肤用的
     * @return 皮肤属性ID数组，attrs为空时返回null
     */
    <T extends View & SkinAware> int[] resolveSkinIds(AttributeSet attrs, Map<String, String> skinAttrs, Context context, T view) {
        // Stays null when attrs is null, and that null is returned to the caller.
        int[] skinIds = null;
        if (null != attrs) {
            checkCompatConfig();
            int skinScopes = 0; // 作用域，0，全局生效
            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String name = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                // Only values starting with "?" are theme attribute references, so only those are
                // recorded by name for later re-skinning.
                if (value.startsWith("?")) {
                    skinAttrs.put(name, value);
                }
                if (TextUtils.equals(name, "skin_scopes")) {
                    // A value that is not a plain decimal integer makes parseInt throw
                    // NumberFormatException.
                    skinScopes = Integer.parseInt(value);
                }
            }
            // For example, a missing skin_scopes or "0" registers the view globally; "1" files it
            // under this context and looks up IDs by the context's simple class name, such as
            // "HomePageActivity".
            if (0 == skinScopes) {
                // 作用域全局的情况
                registerView(view); // 注册SkinableView
                skinIds = compatConfig.getIds();
            } else {
                registerContextView(view, context);
                String ids = context.getClass().getSimpleName();
                skinIds = compatConfig.getIdsByKey(ids);
            }
        }
        return skinIds;
    }

    /**
     * 通过反射获取themeId
     */
    public static int getActivityThemeResId(Activity activity) {
        int resId = 0;
        try {
            // getMethod finds only public methods; if the lookup, the invoke or the unboxing cast
            // fails, the exception is printed and 0 is returned.
            Method getThemeResIdMethod = Context.class.getMethod("getThemeResId");
            // Ensure accessible
            getThemeResIdMethod.setAccessible(true);
            resId = (int) getThemeResIdMethod.invoke(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * 获取当前theme配置的颜色值
     *
     * @param context 上下文
     * @param id      属性索引
     */
    public int getThemeColor(Context context, int id) {
        // id is an index into the SkinTheme attribute array, not a resource ID; an undefined
        // attribute gives the default 0.
        TypedArray ta = context.obtainStyledAttributes(CompatResources.SkinThemeAttrs.SkinTheme);
        int color = ta.getColor(id, 0);
        // A recycled TypedArray goes back to the framework pool and must not be read afterwards.
        ta.recycle();
        return color;
    }

    /**
     * 设置全局默认主题，并保存该上下文
     */
    public void initTheme(Context application) {
        // Passing true stores this context as the manager's context, which later reads and
        // reapplyTheme depend on.
        applyTheme(application, true);
        TLog.d("ryan|SkinThemeManager", "App初始化主题：" + themeId);
    }

    /**
     * 注销后重新设置全局默认主题
     */
    public void releaseTheme(Context application) {
        // Passing false calls setTheme on this context but keeps the stored one, so initTheme must
        // already have run for reapplyTheme to work.
        applyTheme(application, false);
        TLog.d("ryan|SkinThemeManager", "App注销后主题：" + themeId);
    }

    private void applyTheme(Context context, boolean app) {
        checkCompatConfig();
        // The config's getCount() result becomes the style resource passed to setTheme.
        themeId = compatConfig.getCount();
        if (app) {
            this.context = context;
            this.context.setTheme(themeId);
        } else {
            context.setTheme(themeId);
        }
        // Clears and rebuilds the stored context's cached theme so the new style takes effect,
        // even when app is false.
        reapplyTheme();
    }

    /**
     * 注册皮肤View，无兼容模式，全局生效
     * @param view 皮肤View必须实现{@link SkinAware} 该接口是用来更新皮肤用的
     */
    private <T extends View & SkinAware> void registerView(T view) {
        if (null != view) {
            // No duplicate check, so registering the same view twice stores two references.
            WeakReference<View> viewRef = new WeakReference(view);
            viewRefs.add(viewRef);
        }
    }

    /**
     * 设置theme id
     */
    public void setThemeId(int themeId) {
        // Only records the ID; it neither calls setTheme nor refreshes any view.
        this.themeId = themeId;
    }

    /**
     * 添加Skin View
     */
    public void applySkin(View view, int[] skinIds, SkinSupportType type) {
        // Does exactly what addSkinView does.
        addSkinView(view, skinIds, type);
    }

    public void addSkinView(View view, int[] skinIds, SkinSupportType type) {
        WeakReference<View> viewRef = new WeakReference(view);
        SkinViewEntry skinViewEntry = new SkinViewEntry(viewRef, skinIds, type);
        // Merging comes first; a matching stored entry takes the new ids but keeps its old type,
        // while the new entry, with the new type, is the one applied now.
        mergeSkinView(skinViewEntry);
        applySkinView(skinViewEntry);
    }

    private void mergeSkinView(SkinViewEntry skinViewEntry) {
        boolean merged = false;
        // Linear scan using isSameView, so each add costs time proportional to the number of
        // tracked entries.
        for (SkinViewEntry e : this.skinViews) {
            if (e.isSameView(skinViewEntry)) {
                e.ids = skinViewEntry.ids;
                merged = true;
                break;
            }
        }
        if (!merged) {
            this.skinViews.add(skinViewEntry);
        }
    }

    private void applySkinView(SkinViewEntry skinViewEntry) {
        View view = skinViewEntry.viewRef.get();
        // Does nothing before initTheme has stored a context or after the view has been collected;
        // the entry still stays in skinViews.
        if (view != null && this.context != null) {
            // The entry's ids index into this array, and getResourceId returns 0 for an attribute
            // the theme leaves unset.
            TypedArray ta = this.context.obtainStyledAttributes(CompatResources.SkinThemeAttrs.SkinTheme);
            switch (skinViewEntry.type) {
                case Background:
                    // The length guard means a Background entry with, for example, two ids is
                    // ignored without any error.
                    if (1 == skinViewEntry.ids.length) {
                        view.setBackgroundDrawable(SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)));
                    }
                    break;
                // TextColor, Src, Text and the TextDrawable types cast the view, so a view of the
                // wrong class throws ClassCastException.
                case TextColor:
                    if (1 == skinViewEntry.ids.length) {
                        ((TextView)view).setTextColor(SkinResources.getColor(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)));
                    }
                    break;
                case Src:
                    if (1 == skinViewEntry.ids.length) {
                        ((ImageView)view).setImageDrawable(SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)));
                    }
                    break;
                case Text:
                    if (1 == skinViewEntry.ids.length) {
                        ((TextView)view).setText(SkinResources.getText(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)));
                    }
                    break;
                case Button:
                    if (1 == skinViewEntry.ids.length) {
                        // Views that are neither CheckBox nor RadioButton are left unchanged.
                        if (view instanceof CheckBox) {
                            ((CheckBox)view).setButtonDrawable(SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)));
                        } else if (view instanceof RadioButton) {
                            ((RadioButton)view).setButtonDrawable(SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)));
                        }
                    }
                    break;
                case TextDrawable:
                    // The four ids map to left, top, right and bottom, and -1 leaves that side
                    // empty; for example {-1, 5, -1, -1} sets only the top drawable, from
                    // attribute index 5.
                    if (4 == skinViewEntry.ids.length) {
                        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(skinViewEntry.ids[0] == -1 ? null : SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)), skinViewEntry.ids[1] == -1 ? null : SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[1], 0)), skinViewEntry.ids[2] == -1 ? null : SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[2], 0)), skinViewEntry.ids[3] == -1 ? null : SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[3], 0)));
                    }
                    break;
                case TextDrawableLeft:
                    // The single-side types pass null for the other three sides, clearing any
                    // drawables already set there.
                    if (1 == skinViewEntry.ids.length) {
                        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(skinViewEntry.ids[0] == -1 ? null : SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)), null, null, null);
                    }
                    break;
                case TextDrawableRight:
                    if (1 == skinViewEntry.ids.length) {
                        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null, null, skinViewEntry.ids[0] == -1 ? null : SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)), null);
                    }
                    break;
                case TextDrawableTop:
                    if (1 == skinViewEntry.ids.length) {
                        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null, skinViewEntry.ids[0] == -1 ? null : SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)), null, null);
                    }
                    break;
                case TextDrawableBottom:
                    if (1 == skinViewEntry.ids.length) {
                        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null, null, null, skinViewEntry.ids[0] == -1 ? null : SkinResources.getDrawable(this.context, ta.getResourceId(skinViewEntry.ids[0], 0)));
                    }
                    break;
                default:
                    // Unsupported types are only logged, and the TypedArray is still recycled
                    // below.
                    TLog.e("ryan|SkinThemeManager", "暂不支持类型");
            }
            // Reached from every branch, so the array is always returned to the pool.
            ta.recycle();
        }
    }

    /**
     * 根据当前theme获取资源ID
     * @deprecated
     */
    @Deprecated
    public int getResourceId(int id) {
        // A null context makes readResourceId fall back to the stored application context.
        return resolveResourceId(id, null);
    }

    public int resolveResourceId(int id, Context context) {
        int resId = readResourceId(id, context);
        // 0 means the attribute did not resolve; the theme is rebuilt once and the read retried,
        // and 0 is returned if it still fails.
        if (resId == 0) {
            // The rebuild always acts on the stored context, even when a different context was
            // passed in.
            reapplyTheme();
            resId = readResourceId(id, context);
            TLog.d("ryan|SkinThemeManager", "我来过，留个痕迹， resID：" + resId);
        }
        return resId;
    }

    private int readResourceId(int id, Context context) {
        if (context == null) {
            // With neither a passed nor a stored context, the next line throws
            // NullPointerException.
            context = this.context;
        }
        TypedArray ta = context.obtainStyledAttributes(CompatResources.SkinThemeAttrs.SkinTheme);
        int resId = ta.getResourceId(id, 0);
        ta.recycle();
        return resId;
    }

    /**
     * 重新设置Theme：通过反射清空ContextWrapper的mBase中的mTheme，再调用getTheme重新创建
     */
    private void reapplyTheme() {
        // Reflection reads the mBase field declared on ContextWrapper from the stored context and
        // sets that base object's mTheme field to null.
        ReflectUtils.setFieldValue(ReflectUtils.getFieldValue(this.context, ReflectUtils.findClass(this.context, "ContextWrapper"), "mBase"), "mTheme", null);
        // Must directly follow the clear so the theme is recreated from the currently set style
        // before any attributes are read.
        this.context.getTheme();
        TLog.d("ryan|SkinThemeManager", "必须搞一次哈");
    }

    /**
     * 注册Context View，一般是指非全局的皮肤View
     */
    private <T extends View & SkinAware> void registerContextView(T view, Context context) {
        // A null view or context is ignored; a view registered twice is stored twice.
        if (view != null && context != null) {
            // Creates the list if it is absent, so the context becomes tracked on first
            // registration.
            List<WeakReference<View>> views = getContextViews(context);
            WeakReference<View> viewRef = new WeakReference(view);
            views.add(viewRef);
        }
    }

    /**
     * 删除Context View
     */
    public void removeContextView(View view, Context context) {
        if (view != null && context != null) {
            // For a context never seen before this creates and stores an empty list.
            List<WeakReference<View>> views = getContextViews(context);
            this.removeViewFromList(views, view);
        }
    }

    private void removeViewFromList(List<WeakReference<View>> views, View tempView) {
        // Returns early for a null view or an empty list.
        if (views != null && views.size() != 0 && tempView != null) {
            Iterator<WeakReference<View>> iterator = views.iterator();
            while(iterator.hasNext()) {
                WeakReference<View> viewRef = iterator.next();
                View view = viewRef.get();
                // Compares by identity and removes only the first match; breaking straight after
                // views.remove stops the iterator from being advanced over a modified list.
                if (view != null && view == tempView) {
                    views.remove(viewRef);
                    break;
                }
            }

        }
    }

    /**
     * 设置Context的主题，混合模式
     */
    public void setThemeForContext(Context context, int themeId) {
        if (context != null) {
            // Changes only this context's theme and its registered views; themeId and the stored
            // application context are untouched.
            context.setTheme(themeId);
            notifyViewsSkinChanged(context);
        }

    }

    /**
     * 通知Context下需要刷新Skin的View更新
     */
    private void notifyViewsSkinChanged(Context context) {
        // Creates an empty list for an unknown context, which the size check then skips.
        List<WeakReference<View>> views = getContextViews(context);
        if (views != null && views.size() != 0) {
            // Locks on the same map that removeDeadContexts locks while iterating.
            synchronized(this.contextViews) {
                Iterator<WeakReference<View>> iterator = views.iterator();
                while(iterator.hasNext()) {
                    WeakReference<View> viewRef = iterator.next();
                    View view = viewRef.get();
                    if (view != null) {
                        ((SkinAware)view).applySkin();
                    }
                }
            }
            // Dead contexts are swept only here, after a notification for a non-empty list.
            removeDeadContexts();
        }
    }

    /**
     * 获取Context View的弱引用集合，不存在时新建
     */
    private List<WeakReference<View>> getContextViews(Context context) {
        // A fresh key is built per call, so finding an existing list relies on ContextKey's equals
        // and hashCode.
        ContextKey key = new ContextKey(context);
        List<WeakReference<View>> views = this.contextViews.get(key);
        if (views == null) {
            views = new ArrayList();
            this.contextViews.put(key, views);
        }
        return views;
    }

    /**
     * 删除已被回收的Context
     */
    private void removeDeadContexts() {
        synchronized(this.contextViews) {
            // Removing through the iterator lets entries leave the map during the loop without a
            // ConcurrentModificationException.
            Iterator<ContextKey> iterator = this.contextViews.keySet().iterator();
            while(iterator.hasNext()) {
                WeakReference<Context> contextRef = iterator.next().getContextRef();
                Context context = contextRef.get();
                if (context == null) {
                    iterator.remove();
                }
            }
        }
    }

}
