/*
 * Wraps the Baidu location SDK: getLocation stores a callback, then configures and starts a
 * LocationClient and asks it for one fix right away. The listener turns each result into address
 * text, built from province down to street number, and passes it to the callback together with the
 * raw BDLocation. Periodic updates go on until stopLocationListener is called, and each
 * getLocation call creates a new client.
 */
package com.lorsabex.silvereasyloan.ui.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class InitLocation {

    private LocationClient mLocClient = null;
    private MyLocationListenner myLocationListener = null;
    private InitLocationText initLocationText;

    public void getLocation(Context context, InitLocationText _initLocationText) {
        // The callback is stored before the client starts, because results can arrive as soon as
        // it is running.
        initLocationText = _initLocationText;
        this.initLocation(context);
    }

    private void initLocation(Context context) {
        mLocClient = new LocationClient(context);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        // 600000 ms gives one periodic request every 10 minutes.
        option.setScanSpan(600000);// 设置发起定位请求的间隔时间，单位毫秒
        option.disableCache(true);// 禁止启用缓存定位
        option.setPoiNumber(5); // 最多返回POI个数
        option.setPoiDistance(3000); // poi查询距离
        option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

        this.mLocClient.setLocOption(option);
        // 注册位置监听器
        myLocationListener = new MyLocationListenner();
        this.mLocClient.registerLocationListener(myLocationListener);

        this.mLocClient.start();
        // The one-off request is made only if start() has reported the client as started.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();// 请求一次坐标
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        public void onReceivePoi(BDLocation location) {

        }

        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Parts are joined with no separator and null parts are skipped, so a result with
                // no address fields still reaches the callback as "".
                StringBuffer sb = new StringBuffer();

                if (location.getProvince() != null) {
                    sb.append(location.getProvince());
                }
                if (location.getCity() != null) {
                    sb.append(location.getCity());
                }
                if (location.getDistrict() != null) {
                    sb.append(location.getDistrict());
                }
                if (location.getStreet() != null) {
                    sb.append(location.getStreet());
                }
                if (location.getStreetNumber() != null) {
                    sb.append(location.getStreetNumber());
                }
                initLocationText.initLocationText(sb.toString(), location);
            }
        }
    }

    /**
     * 停止定位
     */
    public void stopLocationListener() {
        // Does nothing if getLocation was never called; only the most recently created client is
        // stopped.
        if (this.mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myLocationListener);
        }
    }

    /**
     * Callers implement this interface to receive each location result.
     */
    public interface InitLocationText {
        public void initLocationText(String address, BDLocation location);
    }

}
