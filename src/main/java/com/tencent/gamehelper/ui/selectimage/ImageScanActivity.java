/*
 * Hosts an ImageScanFragment in the shared content frame with the action bar hidden, and passes
 * every key press to that fragment.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.ui.BaseUiResources;

//ViewPager和PhotoView的容器
public class ImageScanActivity extends BaseActivity {

    private ImageScanFragment scanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(BaseUiResources.LayoutRes.activity_content);
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
        scanFragment = new ImageScanFragment();
        getSupportFragmentManager().beginTransaction().add(BaseUiResources.IdRes.content_frame, scanFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(scanFragment != null)
        {
            // The fragment sees the key first; super.onKeyDown still runs afterwards, whatever the
            // fragment did with it.
            scanFragment.handleKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
