/*
 * Builds in code a gallery grid and a bottom bar, fills the grid from MediaStore, and returns the
 * chosen pictures to the hosting activity as its result. In multi mode, images holds every shown
 * picture and selected holds the checked ones. The two are kept in step by each tap and by the
 * preview screen's result, which replaces selected and re-marks the grid. In both modes finishWith
 * is the only exit that sets a result, and it does nothing for an empty choice.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.utils.WeakCache;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses pictures of the device's gallery, newest first, in a grid. Mode 0 (or the direct
 * select mode) returns the tapped picture at once; mode 1 lets up to EXTRA_SELECT_COUNT pictures
 * be checked and returns them with the done button. The result carries "EXTRA_RESULT", a list of
 * ImgUri whose image is the file path, and "imgUri", the first path. With EXTRA_SINGLE_CATEGORY
 * set, only the pictures of the folder EXTRA_CATEGORY_PATH are shown; the preview button opens
 * ImageScanActivity on the grid.
 */
public class MultiImageSelectorFragment extends BaseFragment {
    /**
     * Request code for the preview screen; onActivityResult ignores any other code.
     */
    private static final int REQUEST_PREVIEW = 100;

    /**
     * Every shown picture in grid order. Adapter positions and item-click positions index straight
     * into this list.
     */
    private final ArrayList<ImgUri> images = new ArrayList<>();
    /**
     * Checked pictures in the order they were tapped. A preview result replaces the whole list.
     */
    private ArrayList<ImgUri> selected = new ArrayList<>();
    private int mode;
    private int selectCount;
    private boolean directSelect;
    private boolean resultGif;
    private Button doneButton;
    private GridAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the defaults apply: multi mode, up to 9 pictures, 3 columns, preview
        // button shown.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mode = args.getInt("EXTRA_SELECT_MODE", 1);
        selectCount = args.getInt("EXTRA_SELECT_COUNT", 9);
        directSelect = args.getBoolean("EXTRA_IS_DIRECT_SELECT_MODE", false);
        resultGif = args.getBoolean("EXTRA_GIF", false);
        boolean showPreview = args.getBoolean("EXTRA_SHOW_PREVIEW", true);
        // A folder is used only when the single-category flag is non-zero; null means the whole
        // gallery.
        String folder = args.getInt("EXTRA_SINGLE_CATEGORY", 0) != 0 ? args.getString("EXTRA_CATEGORY_PATH") : null;

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(getContext());
        // A column count of 0 or less becomes 1; for example 0 gives one column.
        grid.setNumColumns(Math.max(1, args.getInt("EXTRA_GRIDVIEW_COLUMN", 3)));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(images.get(position));
            }
        });
        // Height 0 with weight 1 lets the grid fill whatever height the bar leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Single mode builds no bar, so doneButton stays null; updateDoneButton checks for that.
        if (!isSingleMode()) {
            LinearLayout bar = new LinearLayout(getContext());
            bar.setGravity(Gravity.END);
            if (showPreview) {
                Button previewButton = new Button(getContext());
                previewButton.setText("预览");
                previewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPreview();
                    }
                });
                bar.addView(previewButton);
            }
            doneButton = new Button(getContext());
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(selected);
                }
            });
            bar.addView(doneButton);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The adapter must already be set here, because loadImages notifies it.
        loadImages(folder);
        updateDoneButton();
        return root;
    }

    private boolean isSingleMode() {
        return mode == 0 || directSelect;
    }

    /** Reads the gallery's pictures, newest first; a folder keeps only the pictures inside it. */
    private void loadImages(String folder) {
        images.clear();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Only the file path column is read, with newest additions first.
            cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are dropped.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                // The parent directory must equal the folder string exactly, so pictures in
                // subfolders are left out.
                if (folder != null && !folder.equals(new File(path).getParent())) {
                    continue;
                }
                // The id is the picture's index at insertion; for example the third picture kept
                // gets "2".
                ImgUri img = new ImgUri(String.valueOf(images.size()), path);
                // A picture is marked as a GIF only when GIFs were requested and its extension is
                // ".gif" in any case.
                img.isGif = resultGif && path.toLowerCase().endsWith(".gif");
                images.add(img);
            }
        } catch (SecurityException e) {
            showToast("没有读取相册的权限");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onImageClick(ImgUri img) {
        // Single mode returns the tapped picture at once, without checking it.
        if (isSingleMode()) {
            ArrayList<ImgUri> result = new ArrayList<>();
            result.add(img);
            finishWith(result);
            return;
        }
        // A second tap on a checked picture unchecks it. It is removed by path rather than by
        // object, because a preview result may hold other objects for the same file.
        if (img.isSelected) {
            img.isSelected = false;
            removeSelected(img.image);
        } else if (selected.size() < selectCount) {
            img.isSelected = true;
            selected.add(img);
        } else {
            // At the limit nothing changes; for example, with 9 of 9 checked, a new tap only shows
            // this toast.
            showToast("最多只能选择" + selectCount + "张图片");
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    /**
     * Removes only the first entry with that path.
     */
    private void removeSelected(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (TextUtils.equals(selected.get(i).image, path)) {
                selected.remove(i);
                return;
            }
        }
    }

    private void updateDoneButton() {
        if (doneButton != null) {
            // For example, 2 checked of 9 reads "完成(2/9)"; with none checked the button is
            // disabled.
            doneButton.setText("完成(" + selected.size() + "/" + selectCount + ")");
            doneButton.setEnabled(selected.size() > 0);
        }
    }

    private void openPreview() {
        if (images.isEmpty()) {
            return;
        }
        // the cache holds the list weakly: the fragment's own list stays reachable until the preview reads it
        WeakCache.getInstance().put("IMG_PREVIEW_DATA", images);
        Intent intent = new Intent(getActivity(), ImageScanActivity.class);
        // The preview gets the current selection here and the grid's pictures through the cache.
        intent.putExtra("IMG_RESULT_LIST", selected);
        intent.putExtra("EXTRA_SELECT_COUNT", selectCount);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled preview, or a result without data leave the selection as it
        // was.
        if (requestCode != REQUEST_PREVIEW || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<ImgUri> previewSelected = (ArrayList<ImgUri>) data.getSerializableExtra("IMG_RESULT_LIST");
        // A missing list is taken as an empty selection.
        selected = previewSelected != null ? previewSelected : new ArrayList<ImgUri>();
        List<String> paths = new ArrayList<>();
        for (ImgUri img : selected) {
            paths.add(img.image);
        }
        // Each picture's check mark is recomputed from the returned paths, so the grid matches the
        // preview's choice.
        for (ImgUri img : images) {
            img.isSelected = paths.contains(img.image);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
        // If the preview's commit button was pressed, this screen returns at once with that
        // selection.
        if (data.getBooleanExtra("CLICK_COMMIT_BTN", false)) {
            finishWith(selected);
        }
    }

    private void finishWith(ArrayList<ImgUri> result) {
        Activity activity = getActivity();
        // With no activity or an empty result, no result is set and the screen stays open.
        if (activity == null || result.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("EXTRA_RESULT", result);
        // "imgUri" carries the first picture's path for callers that need only one.
        intent.putExtra("imgUri", result.get(0).image);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only cells built below are recycled here. getView relies on child 0 being the image
            // and child 1 the overlay.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                SquaredImageView image = new SquaredImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image);
                View mark = new View(parent.getContext());
                // A half-transparent overlay over the image; it is shown only on checked pictures.
                mark.setBackgroundColor(Color.argb(0x80, 0x20, 0x90, 0xff));
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ImgUri img = images.get(position);
            // Each picture is loaded by its file URI string into the cell's image view.
            ImageRequests.loadImage(Uri.fromFile(new File(img.image)).toString(), (ImageView) cell.getChildAt(0));
            cell.getChildAt(1).setVisibility(img.isSelected ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
