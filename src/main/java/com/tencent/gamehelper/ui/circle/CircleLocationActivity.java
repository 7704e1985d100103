/*
 * Lets the user pick a place and returns it to the caller as a result intent. After location
 * permission is granted, one POI-level location request fills the list with nearby points of
 * interest. Typing a keyword queries place suggestions instead, and clearing the box starts a new
 * location request. Both sources feed the same adapter, which holds either TencentPoi or
 * SuggestionData items, and selectedIndex marks the chosen row. The confirm button reads the
 * selected item, puts its name, longitude, latitude and city into the result, and finishes.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PermissionDialogs;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.List;

public class CircleLocationActivity extends BaseActivity implements TencentLocationListener {

    /**
     * Bound by ButterKnife.bind in onCreate; these fields are null until then.
     */
    @BindView(AppResources.ViewIds.input)
    EditText mInput;
    @BindView(AppResources.ViewIds.list)
    ListView mListView;
    @BindView(AppResources.ViewIds.content_layout)
    View mContentLayout;
    @BindView(AppResources.ViewIds.tips_layout)
    LinearLayout mTipsLayout;
    /**
     * Created in onCreate from the tips and content layouts, and switched below between the
     * loading, content, empty and error states.
     */
    private InfoStatePanel stateView;

    private PoiAdapter adapter = new PoiAdapter();
    /**
     * Row of the chosen item in the adapter, or -1 for none; PoiAdapter.setItems resets it to -1
     * whenever the list is replaced.
     */
    private int selectedIndex = -1;
    // 搜索控件
    private TencentSearch searcher = new TencentSearch(this);
    /**
     * Last location result passed to onLocationChanged; the confirm handler reads its city for
     * TencentPoi items.
     */
    private TencentLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.circle_location_layout);
        ButterKnife.bind(this);

        setTitle("地理位置");
        TextView mFunctionView = getFunctionView();
        if (mFunctionView != null) {
            mFunctionView.setVisibility(View.VISIBLE);
            mFunctionView.setText("确定");
            mFunctionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem returns null for -1 or any index outside the list, so confirming
                    // with nothing selected only shows a toast.
                    if (adapter.getItem(selectedIndex) == null) {
                        TGTToast.showToast("请选择有效地理位置");
                        return;
                    }
                    
                    Intent intent = new Intent();

                    Object object = adapter.getItem(selectedIndex);
                    if (object instanceof TencentPoi) {
                        TencentPoi poi = (TencentPoi)object;
                        intent.putExtra("location", poi.getName());
                        intent.putExtra("longitude", poi.getLongitude());
                        intent.putExtra("latitude", poi.getLatitude());
                        // The city is read from the last location result rather than from the POI
                        // itself.
                        intent.putExtra("city", location.getCity());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (object instanceof SuggestionResultObject.SuggestionData) {
                        SuggestionResultObject.SuggestionData poi = (SuggestionResultObject.SuggestionData)object;
                        intent.putExtra("location", poi.title);
                        // The casts store these extras as doubles, so the caller reads longitude
                        // and latitude as double values for suggestion items too.
                        intent.putExtra("longitude", (double) poi.location.lng);
                        intent.putExtra("latitude", (double) poi.location.lat);
                        intent.putExtra("city", poi.city);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a changed selection triggers a redraw; getView then moves the check icon to
                // the new row.
                if (position != selectedIndex) {
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        stateView = new InfoStatePanel(this, mTipsLayout, mContentLayout);
        // Loading is shown at once because the list stays empty until a location result or a
        // suggestion reply arrives.
        stateView.showLoading();

        // The location request itself is started from onLocationPermissionGot.
        requestLocationPermission();

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so input of only spaces counts as empty and starts a new
                // location request instead of a search.
                if (s != null) {
                    String keyWord = s.toString().trim();
                    if (TextUtils.isEmpty(keyWord)) {
                        stopLocationUpdates();
                        requestLocation();
                    } else {
                        // Removing location updates first keeps a late location callback from
                        // calling setItems and replacing the suggestion results.
                        stopLocationUpdates();
                        searchSuggestions(keyWord);
                    }
                }
            }
        });

    }

    @Override
    public void onLocationPermissionGot() {
        super.onLocationPermissionGot();
        requestLocation();
    }

    @Override
    public void onLocationPermissionDenied() {
        super.onLocationPermissionDenied();
        PermissionDialogs.showSettingsGuideToast(this, "位置");
    }

    @Override
    public void onLocationPermissionDeniedForever() {
        super.onLocationPermissionDeniedForever();
        PermissionDialogs.showSettingsGuideToast(this, "位置");
    }

    /**
     * Starts a POI-level location request; onLocationChanged removes updates after its first
     * callback, so each request ends with one result.
     */
    private void requestLocation() {
        // Removing this listener first keeps it from being registered twice when a retry or an
        // emptied search box calls again.
        stopLocationUpdates();
        TencentLocationRequest request = TencentLocationRequest.create();
        // POI level is needed because onLocationChanged fills the list from the result's POI list.
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        TencentLocationManager.getInstance(GameEnv.getInstance().getContext()).requestLocationUpdates(request, this);
        stateView.showLoading();
    }

    private void searchSuggestions(final String keyword) {
        SuggestionParam param = new SuggestionParam().keyword("" + keyword);
        searcher.suggestion(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                // Replies for a keyword that no longer matches the input are dropped.
                if (!keyword.equals(mInput.getText().toString().trim())) {
                    return;
                }
                SuggestionResultObject result = (SuggestionResultObject) baseObject;
                // An empty or missing suggestion list leaves the current rows and the current
                // state unchanged.
                if (result.data != null && result.data.size() > 0) {
                    adapter.setItems(result.data);
                    stateView.showContent();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // The failure message is shown as it is; a null message appears as the text
                // "null".
                TGTToast.showToast("" + s);
            }
        });
    }

    private void stopLocationUpdates() {
        TencentLocationManager.getInstance(GameEnv.getInstance().getContext()).removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the location manager so that no callback reaches this activity after it
        // is destroyed.
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Stored before the error check, so it holds the latest callback's value whatever the
        // outcome.
        this.location = location;
        stopLocationUpdates();
        if (error == TencentLocation.ERROR_OK && location != null) {
            if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                adapter.setItems(location.getPoiList());
                stateView.showContent();
            } else {
                stateView.showEmpty();
            }

        } else {
            // The error state offers a retry that starts a new request through requestLocation.
            stateView.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLocation();
                }
            });
        }
    }


    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * Non-static inner adapter, so it can read and reset the activity's selectedIndex; its rows
     * are TencentPoi or SuggestionData objects.
     */
    private class PoiAdapter extends BaseAdapter {

        private List<Object> items = new ArrayList<>();

        /**
         * Clears its own list and copies the given elements into it; a null list just empties it.
         * The raw List type lets both result types pass in.
         */
        public void setItems(List list) {
            selectedIndex = -1;
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // For example, with three items, positions 0 to 2 return items, while -1 or 3 return
            // null.
            if (position < 0 || position > items.size() - 1) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with the application context and no parent, so layout parameters on the
                // item root are not applied.
                convertView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(AppResources.LayoutIds.circle_location_item, null);
            }

            TextView name = (TextView) convertView.findViewById(AppResources.ViewIds.name);
            TextView description = (TextView) convertView.findViewById(AppResources.ViewIds.description);
            ImageView select = (ImageView) convertView.findViewById(AppResources.ViewIds.select);

            Object object = items.get(position);

            if (object instanceof TencentPoi) {
                TencentPoi poi = (TencentPoi)object;
                // Concatenating with an empty string turns a null name or address into the text
                // "null".
                name.setText("" + poi.getName());
                description.setText("" + poi.getAddress());
            } else if (object instanceof SuggestionResultObject.SuggestionData) {
                SuggestionResultObject.SuggestionData poi = (SuggestionResultObject.SuggestionData)object;
                name.setText("" + poi.title);
                description.setText("" + poi.address);
            }

            // Only the row at selectedIndex shows the check icon; INVISIBLE keeps the icon's
            // space, so every row keeps the same layout.
            if (position != selectedIndex) {
                select.setVisibility(View.INVISIBLE);
            } else {
                select.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

}
