/*
 * Shows one advertisement page: the image view of the inflated layout is filled from a JSON object
 * passed in the fragment arguments under DATA, and tapping it opens the ad's target. bindAd runs
 * from onActivityCreated, once the view exists, stores the parsed JSON as the image's tag and
 * reports one exposure of the ad's iInfoId. The click listener reads that tag back, so a tap
 * depends on bindAd having parsed the arguments.
 */
package com.tencent.gamehelper.ui.advertisement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.statistics.InfoExposureReporter;
import com.tencent.gamehelper.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.information_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindAd();
    }

    private void bindAd() {
        Bundle bundle = getArguments();
        View root = getView();
        // Without arguments or a view nothing is bound, and the image keeps no JSON tag.
        if (bundle == null || root == null) {
            return;
        }

        JSONObject ad = null;
        ImageView adImageView = null;
        try {
            adImageView = (ImageView) root.findViewById(AppResources.ViewIds.image);
            ad = new JSONObject(bundle.getString(DATA));
            adImageView.setTag(AppResources.ViewIds.json_info, ad);
            adImageView.setOnClickListener(itemClickListener);
            Bitmap bitmap = FileUtils.loadBitmap(ad.optString("sAdvertisementUrl"));
            // A missing image leaves the view blank instead of failing.
            if (bitmap != null) {
                adImageView.setImageBitmap(bitmap);
            }

            String adData = ad.optString("param");
            // When "param" is absent optString yields an empty string, which this constructor
            // rejects with a JSONException, so no exposure is reported for that ad.
            JSONObject jsonObject = new JSONObject(adData);
            if (jsonObject != null) {
                InfoExposureReporter infoExposureReporter = new InfoExposureReporter();
                infoExposureReporter.addExposeId(jsonObject.optLong("iInfoId"));
                // Each bind builds its own reporter and flushes it at once, so the single id is
                // sent for every bind.
                infoExposureReporter.flushAll();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Argument key under which AdFragmentAdapter stores each ad's JSON text.
     */
    static final String DATA = "data";

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject json = (JSONObject) v.getTag(AppResources.ViewIds.json_info);
            HomePageFunction item = new HomePageFunction(json.toString());
            // Marks the opened item with sub-channel 6 before routing.
            item.subCh = 6;

            UriRouter.openJson(getActivity(), item.getJson());

            // The hosting activity closes after routing, so the ad screen does not stay behind the
            // opened page.
            getActivity().finish();
        }
    };
}
