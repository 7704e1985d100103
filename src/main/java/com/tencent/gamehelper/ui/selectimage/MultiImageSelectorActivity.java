/*
 * Hosts a MultiImageSelectorFragment in the shared content frame under a fixed title, copying each
 * selector option from the launching intent into the fragment's arguments under the same keys.
 * Absent extras take the defaults read here, e.g. select mode 1, up to 9 images, camera shown, 3
 * grid columns and preview shown, while EXTRA_CATEGORY_PATH stays null.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.ui.BaseUiResources;

//选择图片页面的容器,把Intent参数转交给MultiImageSelectorFragment
public class MultiImageSelectorActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(BaseUiResources.LayoutRes.activity_content);
        setTitle("选择图片");
        Intent intent = getIntent();
        final int mode = intent.getIntExtra("EXTRA_SELECT_MODE", 1);
        final int selectCount = intent.getIntExtra("EXTRA_SELECT_COUNT", 9);
        final boolean showCamera = intent.getBooleanExtra("EXTRA_SHOW_CAMERA", true);
        final int itemSpanCount = intent.getIntExtra("EXTRA_GRIDVIEW_COLUMN",3);
        final int singItemCategory = intent.getIntExtra("EXTRA_SINGLE_CATEGORY", 0);
        final String path = intent.getStringExtra("EXTRA_CATEGORY_PATH");
        final boolean showTime = intent.getBooleanExtra("EXTRA_SHOW_TIME",false);
        final boolean showPreview = intent.getBooleanExtra("EXTRA_SHOW_PREVIEW",true);
        final boolean isChangeStatusColor = intent.getBooleanExtra("EXTRA_IS_DIRECT_SELECT_MODE", false);
        final boolean resultGif = intent.getBooleanExtra("EXTRA_GIF",false);
        MultiImageSelectorFragment instance = new MultiImageSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SELECT_MODE", mode);
        bundle.putInt("EXTRA_SELECT_COUNT", selectCount);
        bundle.putBoolean("EXTRA_SHOW_CAMERA", showCamera);
        bundle.putInt("EXTRA_GRIDVIEW_COLUMN",itemSpanCount);
        bundle.putInt("EXTRA_SINGLE_CATEGORY", singItemCategory);
        bundle.putString("EXTRA_CATEGORY_PATH", path);
        bundle.putBoolean("EXTRA_SHOW_TIME",showTime);
        bundle.putBoolean("EXTRA_SHOW_PREVIEW",showPreview);
        bundle.putBoolean("EXTRA_IS_DIRECT_SELECT_MODE", isChangeStatusColor);
        bundle.putBoolean("EXTRA_GIF",resultGif);

        // Arguments are set before the fragment is added, so they are in place by the time it is
        // attached.
        instance.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost that the add can be lost if the activity is later restored from that state.
        getSupportFragmentManager().beginTransaction().add(BaseUiResources.IdRes.content_frame, instance).commitAllowingStateLoss();
    }
}
