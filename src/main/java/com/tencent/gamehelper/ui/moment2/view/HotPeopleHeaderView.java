/*
 * Header view that shows up to three contact avatars and opens a stored link when tapped.
 * bindAvatars saves the link as the view's tag and fills the avatar slots. The click listener set
 * in initView reads that tag back and hands it to UriRouter as a HomePageFunction JSON string. A
 * tap before any link has been bound does nothing.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.common.resource.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.Collections;
import java.util.List;

public class HotPeopleHeaderView extends FrameLayout {

    @BindViews({R.id.avatar_0, R.id.avatar_1, R.id.avatar_2})
    protected RoundedImageView[] hotPeopleAvatars;

    public HotPeopleHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public HotPeopleHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotPeopleHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.moment_hot_people_header_view, this, true);
        ButterKnife.bind(this);

        // The listener is set on this view, so v is the header itself and its tag is the url saved
        // by bindAvatars.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing tag or one that is not a String ends the tap without opening anything.
                if (v.getTag() == null || !(v.getTag() instanceof String)) {
                    return;
                }
                String url = (String) v.getTag();
                HomePageFunction func = new HomePageFunction(url);
                UriRouter.open(getContext(), func.getJson().toString());
            }
        });
    }

    public void bindAvatars(List<AppContact> list, String url) {
        setTag(url);

        // Collections.reverse changes the caller's list in place, so the last contact fills
        // avatar_0; for [A, B, C, D] the list becomes [D, C, B, A] and the three slots show D, C
        // and B.
        if (list != null) Collections.reverse(list);
        for (int i = 0; i < hotPeopleAvatars.length; i++) {
            RoundedImageView imageView = hotPeopleAvatars[i];
            // Slots past the end of the list are set to GONE; with a one-item list only avatar_0
            // stays visible, and with a null list all three are hidden.
            if (list != null && list.size() > i) {
                AppContact contact = list.get(i);
                WGImageLoader.loadInto(contact.f_avatar, imageView);
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }
}
