/*
 * Shows countries as labelled markers on a Google map and opens a country's video list when its
 * marker is tapped. onViewCreated checks Google Play services. If they are available, it adds a
 * SupportMapFragment whose getMapAsync calls back onMapReady and sends a CountryListRequest whose
 * callback receives this fragment; if not, it shows a notice. The map and the country list can
 * arrive in either order: onMapReady draws markers right away when countries is already filled.
 * addMarkers maps each marker id to its CountryBo for click lookup and reports how long loading
 * took since the click.
 */
package com.app.user.global.view;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.country.request.CountryListRequest;
import app.country.listener.CountryMapCallback;
import app.location.LocationUtil;
import app.net.callback.ScreenUtils2;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.user.fra.BaseFra;
import com.app.user.global.presenter.bo.CountryBo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.joyinme.cheezlive.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GlobalMapFragment extends BaseFra implements OnMapReadyCallback {

    public View rootView;
    /**
     * Read from the "global_click_time" argument and used as the start point of both reported
     * durations.
     */
    public long clickTime;
    public GoogleMap googleMap;
    /**
     * Keyed by Marker.getId, filled in addMarkers and read in the marker click listener.
     */
    public HashMap<String, CountryBo> markerCountries;
    public List<CountryBo> countries;
    public TextView noPlayServiceView;
    /**
     * Set in onMapReady; addMarkers reports the gap between this and clickTime.
     */
    public long mapReadyTime;

    /**
     * Static accessor for the fragment's mainHandler.
     */
    public static Handler getHandler(GlobalMapFragment fragment) {
        return fragment.mainHandler;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment recreates its view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_global_map, container, false);

            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

        }
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapReadyTime = System.currentTimeMillis();
        this.googleMap = googleMap;
        // Covers the case where the country list arrived before the map was ready.
        if (this.countries != null && this.countries.size() > 0) {
            this.addMarkers(this.countries);
            this.centerMap(this.countries);
        }

        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerCountries != null && markerCountries.size() > 0 && markerCountries.get(marker.getId()) != null) {
                    CountryBo country = markerCountries.get(marker.getId());
                    GlobalVideoListActivity.start(getContext(), country);
                }

                // Returning false keeps the map's default marker behaviour, which moves the camera
                // to the marker and shows its info window.
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noPlayServiceView = (TextView)rootView.findViewById(R.id.tv_no_play_service);
        // The same Play services check gates the country request below, so data is only requested
        // when a map can show it.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BloodEyeApplication.instance) == ConnectionResult.SUCCESS) {
            SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
            supportMapFragment.getMapAsync(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.map_layout, supportMapFragment);
            transaction.commitAllowingStateLoss();
        } else {
            noPlayServiceView.setVisibility(View.VISIBLE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to the current time when the argument is missing.
            clickTime = bundle.getLong("global_click_time", System.currentTimeMillis());
        }

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BloodEyeApplication.instance) == ConnectionResult.SUCCESS) {
            CountryListRequest request = new CountryListRequest(new CountryMapCallback(this));
            HttpManager.getInstance().send(request);
        }

    }

    public final void addMarkers(List<CountryBo> countries) {
        // Created lazily and never cleared, so repeated calls add to the same map.
        if (this.markerCountries == null) {
            this.markerCountries = new HashMap<>();
        }

        // googleMap is dereferenced below, so this method must run only after onMapReady has
        // stored the map.
        Iterator<CountryBo> iterator = countries.iterator();

        while(iterator.hasNext()) {
            CountryBo countryBo = iterator.next();
            MarkerOptions markerOptions = (new MarkerOptions()).position(new LatLng(countryBo.getLatitude(), countryBo.getLongitude()));
            int sort = countryBo.getSort();
            String value;
            // Ranks up to 10 use one label and higher ranks use another; for example, sort 7 fills
            // global_new_map_lives with "7 ", and sort 25 fills global_new_map_lives_superstars
            // with "25 ".
            if (sort <= 10) {
                value = BloodEyeApplication.instance.getString(R.string.global_new_map_lives, sort + " ");
            } else {
                value = BloodEyeApplication.instance.getString(R.string.global_new_map_lives_superstars, sort + " ");
            }

            // The label is drawn into a bitmap with a 14dp text size, converted to pixels.
            Bitmap bitmap = SupportHelper.createMarkerBitmap(value, -48385, -48385, -1, ScreenUtils2.dpToPx(14.0F));
            Marker marker = this.googleMap.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            this.markerCountries.put(marker.getId(), countryBo);
        }
        // For example, with a click at 1000 ms, the map ready at 1800 ms and markers finished at
        // 2500 ms, length is 800 and length2 is 1500.
        long time = this.mapReadyTime - this.clickTime;
        long totalTime = System.currentTimeMillis() - this.clickTime;
        ReportEvent kewl = new KewlReport("kewl_global_time");
        kewl.values.put("length", Long.valueOf(time));
        kewl.values.put("length2", Long.valueOf(totalTime));
        String userId = UserSession.instance.getUserId();
        // A missing user id is sent as an empty string.
        kewl.putSanitizedString("userid2", userId == null ? "" : userId);
        kewl.flush();
    }

    public final void centerMap(List<CountryBo> countries) {
        // The device's last known location takes priority over the account's country.
        Location location = LocationUtil.instance.getLastLocation();
        if (location != null) {
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            return;
        }
        // center on the country of the current account, if it is in the list
        Iterator<CountryBo> iterator = countries.iterator();
        CountryBo country;
        // Scans for the country whose short name equals the account's country code; if the list
        // runs out, country ends up null.
        do {
            if (!iterator.hasNext()) {
                country = null;
                break;
            }
            country = iterator.next();
        } while (!TextUtils.equals(country.getShortName(), UserSession.instance.getAccount().countryCode));

        if (country != null) {
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(country.getLatitude(), country.getLongitude())));
        } else {
            // A fixed coordinate is used when there is neither a location nor a matching country.
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(38.91D, -77.01D)));
        }
    }

}
