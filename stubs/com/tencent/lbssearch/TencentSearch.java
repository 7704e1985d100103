/*
 * Runs each suggestion search on its own thread, takes at most ten Geocoder matches, and posts
 * either the results (status 200) or the exception (status -1) to the listener on the main thread.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Tencent place search SDK (com.tencent.lbssearch). The search service is not rebuilt: a suggestion search hands the
 * keyword on to android's Geocoder and answers with the places it names.
 */
public class TencentSearch {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
        this.context = context;
    }

    public void suggestion(final SuggestionParam param, final HttpResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The param's region is never read, so results are not limited to a city as
                    // the Tencent service limits them; each result's id also stays empty.
                    List<Address> found = new Geocoder(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context, Locale.getDefault())
                            .getFromLocationName(param.getKeyword(), 10);
                    final SuggestionResultObject result = new SuggestionResultObject();
                    if (found != null) {
                        for (Address a : found) {
                            SuggestionResultObject.SuggestionData d = new SuggestionResultObject.SuggestionData();
                            d.title = a.getFeatureName() != null ? a.getFeatureName() : param.getKeyword();
                            d.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                            d.province = a.getAdminArea() == null ? "" : a.getAdminArea();
                            d.city = a.getLocality() == null ? "" : a.getLocality();
                            if (a.hasLatitude() && a.hasLongitude()) {
                                d.location.lat = (float) a.getLatitude();
                                d.location.lng = (float) a.getLongitude();
                            }
                            result.data.add(d);
                        }
                    }
                    result.count = result.data.size();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(200, result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(-1, String.valueOf(e.getMessage()), e);
                        }
                    });
                }
            }
        }, "TencentSearch").start();
    }
}
