/*
 * Shows a multiple-choice list of picture file names and returns the absolute paths of the checked
 * ones. onCreate builds the view in code and calls loadPictures; the HonorImageUtil callback posts
 * showPictures to the UI thread. showPictures fills pictures and the adapter in the same order, so
 * list position i and pictures.get(i) name the same file, which confirm relies on. Any tick that
 * takes the count past maxCount is undone at once.
 */
package com.tencent.gamehelper.ui.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.base.toast.ToastUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.HonorImageUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Picks up to "maxCount" honor pictures of the current role (route "honorPic"). The pictures are
 * drawn by HonorImageUtil from the role's hero history; the chosen paths are handed back under
 * "sharePicPath" with RESULT_OK.
 */
public class HonorPicActivity extends Activity {
    /**
     * Kept in the same order as the adapter's rows; confirm maps checked positions back to files
     * through it.
     */
    private final List<File> pictures = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * From the "maxCount" extra, 0 when absent; at 0 every tick is undone at once.
     */
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra("maxCount", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click has already toggled the row, so a newly checked row that takes the
                // count past maxCount is unchecked again; e.g. with maxCount 3 the fourth tick is
                // undone and the toast shows.
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    ToastUtil.makeText(HonorPicActivity.this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        loadPictures();
    }

    private void loadPictures() {
        final Role role = AccountMgr.getInstance().getCurrentRole();
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // Without a current role or game nothing is downloaded and the list stays empty; confirm
        // then returns an empty array.
        if (role == null || game == null) {
            return;
        }
        // The current time goes to HonorImageUtil in seconds; onSaved receives the folder the
        // images were written to.
        HonorImageUtil.downloadHonorImages(this, game.f_gameId, game.f_gameName, role, System.currentTimeMillis() / 1000,
                new HonorImageUtil.SaveCallback() {
                    @Override
                    public void onSaved(final File saveDir) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only files starting with this role's openId_roleId_ prefix are
                                // listed, so other roles' pictures in the same folder are left
                                // out.
                                showPictures(saveDir, role.f_openId + "_" + role.f_roleId + "_");
                            }
                        });
                    }
                });
    }

    /** Lists the role's pictures in saveDir, newest first. */
    void showPictures(File saveDir, final String prefix) {
        File[] files = saveDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(prefix) && name.endsWith(".jpg");
            }
        });
        pictures.clear();
        // listFiles gives null when the folder cannot be read, which leaves the list empty.
        if (files != null) {
            pictures.addAll(Arrays.asList(files));
        }
        java.util.Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Swapped arguments sort by modification time, newest first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        adapter.clear();
        for (File file : pictures) {
            adapter.add(file.getName());
        }
        // After the refill, old checked positions would point at different files, so all choices
        // are cleared.
        listView.clearChoices();
    }

    private void confirm() {
        ArrayList<String> paths = new ArrayList<>();
        // Indexing pictures by list position works only because both share one order; with nothing
        // checked an empty array still comes back with RESULT_OK.
        for (int i = 0; i < pictures.size(); i++) {
            if (listView.isItemChecked(i)) {
                paths.add(pictures.get(i).getAbsolutePath());
            }
        }
        Intent data = new Intent();
        data.putExtra("sharePicPath", paths.toArray(new String[0]));
        setResult(RESULT_OK, data);
        finish();
    }
}
