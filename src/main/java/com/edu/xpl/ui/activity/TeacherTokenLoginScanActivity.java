/*
 * Logs in by scanning a QR code, and attaches the device's location to the request. A successful
 * scan asks for fine and coarse location permission, and only when both are granted does
 * requestLocation run. requestLocation submits at once if a last-known location is cached, and
 * also registers a network-provider listener that submits again on each update. submitLogin sends
 * the scanned text, the stored UID and BMID, the coordinates, the value loaded by ScanHelper and
 * the Wi-Fi SSID, then finishes on success. The camera runs between onStart and onStop, and the
 * location listener is removed when the activity is destroyed.
 */
package com.edu.xpl.ui.activity;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.RequiresPermission;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import app.base.BaseActivity;
import app.event.PermissionDialogHandler;
import app.event.ScanHelper;

import com.edu.xpl.R;
import com.edu.xpl.http.model.HttpData;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.hjq.http.EasyHttp;
import com.hjq.permissions.XXPermissions;
import common.util.AppUtils;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 *  机构扫码登录页
 */
public final class TeacherTokenLoginScanActivity extends BaseActivity
        implements QRCodeView.Delegate {
    /**
     * Set by the ScanHelper callback in initData; it stays null if loading has not finished or has
     * failed, and is sent as the fifth login parameter.
     */
    private String scanResult;
    private ZBarView scanView;

    /**
     * Assigned only in requestLocation, so it is non-null whenever locationListener is non-null.
     */
    private LocationManager locationManager;
    /** The listener of the latest scan; removed at the next scan and at destroy. */
    private LocationListener locationListener;
    @Override
    public int getLayoutId() {
        return R.layout.teacher_scan_activity;
    }

    @Override
    public void initView() {
        scanView = findViewById(R.id.zbarview);
        // Sends scan results and camera errors back to this activity.
        scanView.setDelegate(this);

    }
    @Override
    public void initData() {
        // onError is empty, so on failure scanResult stays null.
        ScanHelper.load(new ScanHelper.Callback() {
            @Override
            public void onSuccess(String data) {
                scanResult = data;
            }
            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void onDestroy() {
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // The scanner view is released before super.onDestroy.
        scanView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the camera and recognition each time the screen becomes visible; onStop stops the
        // camera again.
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // 申请定位权限，授权后定位并提交登录
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new PermissionDialogHandler() {
                    @Override
                    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
                    public void onGranted(List<String> permissions, boolean all) {
                        // Both permissions must be granted; a partial grant only shows a toast
                        // asking the user to enable location.
                        if (all) {
                            requestLocation(result);
                        } else {
                            toast("请打开定位权限，然后退出APP重试！");
                        }
                    }
                });
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        toast("相机损坏！请检查相机是否正常工作！");
        // Ends the screen, because scanning cannot work without the camera.
        finish();
    }

    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    private void requestLocation(String result) {

        // The last-known lookup tries GPS first and then network, but live updates below always
        // use the network provider.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String provider = LocationManager.NETWORK_PROVIDER;
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // A cached fix submits the login at once, and the listener below can submit it again.
        if(location != null){
            double longitude = location.getLongitude();//经度
            double latitude = location.getLatitude();//纬度
            System.out.println("经度："+longitude+"\n"+"纬度："+latitude);
            submitLogin(result,longitude,latitude);

        }
        // Removes the listener from an earlier scan so that repeated scans do not stack listeners.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // 注册位置监听器，每秒更新一次，或者最小位移变化超过1米时更新；
        locationManager.requestLocationUpdates(provider, 1000, 1, locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                double longitude = location.getLongitude();//经度
                double latitude = location.getLatitude();//纬度
                submitLogin(result,longitude,latitude);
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
        });
    }

    private void submitLogin(String result,double longitude,double latitude) {
        // Longitude comes first; for example, 116.4 and 39.9 give "116.4,39.9".
        String lngLat = longitude+","+latitude;

        // The API reads its parameters by position: scanned text, UID, BMID, coordinates,
        // scanResult, SSID.
        ArrayList<String> params = new ArrayList<>();
        params.clear();
        params.add(result);
        params.add(SPStaticUtils.getString("LOGIN_UID"));
        params.add(SPStaticUtils.getString("LOGIN_BMID"));

        params.add(lngLat);
        params.add(scanResult);
        params.add(NetworkUtils.getSSID());
        ((GetRequest) AppUtils.applyApi("JobProcess.UserScanQRcodeLoginNew", params, EasyHttp.get(this)))
                .request(new HttpCallback<HttpData<Object>>(this) {
            @Override
            public void onSucceed(HttpData<Object> data) {
                // Only a success flag closes the screen; otherwise it stays open, and later
                // location updates may submit again.
                if (data.isSuccess()) {
                    toast("授权登录成功");
                    // Finishing leads to onDestroy, which removes the listener and stops further
                    // submissions.
                    finish();
                }
            }
        });
    }

}
