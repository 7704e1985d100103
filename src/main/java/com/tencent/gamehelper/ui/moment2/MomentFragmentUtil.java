/*
 * Turns a moment tab description into the fragment that shows it, choosing the class by the tab's
 * numeric type. Most branches pass the tab id, type and name under tagId, tagType and tagName.
 * Some branches also add the recommend text, head type, income type or lazy-load flag. Types 1004
 * to 1007 are built by the content factory, and types 1011 and 2053 by the circle router, which
 * set up their fragments themselves. An unknown type logs an error and gets an empty fragment
 * instead of failing.
 */
package com.tencent.gamehelper.ui.moment2;

import android.os.Bundle;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.homepage.ContentFragmentFactory;
import com.tencent.gamehelper.router.CircleMomentRouter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.moment.CFHotPeopleMomentFragment;
import com.tencent.gamehelper.ui.moment.CFRecommendMomentFragment;
import com.tencent.gamehelper.ui.moment.FocusMomentFragment;
import com.tencent.gamehelper.ui.moment.FriendMomentFragment;
import com.tencent.gamehelper.ui.moment.MomentMainFragment;
import com.tencent.gamehelper.ui.moment.NearMomentFragment;
import com.tencent.gamehelper.ui.moment.RecomMomentFragment;
import com.tencent.gamehelper.ui.moment.TopicFragment;

public class MomentFragmentUtil
{
    public static BaseContentFragment createFragment(MomentMainFragment.TabInfo tab)
    {
        BaseContentFragment fragment;
        switch (tab.type)
        {
            // Types 2, 3 and 2051 share one fragment class and the full moment argument set.
            case 2:
            case 3:
            case 2051:
                fragment = new FocusMomentFragment();
                putMomentArgs(tab, fragment);
                break;
            case 1001:
                fragment = new FriendMomentFragment();

                Bundle args = new Bundle();
                args.putLong("tagId", tab.id);
                args.putInt("tagType", tab.type);
                args.putString("tagName", tab.name);
                // suggest is set only when the tab carries recommend data, and its toString form
                // is what gets stored.
                if (tab.recommend != null) {
                    args.putString("suggest", tab.recommend.toString());
                }
                // Unlike putMomentArgs, this branch always sets headType, even when it is 0.
                args.putInt("headType", tab.headType);
                fragment.setArguments(args);
                break;
            case 1002:
                // Same arguments as type 1001, but without headType.
                fragment = new NearMomentFragment();

                Bundle args2 = new Bundle();
                args2.putLong("tagId", tab.id);
                args2.putInt("tagType", tab.type);
                args2.putString("tagName", tab.name);
                if (tab.recommend != null) {
                    args2.putString("suggest", tab.recommend.toString());
                }

                fragment.setArguments(args2);
                break;
            case 1003:
                // This type gets no arguments at all.
                fragment = new LobbyFragment();
                break;
            case 1004:
            case 1005:
            case 1006:
            case 1007:
                ContentFragmentFactory.ContentParams params = new ContentFragmentFactory.ContentParams();
                // each tab type maps to its own content type; only 1007 also takes the tab's url
                switch (tab.type)
                {
                    case 1004:
                        params.type = 1000;
                        break;
                    case 1005:
                        params.type = 1001;
                        break;
                    case 1006:
                        params.type = 1002;
                        break;
                    case 1007:
                        params.name = tab.url;
                        params.type = 1003;
                        break;
                }
                // The factory builds the fragment from params alone. The tab's id and name are not
                // passed.
                fragment = ContentFragmentFactory.createFragment(params);
                break;
            case 1008:
            case 1009:
                // Types 1008 and 1009 get only the tag id, type and name.
                fragment = new TopicFragment();

                Bundle args3 = new Bundle();
                args3.putLong("tagId", tab.id);
                args3.putInt("tagType", tab.type);
                args3.putString("tagName", tab.name);

                fragment.setArguments(args3);
                break;
            case 1010:
                fragment = new RecomMomentFragment();

                Bundle args4 = new Bundle();
                args4.putLong("tagId", tab.id);
                args4.putInt("tagType", tab.type);
                args4.putString("tagName", tab.name);
                // putMomentArgs also sets momentincometype 1; the other branches leave it unset.
                args4.putInt("momentincometype", 1);

                fragment.setArguments(args4);
                break;
            case 1011:
                // The router's result is cast to BaseContentFragment, so it must return that type
                // or the cast throws.
                fragment = (BaseContentFragment) CircleMomentRouter.circleMomentFragment(GameEnv.getInstance().getContext(), tab.id, tab.type, 1);
                break;
            case 2050:
                fragment = new CFRecommendMomentFragment();
                // Gets the lazy argument set, which has no suggest, headType or income type.
                putLazyArgs(tab, fragment);
                break;
            case 2052:
                fragment = new CFHotPeopleMomentFragment();
                putMomentArgs(tab, fragment);
                break;
            case 2053:
                fragment = (BaseContentFragment) CircleMomentRouter.followCircleFriendFragment(GameEnv.getInstance().getContext(), tab.id, tab.type, 1);
                break;
            default:
                fragment = new EmptyFragment();
                TLog.e("MomentFragmentUtil", "unkown type:" + tab.type);
                break;
        }
        return fragment;
    }

    /**
     * Minimal tag arguments plus enableLazyLoad set to true.
     */
    private static void putLazyArgs(MomentMainFragment.TabInfo tab, BaseContentFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", tab.id);
        bundle.putInt("tagType", tab.type);
        bundle.putString("tagName", tab.name);
        bundle.putBoolean("enableLazyLoad", true);
        fragment.setArguments(bundle);
    }

    private static void putMomentArgs(MomentMainFragment.TabInfo tab, BaseContentFragment fragment)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", tab.id);
        bundle.putInt("tagType", tab.type);
        bundle.putString("tagName", tab.name);
        if (tab.recommend != null)
        {
            bundle.putString("suggest", tab.recommend.toString());
        }

        // A head type of 0 counts as none and is not written.
        if (tab.headType != 0)
        {
            bundle.putInt("headType", tab.headType);
        }
        bundle.putInt("momentincometype", 1);
        bundle.putBoolean("enableLazyLoad", true);
        fragment.setArguments(bundle);
    }
}
