/*
 * Shows a dialog with three linked wheels for choosing a province, a city and an area, whose names
 * and codes come from JSON asset files. initProvince fills the province arrays, from the supplied
 * list or from geo/provincelist. It then loads the cities of the first province and the areas of
 * the first city, so every wheel has data before its adapter is built. Turning the province wheel
 * reloads both lower wheels, and turning the city wheel reloads only the areas; each reloaded
 * wheel is reset to its first item. Confirm joins the three selected names into one string and
 * passes it to the callback.
 */
package com.lorsabex.silvereasyloan.ui.view.wheel;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brataro.common.utils.ParseJsonCommon;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.entity.AreaInfo;
import com.lorsabex.silvereasyloan.ui.utils.AssetsUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaListPicker extends MyDialog {
    public Context mContext;
    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_area;
    /**
     * Names and codes are parallel arrays: provinceCode[i] is the code of provinceName[i], and
     * that code picks the next asset file to load. cityName and cityCode pair the same way, while
     * areas keep only names.
     */
    public String[] provinceName;
    public String[] provinceCode;
    public String[] cityName;
    public String[] cityCode;
    public String[] areaName;
    private List<Object> provinceListData = new ArrayList<Object>();

    public CallBackDialog callBackDialog;

    public AreaListPicker(Context context) {
        super(context);
        mContext = context;
        // open() in MyDialog reads layoutId, so every constructor sets it through this one.
        layoutId = R.layout.wheel_area_list;
    }

    public AreaListPicker(Context context, CallBackDialog _callBackDialog) {
        this(context);
        mContext = context;
        callBackDialog = _callBackDialog;
    }

    public AreaListPicker(Context context, List<Object> _provinceData, CallBackDialog _callBackDialog) {
        this(context);
        mContext = context;
        callBackDialog = _callBackDialog;
        // If this list is null or empty, initProvince loads the asset file instead; any elements
        // supplied must be AreaInfo, because they are cast.
        provinceListData = _provinceData;
    }

    public interface CallBackDialog {
        void calBackDialog(String address);
    }

    @Override
    public void initSetting(Window window) {
        // Must run before the adapters below are built, because they read the arrays it fills.
        initProvince("geo/provincelist");

        wv_province = (WheelView) window.findViewById(R.id.province);
        wv_province.setAdapter(new ArrayWheelAdapter<String>(provinceName));
        wv_province.setCyclic(false);

        wv_city = (WheelView) window.findViewById(R.id.city);
        wv_city.setAdapter(new ArrayWheelAdapter<String>(cityName));
        wv_city.setCyclic(false);

        wv_area = (WheelView) window.findViewById(R.id.area);
        wv_area.setAdapter(new ArrayWheelAdapter<String>(areaName));
        wv_area.setCyclic(false);


        OnWheelChangedListener wheelListener_province = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Order matters here: initCity replaces cityCode before initArea reads
                // cityCode[0], so the areas shown belong to the first city of the newly chosen
                // province.
                initCity("geo/citylist_" + provinceCode[newValue]);
                wv_city.setAdapter(new ArrayWheelAdapter<String>(cityName));
                wv_city.setCurrentItem(0);

                initArea("geo/arealist_" + cityCode[0]);
                wv_area.setAdapter(new ArrayWheelAdapter<String>(areaName));
                wv_area.setCurrentItem(0);
            }
        };

        OnWheelChangedListener wheelListener_city = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initArea("geo/arealist_" + cityCode[newValue]);
                wv_area.setAdapter(new ArrayWheelAdapter<String>(areaName));
                wv_area.setCurrentItem(0);
            }
        };

        wv_province.addChangingListener(wheelListener_province);
        wv_city.addChangingListener(wheelListener_city);

        // Scales an 18-unit size by the screen density ratio; a ratio of 1.5 gives 27.
        int textSize = (int) (18 * MyApp.screenDensityRatio);
        wv_province.TEXT_SIZE = textSize;
        wv_city.TEXT_SIZE = textSize;
        wv_area.TEXT_SIZE = textSize;

        TextView btn_sure = (TextView) window.findViewById(R.id.btn_datetime_sure);
        TextView btn_cancel = (TextView) window.findViewById(R.id.btn_datetime_cancel);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = provinceName[wv_province.getCurrentItem()] + cityName[wv_city.getCurrentItem()] + areaName[wv_area.getCurrentItem()];
                // When the province and city have the same name, the province is dropped, so
                // province A, city A and area B give AB rather than AAB.
                if (provinceName[wv_province.getCurrentItem()].equals(cityName[wv_city.getCurrentItem()])) {
                    address = cityName[wv_city.getCurrentItem()] + areaName[wv_area.getCurrentItem()];
                }

                if (callBackDialog != null) {
                    callBackDialog.calBackDialog(address);
                }
                close();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Rebuilds areaName from the given asset path; callers then set a new adapter so that the
     * wheel shows the new array.
     */
    private void initArea(String url) {
        String areaJsonStr = AssetsUtil.getJsonFromAssetsFile(mContext, url);
        List<Object> areaListData = ParseJsonCommon.parseArrayJson(areaJsonStr, AreaInfo.class);
        int areaCount = areaListData.size();
        areaName = new String[areaCount];
        for (int i = 0; i < areaCount; i++) {
            AreaInfo bean = (AreaInfo) areaListData.get(i);
            areaName[i] = bean.getName();
        }
    }

    private void initCity(String url) {
        String cityJsonStr = AssetsUtil.getJsonFromAssetsFile(mContext, url);
        List<Object> cityListData = ParseJsonCommon.parseArrayJson(cityJsonStr, AreaInfo.class);
        int cityCount = cityListData.size();
        cityName = new String[cityCount];
        cityCode = new String[cityCount];
        for (int i = 0; i < cityCount; i++) {
            AreaInfo bean = (AreaInfo) cityListData.get(i);
            cityName[i] = bean.getName();
            cityCode[i] = bean.getCode();
        }
    }

    private void initProvince(String url) {
        // Load the province list from assets when none was supplied
        if (provinceListData == null || provinceListData.isEmpty()) {
            String provinceJsonStr = AssetsUtil.getJsonFromAssetsFile(mContext, url);
            provinceListData = ParseJsonCommon.parseArrayJson(provinceJsonStr, AreaInfo.class);
        }
        int provinceCount = provinceListData.size();
        provinceName = new String[provinceCount];
        provinceCode = new String[provinceCount];
        for (int i = 0; i < provinceCount; i++) {
            AreaInfo bean = (AreaInfo) provinceListData.get(i);
            provinceName[i] = bean.getName();
            provinceCode[i] = bean.getCode();
        }


        // Each list must hold at least one entry, because the first province code and the first
        // city code are read directly to preload the lower wheels.
        initCity("geo/citylist_" + provinceCode[0]);
        initArea("geo/arealist_" + cityCode[0]);
    }
}
