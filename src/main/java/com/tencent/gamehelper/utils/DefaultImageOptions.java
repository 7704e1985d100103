/*
 * Shared image-loading options: the avatar set shows the default avatar icon both while loading
 * and on error, and the empty set shows the empty drawable in both cases.
 */
package com.tencent.gamehelper.utils;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.base.ui.BaseUiResources;

public class DefaultImageOptions {
    public static ImageOptions defaultAvatarOptions = new ImageOptions()
            .placeholder(BaseUiResources.DrawableRes2.default_avatar_icon)
            .error(BaseUiResources.DrawableRes2.default_avatar_icon);
    public static ImageOptions emptyImageOptions = new ImageOptions()
            .placeholder(BaseUiResources.DrawableRes2.empty)
            .error(BaseUiResources.DrawableRes2.empty);

    // the names other screens use for the options above
    public static ImageOptions DEFAULT_AVATAR_OPTIONS = defaultAvatarOptions;
    /**
     * These aliases hold the same instances as the fields above, not copies; none are final, so
     * each name can be reassigned on its own.
     */
    public static ImageOptions DEFAULT = emptyImageOptions;
    public static ImageOptions emptyOptions = emptyImageOptions;
}
