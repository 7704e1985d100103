/*
 * Shows one image full screen: the URL comes from the launching intent's extra under imageUrlKey
 * and is loaded into a ScaleImageView through ImageRequests, and the title comes from a string
 * resource.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.ScaleImageView;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class ScaleImageActivity extends BaseActivity {

    public static String imageUrlKey = "image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_image);
        loadImage();
    }

    private void loadImage() {
        ScaleImageView imageView = (ScaleImageView) findViewById(R.id.scaleImageView);
        // Starting this screen without extras makes getExtras() return null and this line throw,
        // so callers must put the image_url extra.
        ImageRequests.loadImage(getIntent().getExtras().getString(imageUrlKey), imageView);
        setTitle(getString(R.string.information_fight_trick));
    }
}
