/*
 * Shows image file paths as thumbnails with a checkbox, allowing at most one selected image. Each
 * bind reads only the file's dimensions, sizes the ImageView to a fixed height and a proportional
 * width up to a cap, and loads the file through ImageRequests. A click on the checkbox or the
 * touch area updates selectedPosition and selectedPath, redraws so only the selected row shows
 * checked, and reports the path, or null on deselection, to the RecentPicSelectionListener.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentPicAdapter extends BaseAdapter {
    private List<String> paths;
    private Context context;
    /**
     * With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight; this one instance
     * is reused for every row.
     */
    private BitmapFactory.Options decodeOptions; // 获取图片的宽高
    private String selectedPath; // 保存选中图片地址的字段
    /**
     * -1 means no image is selected.
     */
    private int selectedPosition; // 保存选中的图片的position
    private float maxImageHeight; // 最大图高
    private float maxImageWidth; // 最大图宽
    private Map<Integer, CheckBox> checkBoxes; // 缓存checkbox
    private RecentPicSelectionListener selectionListener;
    private ImageOptions loadOptions;

    public RecentPicAdapter(Context context, List<String> paths) {
        super();
        this.context = context;
        this.paths = paths;
        this.selectedPosition = -1;

        this.loadOptions = new ImageOptions().setDefaultImage(AppRes.DrawableRes2.empty);
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inJustDecodeBounds = true;
        maxImageHeight = this.context.getResources().getDimension(AppRes.DimenRes.recent_img_max_height);
        maxImageWidth = this.context.getResources().getDimension(AppRes.DimenRes.recent_img_max_width);
        checkBoxes = new HashMap<Integer, CheckBox>();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View photoView = convertView;
        if (photoView == null) {
            photoView = LayoutInflater.from(context).inflate(AppRes.LayoutRes.item_recent_pic, parent, false);
        }

        String imgPath = (String) getItem(position);
        ImageView imageView = (ImageView) photoView.findViewById(AppRes.IdRes.iv_img);
        CheckBox checkBox = (CheckBox) photoView.findViewById(AppRes.IdRes.cb_select);
        checkBox.setTag(imgPath);
        // The click listener reads this position to record which row was selected.
        checkBox.setTag(AppRes.IdRes.position, position);
        checkBox.setOnClickListener(itemClickListener);
        // Only the row at selectedPosition is drawn checked, which keeps the selection to a single
        // image.
        if (selectedPosition == position) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // 算出图片的宽高
        BitmapFactory.decodeFile(imgPath, decodeOptions);
        int height = decodeOptions.outHeight;
        int width = decodeOptions.outWidth;
        // The width is scaled to keep the aspect ratio at the fixed height; for example, with a
        // max height of 200 and a 400x800 image, the width is 400*200/800 = 100; a 1600x800 image
        // would give 400, which is then capped at maxImageWidth.
        float newWidth = width * (maxImageHeight * 1.0f / height);
        newWidth = (newWidth > maxImageWidth) ? maxImageWidth : newWidth;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = (int) newWidth;
        layoutParams.height = (int) maxImageHeight;
        imageView.setLayoutParams(layoutParams);
        imageView.setTag(AppRes.IdRes.position, position);
        ImageRequests.loadImageWithOptions("file://" + imgPath, imageView, loadOptions);
        checkBoxes.put(position, checkBox);
        View touchView = photoView.findViewById(AppRes.IdRes.fl_touch_area);
        touchView.setOnClickListener(itemClickListener);
        touchView.setTag(imgPath);
        touchView.setTag(AppRes.IdRes.position, position);
        // The touch area carries the checkbox so its click can read the current checked state.
        touchView.setTag(AppRes.IdRes.checkbox, checkBox);
        return photoView;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 当前选中的路径
            String selPath = null;
            int viewId = v.getId();
            // A CheckBox has already toggled itself when onClick runs, so isChecked is the new
            // state.
            if (viewId == AppRes.IdRes.cb_select) {
                if (v instanceof CheckBox) {
                    int position = (Integer) v.getTag(AppRes.IdRes.position);

                    if (((CheckBox) v).isChecked()) {
                        // 保存当前选中的位置和图片路径
                        selectedPosition = position;
                        selectedPath = (String) v.getTag();
                        selPath = selectedPath;
                        notifyDataSetChanged();
                    } else { // 取消选中，清除原来的值
                        // selectedPath is kept, but getSelectedPath returns "" while the position
                        // is -1; the box already shows unchecked, so no redraw is done here.
                        selectedPosition = -1;
                    }
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(selPath);
                    }
                }
            } else if (viewId == AppRes.IdRes.fl_touch_area) {
                int position = (Integer) v.getTag(AppRes.IdRes.position);
                CheckBox box = (CheckBox) v.getTag(AppRes.IdRes.checkbox);
                // The touch area toggles: an unchecked box selects this image, and a checked one
                // clears the selection; both redraw because the box itself has not changed.
                if (!box.isChecked()) {
                    // 保存当前选中的位置和图片路径
                    selectedPosition = position;
                    selectedPath = (String) v.getTag();
                    selPath = selectedPath;
                    notifyDataSetChanged();
                } else {
                    selectedPosition = -1;
                    notifyDataSetChanged();
                }

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selPath);
                }
            }
        }
    };

    /**
     * 获取选中图片路径
     */
    public String getSelectedPath() {
        // Returns "" rather than the last path when nothing is selected.
        if (selectedPosition != -1) {
            return selectedPath;
        }
        return "";
    }

    /**
     * Clears the selection, reports null to the listener and redraws.
     */
    public void clearSelection() {
        selectedPosition = -1;
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(null);
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(RecentPicSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface RecentPicSelectionListener {
        void onSelectionChanged(String path);
    }
}
