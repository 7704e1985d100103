/*
 * Binds a contact's role icons into one of five prepared avatar layouts inside a row view. The
 * icon field is parsed as a JSON array of image URLs. Its length picks which group of ImageViews
 * is made visible (one, two, three, four, or five-and-more), and every other group is hidden. Each
 * visible avatar gets its URL loaded and, when the supplied integer-array resource is long enough,
 * a square size taken from that array by avatar count. When the field is not a usable array, a
 * single avatar shows either the field itself as a URL or a drawable built from the first letter
 * of the role name.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Contact;
import com.tencent.wegame.common.imageloader.ImageRequests;

import org.json.JSONArray;

public class AvatarGridBinder {
    /**
     * Expects convertView to contain all five groups and their avatar ImageViews, since every
     * branch looks them up and casts them without checking. The resource id must name an integer
     * array of dp sizes. Entry i is used when i+1 avatars are shown, and entry 4 is used for five
     * or more.
     */
    public static void bindAvatarGrid(Contact contact, View convertView, int roleIconLayoutParamsResourceId)
    {
        // Nothing is touched when either argument is null, so the row keeps whatever it showed
        // before.
        if(contact == null || convertView == null) return;

        Context context = GameEnv.getInstance().getContext();
        // An empty array is allowed and leaves the current avatar sizes as they are, because each
        // branch checks the length before indexing into it.
        int[] sizes = context.getResources().getIntArray(roleIconLayoutParamsResourceId);
        JSONArray array = null;
        try {
            // A null, empty or non-JSON icon string throws here. The exception is only logged and
            // array stays null, which sends the call to the single-avatar fallback below.
            array = new JSONArray(contact.f_roleIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback for a failed parse or an empty array: the single-avatar group is used and sized
        // with sizes[0], the same as the one-URL case.
        if(array == null || array.length() == 0){
            // Pixel size handed to the generated letter drawable. It comes from a dimension
            // resource and does not depend on the dp sizes array.
            int defaultSizeInPx= (int) context.getResources().getDimension(BaseUiResources.BaseDimens.session_item_image_size);
            //没有头像列表时只显示一个头像
            convertView.findViewById(BaseUiResources.IdRes.fl_1).setVisibility(View.VISIBLE);
            convertView.findViewById(BaseUiResources.IdRes.fl_2).setVisibility(View.GONE);
            convertView.findViewById(BaseUiResources.IdRes.fl_3).setVisibility(View.GONE);
            convertView.findViewById(BaseUiResources.IdRes.fl_4).setVisibility(View.GONE);
            convertView.findViewById(BaseUiResources.IdRes.fl_more).setVisibility(View.GONE);

            ImageView imageViewAvatar = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl1_avatar1);
            // An empty field means there is no picture at all, so a letter avatar is drawn locally
            // instead of loading anything.
            if (TextUtils.isEmpty(contact.f_roleIcon)) {
                long uid = contact.f_roleId;
                // Takes the first UTF-16 char of the role name, so a name beginning with "K" gives
                // "K". With no name, the fixed character "助" is used.
                String firstName = TextUtils.isEmpty(contact.f_roleName) ? "助" : contact.f_roleName.substring(0, 1);
                // The role id is passed along with the text and the square size, and the drawable
                // replaces whatever image an earlier binding left in this view.
                imageViewAvatar.setImageDrawable(AvatarDrawableFactory.getInstance().createDrawable(firstName, defaultSizeInPx, defaultSizeInPx, uid));
            } else {
                // A non-empty field that failed to parse as an array is treated as one plain image
                // URL. It is loaded with the default avatar options, unlike the array branches,
                // which use plain loadImage.
                ImageRequests.loadImageWithOptions(contact.f_roleIcon, imageViewAvatar, DefaultImageOptions.defaultAvatarOptions);
            }
            if(sizes.length > 0){
                // The dp entry is converted to pixels and written into both width and height,
                // keeping the avatar square.
                int sizePx = DisplayUtil.dpToPx(context, sizes[0]);
                ViewGroup.LayoutParams lp = imageViewAvatar.getLayoutParams();
                lp.width = sizePx; lp.height = sizePx;
                imageViewAvatar.setLayoutParams(lp);
            }
            // This return is required because the switch below dereferences array, which may be
            // null on this path.
            return;
        }

        // The array length selects the layout. For example, three URLs show group fl_3 sized by
        // sizes[2], and lengths of five or more fall to the default group.
        switch (array.length()) {
            case 1: {
                // Each case sets the visibility of all five groups, not just the one it shows, so
                // a group made visible by an earlier binding of the same view is hidden again.
                convertView.findViewById(BaseUiResources.IdRes.fl_1).setVisibility(View.VISIBLE);
                convertView.findViewById(BaseUiResources.IdRes.fl_2).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_3).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_4).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_more).setVisibility(View.GONE);

                ImageView imageViewAvatar = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl1_avatar1);
                // Entries are loaded by index in array order, so the first URL always goes into
                // the first avatar slot of the chosen group.
                ImageRequests.loadImage(array.optString(0), imageViewAvatar);
                if(sizes.length > 0){
                    int sizePx = DisplayUtil.dpToPx(context, sizes[0]);
                    ViewGroup.LayoutParams lp = imageViewAvatar.getLayoutParams();
                    lp.width = sizePx; lp.height = sizePx;
                    imageViewAvatar.setLayoutParams(lp);
                }
            }
            break;
            case 2: {
                convertView.findViewById(BaseUiResources.IdRes.fl_1).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_2).setVisibility(View.VISIBLE);
                convertView.findViewById(BaseUiResources.IdRes.fl_3).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_4).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_more).setVisibility(View.GONE);

                ImageView imageViewAvatar1 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl2_avatar1);
                ImageView imageViewAvatar2 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl2_avatar2);
                ImageRequests.loadImage(array.optString(0), imageViewAvatar1);
                ImageRequests.loadImage(array.optString(1), imageViewAvatar2);
                // The two-avatar size comes from the second entry. With a shorter sizes array,
                // both avatars keep their layout-defined size.
                if(sizes.length>1){
                    int sizePx = DisplayUtil.dpToPx(context, sizes[1]);
                    ViewGroup.LayoutParams lp1 = imageViewAvatar1.getLayoutParams();
                    lp1.width = sizePx; lp1.height = sizePx;
                    imageViewAvatar1.setLayoutParams(lp1);
                    ViewGroup.LayoutParams lp2 = imageViewAvatar2.getLayoutParams();
                    lp2.width = sizePx; lp2.height = sizePx;
                    imageViewAvatar2.setLayoutParams(lp2);
                }
            }
            break;
            case 3: {
                convertView.findViewById(BaseUiResources.IdRes.fl_1).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_2).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_3).setVisibility(View.VISIBLE);
                convertView.findViewById(BaseUiResources.IdRes.fl_4).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_more).setVisibility(View.GONE);
                ImageView imageViewAvatar1 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl3_avatar1);
                ImageView imageViewAvatar2 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl3_avatar2);
                ImageView imageViewAvatar3 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl3_avatar3);
                ImageRequests.loadImage(array.optString(0), imageViewAvatar1);
                ImageRequests.loadImage(array.optString(1), imageViewAvatar2);
                ImageRequests.loadImage(array.optString(2), imageViewAvatar3);
                if(sizes.length>2){
                    int sizePx = DisplayUtil.dpToPx(context, sizes[2]);
                    ViewGroup.LayoutParams lp1 = imageViewAvatar1.getLayoutParams();
                    lp1.width = sizePx; lp1.height = sizePx;
                    imageViewAvatar1.setLayoutParams(lp1);
                    ViewGroup.LayoutParams lp2 = imageViewAvatar2.getLayoutParams();
                    lp2.width = sizePx; lp2.height = sizePx;
                    imageViewAvatar2.setLayoutParams(lp2);
                    ViewGroup.LayoutParams lp3 = imageViewAvatar3.getLayoutParams();
                    lp3.width = sizePx; lp3.height = sizePx;
                    imageViewAvatar3.setLayoutParams(lp3);
                }
            }
            break;
            case 4: {
                convertView.findViewById(BaseUiResources.IdRes.fl_1).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_2).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_3).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_4).setVisibility(View.VISIBLE);
                convertView.findViewById(BaseUiResources.IdRes.fl_more).setVisibility(View.GONE);
                ImageView imageViewAvatar1 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl4_avatar1);
                ImageView imageViewAvatar2 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl4_avatar2);
                ImageView imageViewAvatar3 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl4_avatar3);
                ImageView imageViewAvatar4 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl4_avatar4);
                ImageRequests.loadImage(array.optString(0), imageViewAvatar1);
                ImageRequests.loadImage(array.optString(1), imageViewAvatar2);
                ImageRequests.loadImage(array.optString(2), imageViewAvatar3);
                ImageRequests.loadImage(array.optString(3), imageViewAvatar4);
                if(sizes.length>3){
                    int sizePx = DisplayUtil.dpToPx(context, sizes[3]);

                    ViewGroup.LayoutParams lp1 = imageViewAvatar1.getLayoutParams();
                    lp1.width = sizePx; lp1.height = sizePx;
                    imageViewAvatar1.setLayoutParams(lp1);
                    ViewGroup.LayoutParams lp2 = imageViewAvatar2.getLayoutParams();
                    lp2.width = sizePx; lp2.height = sizePx;
                    imageViewAvatar2.setLayoutParams(lp2);
                    ViewGroup.LayoutParams lp3 = imageViewAvatar3.getLayoutParams();
                    lp3.width = sizePx; lp3.height = sizePx;
                    imageViewAvatar3.setLayoutParams(lp3);
                    ViewGroup.LayoutParams lp4 = imageViewAvatar4.getLayoutParams();
                    lp4.width = sizePx; lp4.height = sizePx;
                    imageViewAvatar4.setLayoutParams(lp4);

                }
            }break;
            // Five or more URLs: only the first five are loaded into the five slots and any
            // further entries are ignored. The fl_more group is shown in place of the others.
            default: {
                convertView.findViewById(BaseUiResources.IdRes.fl_1).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_2).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_3).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_4).setVisibility(View.GONE);
                convertView.findViewById(BaseUiResources.IdRes.fl_more).setVisibility(View.VISIBLE);
                ImageView imageViewAvatar1 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl5_avatar1);
                ImageView imageViewAvatar2 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl5_avatar2);
                ImageView imageViewAvatar3 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl5_avatar3);
                ImageView imageViewAvatar4 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl5_avatar4);
                ImageView imageViewAvatar5 = (ImageView) convertView.findViewById(BaseUiResources.IdRes.fl5_avatar5);
                ImageRequests.loadImage(array.optString(0), imageViewAvatar1);
                ImageRequests.loadImage(array.optString(1), imageViewAvatar2);
                ImageRequests.loadImage(array.optString(2), imageViewAvatar3);
                ImageRequests.loadImage(array.optString(3), imageViewAvatar4);
                ImageRequests.loadImage(array.optString(4), imageViewAvatar5);
                // This group is sized by sizes[4], so the resource needs at least five entries for
                // the size to apply.
                if(sizes.length>4){
                    int sizePx = DisplayUtil.dpToPx(context, sizes[4]);
                    ViewGroup.LayoutParams lp1 = imageViewAvatar1.getLayoutParams();
                    lp1.width = sizePx; lp1.height = sizePx;
                    imageViewAvatar1.setLayoutParams(lp1);
                    ViewGroup.LayoutParams lp2 = imageViewAvatar2.getLayoutParams();
                    lp2.width = sizePx; lp2.height = sizePx;
                    imageViewAvatar2.setLayoutParams(lp2);
                    ViewGroup.LayoutParams lp3 = imageViewAvatar3.getLayoutParams();
                    lp3.width = sizePx; lp3.height = sizePx;
                    imageViewAvatar3.setLayoutParams(lp3);
                    ViewGroup.LayoutParams lp4 = imageViewAvatar4.getLayoutParams();
                    lp4.width = sizePx; lp4.height = sizePx;
                    imageViewAvatar4.setLayoutParams(lp4);
                    ViewGroup.LayoutParams lp5 = imageViewAvatar5.getLayoutParams();
                    lp5.width = sizePx; lp5.height = sizePx;
                    imageViewAvatar5.setLayoutParams(lp5);

                }
            }break;
        }
    }
}
