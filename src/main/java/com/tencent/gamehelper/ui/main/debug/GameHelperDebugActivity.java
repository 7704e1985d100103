/*
 * A developer screen that opens typed URLs in the in-app web view, applies or clears a hot patch
 * picked with the system file chooser, toggles stored boolean preferences, and triggers MD5 and
 * crash tests. onCreate wires the layout's fixed views, then appends extra rows to the debug_root
 * container through addPreferenceCheckBox and addButtonItem. In the patch flow, the chooser result
 * arrives in onActivityResult under request code 1000. getPathFromUri turns the content or file
 * Uri into a filesystem path, and applyPatchFile copies that file beside itself with a ".tmp.apk"
 * suffix before passing the copy to Beta.applyTinkerPatch.
 */
package com.tencent.gamehelper.ui.main.debug;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.common.log.TLog;
import com.tencent.common.util.Md5Utils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameHelperDebugActivity extends BaseActivity {

    private static final String LOG_TAG = GameHelperDebugActivity.class.getSimpleName();

    /**
     * These three fields are assigned by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(AppResources.ViewIds.apply_tinker_patch) protected TextView applyTinkerPatch;
    @BindView(AppResources.ViewIds.open_url) protected TextView openWebView;
    @BindView(AppResources.ViewIds.url_input) protected EditText urlInput;

    public static final void launch(Activity activity) {
        Intent intent = new Intent(activity, GameHelperDebugActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.gamehelper_debug_activity);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // content.
        ButterKnife.bind(this);
        setTitle("助手功能调试");
        openWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlInput.getText().toString();
                if (url.startsWith("http")) {
                    WebViewActivity.start(GameHelperDebugActivity.this, url.trim());
                } else if (url.startsWith("www")) {
                    url = "http://" + url.trim();
                    WebViewActivity.start(GameHelperDebugActivity.this, url.trim());
                } else {
                    TGTToast.showToast("URL不合法");
                }
            }
        });

        findViewById(AppResources.ViewIds.clear_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlInput.setText("");
            }
        });

        applyTinkerPatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调起系统文件选择器
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is accepted. CATEGORY_OPENABLE limits the choice to items whose
                // content can be opened as a stream.
                intent.setType("*/*");//设置类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Request code 1000 must match the check in onActivityResult.
                startActivityForResult(intent, 1000);
            }
        });
        findViewById(AppResources.ViewIds.clean_tinker_patch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Beta.cleanTinkerPatch(true);
            }
        });

        // The box starts from the stored "enableSystemWebView" value. Unchecking only stores
        // false; forceSysWebView is called only when the box is checked.
        addPreferenceCheckBox("※ 是否切换到系统WebView内核", "enableSystemWebView", new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.getDefault().putBoolean2("enableSystemWebView", isChecked);
                if (isChecked) {
                    //强制使用系统WebView
                    QbSdk.forceSysWebView();
                }
            }
        });

        // These rows only persist their key; whatever reads the keys acts on them.
        addPreferenceCheckBoxItem("总是在动态-推荐中显示推荐的圈子和人", "moment_recommend_always_show_circle_users");
        addPreferenceCheckBoxItem("※ 总是在启动时显示CF的专区引导动画", "cf_game_guide_show");

        addButtonItem("测试md5算法", "计算MD5", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hashing runs off the UI thread and its result is only logged. The input is a
                // fixed 50-character string, so the log shows length=50.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("12345678901234567890123456789012345678901234567890");
                        String md5 = Md5Utils.md5(buffer.toString());
                        TLog.d(LOG_TAG, "GameHelperDebugActivity.onClick: length=" + buffer.length() + " md5:" + md5);
                    }
                });
            }
        });

        addButtonItem("抛出一个Native崩溃", "抛出Native崩溃", (view) -> CrashReport.testNativeCrash());
        addButtonItem("抛出一个Java崩溃", "抛出Java崩溃", (view) -> CrashReport.testJavaCrash());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of the chooser, is
        // ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // 获取选中文件的路径
            String path = getPathFromUri(data.getData());
            TLog.d(LOG_TAG, "GameHelperDebugActivity.onActivityResult: path=" + path);
            // The path can be null for an unsupported scheme or a failed query, in which case
            // applyPatchFile does nothing.
            applyPatchFile(path);
        }
    }

    public void applyPatchFile(String patchPath) {
        if (patchPath != null) {
            // The copy sits next to the source, so "/sdcard/p.apk" is copied to
            // "/sdcard/p.apk.tmp.apk". That directory must be writable.
            File tmpPatchFile = new File(patchPath + ".tmp.apk");
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            byte[] buffer = new byte[4096];
            int length;

            try {
                inputStream = new FileInputStream(patchPath);
                outputStream = new FileOutputStream(tmpPatchFile);
                // The file is copied in 4096-byte chunks, and only the bytes actually read are
                // written, so the last partial chunk is not padded.
                while ((length = inputStream.read(buffer)) != -1) {
                    // 在指定的路径下新建一个文件，并把patch的内容写进去
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // On any open, read or write error the method returns after finally has run, so no
                // patch is applied.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                // Each close has its own guard, so a failure closing the input still lets the
                // output be closed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // This listener only logs the download events; it does not change the flow.
            Beta.registerDownloadListener(new DownloadListener() {
                @Override
                public void onReceive(DownloadTask downloadTask) {
                    TLog.d(LOG_TAG, "GameHelperDebugActivity.onReceive: ");
                }

                @Override
                public void onCompleted(DownloadTask downloadTask) {
                    TLog.d(LOG_TAG, "GameHelperDebugActivity.onCompleted: ");
                }

                @Override
                public void onFailed(DownloadTask downloadTask, int i, String s) {
                    TLog.d(LOG_TAG, "GameHelperDebugActivity.onFailed: ");
                }
            });

            // 参数是补丁文件的地址
            Beta.applyTinkerPatch(this, tmpPatchFile.getAbsolutePath());
        }
    }

    public String getPathFromUri(Uri contentUri){
        // A content Uri is resolved by querying its _data column, and a file Uri yields its path
        // directly. Any other scheme, an empty cursor or a failed query gives null.
        if("content".equalsIgnoreCase(contentUri.getScheme())){
            String[] projection = { MediaStore.Files.FileColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(contentUri, projection, null, null, null);
                // A missing column or a null cursor throws here; the catch below turns that into a
                // null result.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including the early return with a found
                // path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if("file".equalsIgnoreCase(contentUri.getScheme())){
            return contentUri.getPath();
        }
        return null;
    }

    /**
     * The row is inflated with attachToRoot false, so the row view itself is returned. It is then
     * added explicitly, appending rows in call order after the layout's own children.
     */
    private CheckBox addPreferenceCheckBox(String title, String preferenceKey, CompoundButton.OnCheckedChangeListener listener) {
        LinearLayout userIdLayout = (LinearLayout) findViewById(AppResources.ViewIds.debug_root);
        View itemView = LayoutInflater.from(this).inflate(AppResources.LayoutIds.gamehelper_debug_checkbox_item, userIdLayout, false);
        TextView titleView = (TextView) itemView.findViewById(AppResources.ViewIds.item_title);
        titleView.setText(title);
        CheckBox checkBox = (CheckBox) itemView.findViewById(AppResources.ViewIds.item_checkbox);
        // The stored value defaults to false when the key is absent. The listener is attached
        // after setChecked, so setting the initial state does not write the preference back.
        checkBox.setChecked(PrefsHelper.getDefault().getBoolean3(preferenceKey, false));
        checkBox.setOnCheckedChangeListener(listener);
        userIdLayout.addView(itemView);
        return checkBox;
    }

    /**
     * This variant's listener only stores the new checked state under the given key.
     */
    private CheckBox addPreferenceCheckBoxItem(String title, final String preferenceKey) {
        return addPreferenceCheckBox(title, preferenceKey, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.getDefault().putBoolean2(preferenceKey, isChecked);
            }
        });
    }

    /**
     * This builds a row like addPreferenceCheckBox but with a titled button; the returned Button
     * is the row's item_button.
     */
    private Button addButtonItem(String title, String buttonText, View.OnClickListener onClickListener) {
        LinearLayout userIdLayout = (LinearLayout) findViewById(AppResources.ViewIds.debug_root);
        View itemView = LayoutInflater.from(this).inflate(AppResources.LayoutIds.gamehelper_debug_button_item, userIdLayout, false);
        TextView titleView = (TextView) itemView.findViewById(AppResources.ViewIds.item_title);
        titleView.setText(title);
        Button button = (Button) itemView.findViewById(AppResources.ViewIds.item_button);
        button.setText(buttonText);
        button.setOnClickListener(onClickListener);
        userIdLayout.addView(itemView);
        return button;
    }
}
