/*
 * Shows any Fragment class under a given title. startFragment packs the class, the title and the
 * caller's bundle into the intent, and onCreate creates the fragment by name, passing it all of
 * the intent's extras as arguments.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.ui.BaseUiResources;

/**
 * 用于展示一个Fragment的Activity。start方法把所要展示的Fragment的Class以key fragment、
 * 标题以key title放入Intent，bundle中的参数会作为Fragment的arguments。
 */

public class FragmentContainerActivity extends BaseActivity {
    public static final void startFragment(Context context, String title, Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode){
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra("fragment", fragmentClass);
        intent.putExtra("title", title);
        intent.putExtras(bundle);
        // A result is only requested when started from an Activity; from any other context
        // requestCode is ignored.
        if(context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        }else{
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BaseUiResources.LayoutRes.activity_fragment_container_layout);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        // The class travels as a Serializable extra and is turned back into its name for
        // Fragment.instantiate.
        Fragment fragment = Fragment.instantiate(this, ((Class<?>) intent.getSerializableExtra("fragment")).getName());
        // The arguments include the fragment and title extras as well as the caller's bundle.
        fragment.setArguments(intent.getExtras());
        getSupportFragmentManager().beginTransaction().add(BaseUiResources.IdRes.fragment_container, fragment).commitAllowingStateLoss();

    }
}
