/*
 * Displays a role's portrait, a division image and the couple and team names from a RoleCardInfo.
 * When there is no portrait URL, or loading it fails, a default image and an add button show
 * instead. The add button opens the role web page through RoleWebLauncher for one's own role. A
 * successful load hides the button and re-maps the bitmap so a fixed border is cut off and the
 * rest fills the view.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.utils.RoleWebLauncher;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class RoleCardContentView extends RelativeLayout {

    private ImageOptions imageConfig;

    /**
     * The last bound role; the add button's listener reads it when tapped.
     */
    private RoleCardInfo roleInfo;

    private ImageView roleImage;

    private ImageView divImage;

    private ImageView roleImageAdd;

    private TextView coupleNameView;
    private TextView teamNameView;


    public RoleCardContentView(Context context) {
        super(context);
        initView();
    }

    public RoleCardContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoleCardContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.role_card_content_view_speedm, this);
        roleImage = findViewById(AppResources.ViewIds.role_image);
        divImage = findViewById(AppResources.ViewIds.div_image);
        roleImageAdd = findViewById(AppResources.ViewIds.role_image_add);

        coupleNameView = findViewById(AppResources.ViewIds.couple_name);
        teamNameView = findViewById(AppResources.ViewIds.team_name);
        // Both names start empty until bind sets them.
        coupleNameView.setText("");
        teamNameView.setText("");

        initImageConfig();
    }

    public void bind(RoleCardInfo roleInfo) {
        this.roleInfo = roleInfo;

        // A null role leaves every view as it was.
        if (this.roleInfo != null) {
            // When a URL is given, the add button keeps its previous state until a load callback
            // calls setAddVisible.
            if (TextUtils.isEmpty(this.roleInfo.roleImageUrl)) {
                // 显示add占位
                setAddVisible(true);
            } else {
                // 显示角色图片

                loadRoleImage(this.roleInfo.roleImageUrl);
            }

            // The division image and both names are set whether or not a portrait URL exists.
            ImageRequests.loadImageWithOptions(this.roleInfo.divImageUrl, divImage, imageConfig);
            coupleNameView.setText(this.roleInfo.coupleName);
            teamNameView.setText(this.roleInfo.teamName);

        }
    }

    private void loadRoleImage(String imgUrl) {
        // Only the success and failure callbacks act; the start and progress callbacks are
        // ignored.
        ImageRequests.loadImageWithOptionsAndCallback(imgUrl, roleImage, imageConfig, new ImageLoadCallback<Bitmap>() {

            @Override
            public void onLoadStart(String url) {

            }


            @Override
            public void onLoadSuccess(String url, Bitmap data) {
                setAddVisible(false);
                adjustImageMatrix();
            }

            @Override
            public void onLoadFail(String url, Exception e) {
                setAddVisible(true);
            }


            @Override
            public void onLoadProgress(String url, float progress) {

            }
        });
    }

    /**
     * 调整roleImage的缩放
     */
    private void adjustImageMatrix() {
        // Posted to the view's queue so it runs later on the UI thread, reading the drawable and
        // the view size at that time.
        roleImage.post(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = roleImage.getDrawable();
                if (drawable != null) {
                    // Crops 39 px on the left, 4 on top, 81 on the right and 40 on the bottom of
                    // the drawable's intrinsic size. For example, a 400x300 drawable gives the
                    // source rect 39,4 to 319,260, an area of 280x256.
                    int left = 39, top = 4, right = drawable.getIntrinsicWidth() - 81, bottom = drawable.getIntrinsicHeight() - 40;

                    RectF barea = new RectF(left, top, right, bottom);
                    float width = roleImage.getWidth();
                    float height = roleImage.getHeight();
                    RectF dst = new RectF(0, 0, width, height);

                    Matrix imageMatrix = roleImage.getImageMatrix();
                    // FILL scales each axis separately, so the cropped area fills the view exactly
                    // and may be stretched. For a 560x512 view, both axes scale by 2.
                    imageMatrix.setRectToRect(barea, dst, Matrix.ScaleToFit.FILL);
                    roleImage.setImageMatrix(imageMatrix);

                }
            }
        });
    }

    /**
     * Opens the role web page only for the viewer's own role.
     */
    private View.OnClickListener addClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (roleInfo != null && roleInfo.isSelf) {
                RoleWebLauncher.sendRoleWebViewByUrl(roleInfo.gameId, roleInfo.extraParam, roleInfo.roleWebUrl);
            }
        }
    };


    /**
     * Showing swaps in the default image and makes the add button tappable; hiding removes both
     * the button and its listener.
     */
    private void setAddVisible(boolean show) {
        if (show) {
            roleImage.setImageResource(AppResources.Drawable2.role_image_default_speedm);
            roleImageAdd.setVisibility(VISIBLE);
            roleImageAdd.setOnClickListener(addClickListener);
        } else {
            roleImageAdd.setVisibility(GONE);
            roleImageAdd.setOnClickListener(null);
        }
    }

    private void initImageConfig() {
        imageConfig = new ImageOptions();
    }


}
