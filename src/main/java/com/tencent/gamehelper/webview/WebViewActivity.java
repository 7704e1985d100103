/*
 * Hosts a single WebViewFragment in a window that can be full screen, using intents that carry the
 * URL and display flags. The static starters build the intent. onCreate applies the fullscreen
 * extra before the base class sets up, and then adds a new fragment. The back key goes to that
 * fragment's interceptor first.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

public class WebViewActivity extends BaseActivity {

    /**
     * Set in initFragment to the added WebViewFragment, which therefore implements this interface;
     * while isOn returns true, the back key is swallowed.
     */
    protected BackPressInterceptor fragment;
    /**
     * Read from the intent in applyFullscreen and used again in initFragment to hide the internal
     * action bar.
     */
    private boolean isFullscreen = false;

    public interface BackPressInterceptor{
        boolean isOn();
    }

    /**
     * Opens the URL in URL-only mode without a proxy; an empty URL or a null context opens
     * nothing.
     */
    public static void start(Context context, String url) {
        Intent intent = createIntent(context, url, false, true);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the page with isOpenUrlOnly false and adds NEED_PROXY only when it is requested.
     */
    public static void startWithProxy(Context context, String url, boolean isNeedProxy) {
        Intent intent = createIntent(context, url, isNeedProxy, false);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private static Intent createIntent(Context context, String url, boolean isNeedProxy, boolean isOpenUrlOnly) {
        Intent intent = null;
        if (context != null) {
            if (TextUtils.isEmpty(url)) {
                return intent;
            }
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("open_url", url);
            intent.putExtra("isBack", true);
            intent.putExtra("isInViewPager", false);
            intent.putExtra("isOpenUrlOnly", isOpenUrlOnly);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // application or service contexts get it here.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (isNeedProxy) {
                intent.putExtra("NEED_PROXY", true);
            }
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate and before any content view is set, because
        // requestWindowFeature fails once content exists.
        applyFullscreen();

        super.onCreate(savedInstanceState);

        // The base activity drops saved fragments, so the page's fragment is made on every creation.
        initFragment();
    }

    protected void initFragment(){
        setContentView(AppResources.LayoutIds.fragment_main_content);
        if (isFullscreen) {
            hideInternalActionBar();
        }


        // 初始化Fragment
        WebViewFragment f = new WebViewFragment();
        fragment = f;
        // commitAllowingStateLoss lets the add go ahead even after state has been saved, without
        // the transaction being kept in that saved state.
        getSupportFragmentManager().beginTransaction()
                .add(AppResources.ViewIds.fragment_container, f).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed(){
        if(fragment != null){
            if(!fragment.isOn()){//当为on状态时，拦截返回键事件，
                try {
                    //super.onBackPressed()会抛异常
                    super.onBackPressed();
                }catch (Exception e){
                    // Finishing directly still closes the page when the default handling throws.
                    finish();
                }
            }
        } else {
            try {
                super.onBackPressed();
            }catch (Exception e){
                finish();
            }
        }
    }

    /**
     * 处理全屏
     */
    private void applyFullscreen() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra defaults to false, and createIntent never sets it, so only intents that
            // add isFullscreen themselves get a full-screen window.
            isFullscreen = (intent.getBooleanExtra("isFullscreen", false));

        }
        if (isFullscreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

    }

}
