/*
 * Shows a map tab where the user picks a location to send, either the device's own fix or a point
 * tapped on the map, and posts it on EventBus as a DATA_LOCATION SendEvent. bindViews checks
 * location permissions, then setUpMap starts the MapView and requests the map asynchronously.
 * onMapReady stores the map, registers tap handling and centres on the fix that getLocation reads
 * from the network or GPS provider. Two fields carry the state: the static myLocation, refreshed
 * by getLocation and onLocationChanged and shared by every instance, and currentLatlng, set by a
 * tap, which wins over myLocation when sending or showing info. Calls that use the map need
 * onMapReady to have run first, since map starts null.
 */
package com.zalrarex.messenger.sms.ui.compound.feature;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.model.SendEvent;
import com.zalrarex.messenger.sms.ui.base.BaseFuncFragment;
import com.zalrarex.messenger.sms.ultils.PermissionManager;
import com.zalrarex.messenger.sms.view.CreateStyle;
import com.zalrarex.messenger.sms.view.CreateView;
import com.zalrarex.messenger.sms.view.CustomToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationFragment extends BaseFuncFragment implements OnMapReadyCallback, View.OnClickListener, LocationListener,GoogleMap.OnMapClickListener {
    @BindView(R.id.map)
    MapView mapView;
    GoogleMap map;
    /**
     * Static, so a fix survives this fragment being recreated and is seen by every instance; it
     * stays null until a provider reports a location.
     */
    public static Location myLocation=null;
    public  static LocationFragment getIntance()
    {
        return new LocationFragment();
    }
    /**
     * The tapped point; null means fall back to myLocation. onMapClick sets it and the my-location
     * button clears it.
     */
    LatLng currentLatlng;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    protected String getLayoutString() {
        return "fragment_location";
    }

    @Override
    protected void init() {

    }

    @Override
    protected void bindListener() {

    }

    /**
     * Builds a titleless, transparent dialog showing the address of the chosen point. The styled
     * CreateView content and CreateStyle background are tried first, and the packaged layout and
     * drawable are used if either throws. Geocoding happens inside this call, so the dialog
     * appears only after the lookup returns.
     */
    private void showInfo()
    {
        final Dialog dialog=new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialog.setContentView(new CreateView(getContext(),"dialog_show_info_map",null).getRootView());
        }catch (Exception e)
        {
            dialog.setContentView(R.layout.dialog_show_info_map);
        }

        // Both content paths must provide views with these ids, or these lookups return null.
        LinearLayout template_container=dialog.findViewById(R.id.temp_container);
        TextView info=dialog.findViewById(R.id.map_info_text);
        try {
            CreateStyle createStyle=new CreateStyle("dialog");
            template_container.setBackgroundDrawable(createStyle.creatShapeDrawable("container"));
        } catch (Exception e) {
            template_container.setBackgroundResource(R.drawable.dialog_bg);
        }

        // Same precedence as sending: tapped point, then device fix, then the fixed "Unknow!"
        // text. An empty string from the geocoder shows a blank line.
        if (currentLatlng!=null)
        {
            info.setText(getLocationNameFromPosition(currentLatlng));
        }else if (myLocation!=null)
            info.setText(getLocationNameFromPosition(new LatLng(myLocation.getLatitude(),myLocation.getLongitude())));
        else info.setText("Unknow!");
        dialog.show();

    }
    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        // Only when askPermission returns true is map assigned; otherwise it stays null and the
        // my-location button does nothing.
        if (PermissionManager.getIntance().askPermission(this,getContext(),new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}))
        {
            map=googleMap;
            map.setMyLocationEnabled(true);
            // The built-in button is hidden because the layout's map_mylocation button, handled in
            // onClick, recentres the camera and also clears the tapped marker.
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setOnMapClickListener(this);
            getLocation();

            Log.e("ooooooooooooooooo",myLocation+"/"+map);
            // If no fix exists yet the camera stays where it is; onLocationChanged later stores
            // new fixes but never moves the camera.
            if (myLocation!=null)
                moveLocation(new LatLng(myLocation.getLatitude(),myLocation.getLongitude()),15);

        }



    }

    @Override
    protected void bindViews(View view) {
        // When permission is not yet held, setUpMap runs from onRequestPermissionsResult once the
        // user grants it.
        if (PermissionManager.getIntance().askPermission(this,getContext(),new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}))
           setUpMap();


    }
    private void setUpMap()
    {

        // MapView needs the host lifecycle forwarded by hand; onResume is called straight away so
        // the map draws, and getMapAsync later calls onMapReady on this fragment.
        mapView.onCreate(saveInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    private void moveLocation(LatLng latLng, float zoom)
    {
        Log.e("oooooooooooooooooo","camera zom run");
        // Zoom 15 with tilt 0 and bearing 0 gives a flat, north-up, street-level view. map must be
        // non-null here.
        CameraPosition cameraPosition=new CameraPosition(latLng,zoom,0,0);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        isCameraMove=false;

    }
    boolean isCameraMove=true;

    @Override
    @OnClick({R.id.map_send,R.id.map_mylocation,R.id.map_info})
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.map_send:
            {
                // Sending needs some position; with neither a tap nor a fix the user is told to
                // retry and nothing is posted.
                if (currentLatlng==null&&myLocation==null)
                {
                    CustomToast.getIntance().make("Can't get location, please try again latter!");
                    return;
                }
                LatLng latLng;
                if (currentLatlng!=null)
                    latLng=currentLatlng;
                else  latLng=new LatLng(myLocation.getLatitude(),myLocation.getLongitude());
                // Posting does not wait for a result; whichever subscriber handles SendEvent does
                // the actual sending.
                EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_LOCATION,latLng));
            }
            break;
            case R.id.map_mylocation:
            {
                // Clearing removes the tapped marker. Resetting currentLatlng makes send and info
                // use the device fix again. Before the map is ready there is nothing to move.
                if (map == null) break;
                map.clear();
                currentLatlng=null;
                if (myLocation!=null)
                    moveLocation(new LatLng(myLocation.getLatitude(),myLocation.getLongitude()),15F);
            }
            break;
            case R.id.map_info:
            {
                // A second getLocation call gives the providers another chance to have a last
                // known fix before giving up.
                if (currentLatlng==null&&myLocation==null)
                    getLocation();
                if (currentLatlng==null&&myLocation==null)
                {
                    CustomToast.getIntance().make("Can't get location, please try again latter!");
                    return;
                }
                else
                    showInfo();
            }
            break;
        }
    }
    /**
     * Reads a fix into myLocation and registers this fragment for updates. The network provider is
     * tried first; GPS is tried only if myLocation is still null afterwards. With both providers
     * off, myLocation is left unchanged. getLastKnownLocation may return null, and that null
     * replaces any earlier value. Any exception, such as a SecurityException, is logged and
     * swallowed, so callers only see whether myLocation became non-null.
     */
    public void getLocation()
    {
        try {
            LocationManager locationManager=(LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);

            boolean isGPSOn=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkOn=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSOn&&!isNetworkOn)
            {
                // do nothing;
            }else {
                if (isNetworkOn)
                {
                    // check per
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // do nothing
                        return;
                    }
                    // Updates arrive in onLocationChanged no more often than every 100 ms and only
                    // after a move of at least 100 metres.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,100,100,this);
                    Log.d("Network","Network");
                    if (locationManager!=null)
                    {
                        myLocation=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        Log.e("networdLocation",myLocation+"");
                    }
                }
                if (isGPSOn&&myLocation==null)
                {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,100,100,this);
                    Log.d("GPS Enabled","GPS Enabled");
                    if (locationManager!=null)
                    {
                        myLocation=locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        Log.e("gps location",myLocation+"");
                    }
                }
            }


        }catch (Exception e)
        {
            Log.e("errrrrrr location",e.toString()+"");
        }

    }

    @Override
    public void onDestroy() {
        // the location updates and the map end with the tab
        ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("ooooooooooo","location change");
        myLocation=location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing first keeps at most one marker on the map, matching the single currentLatlng.
        map.clear();
        currentLatlng=latLng;
        createMaker(latLng);

    }
    private Marker createMaker(LatLng latLng)
    {
        MarkerOptions options=new MarkerOptions();
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        options.position(latLng);
        // The marker title is the geocoded address, which may be empty.
        options.title(getLocationNameFromPosition(latLng));
        Log.e("ooooooooooooooo","map click"+latLng.toString()+"/"+getLocationNameFromPosition(latLng));
        return  map.addMarker(options);

    }
    private String getLocationNameFromPosition(LatLng latLng)
    {
        Geocoder geocoder=new Geocoder(getContext());
        String loc="";
        try {
            List<Address> addresses=geocoder.getFromLocation(latLng.latitude,latLng.longitude,1);
            if (addresses.size()==1)
            {
                Address address=addresses.get(0);
                loc=address.getAddressLine(0);
                String city=address.getAddressLine(1);
                String state=address.getAddressLine(2);
                if (city!=null)
                    loc+=","+city;
                if (state!=null)
                    loc+=","+state;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return loc;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial shows the error toast and stops; only when every result is granted, or the
        // array is empty, does setUpMap run. The request code is not checked.
        for (int p:grantResults) {
            if (p!= PackageManager.PERMISSION_GRANTED)
            {
                CustomToast.getIntance().make(getString(R.string.error_get_permission_location));
                return;
            }
        }
        setUpMap();
    }
}
