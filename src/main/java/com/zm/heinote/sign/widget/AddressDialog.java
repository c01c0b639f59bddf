/*
 * Shows a bottom-anchored, full-width dialog with three linked wheels for picking a province, a
 * city and a district, then hands the choice and the district's zipcode to a listener. The
 * constructor inflates the layout, wires listeners and fills the wheels, in that order, because
 * filling needs the views found. Data comes once from an XML asset parsed into three lookup maps
 * keyed by name. A province change resets the city wheel to its first entry and cascades into the
 * district wheel, so the four selected fields always describe the current wheel positions.
 */
package com.zm.heinote.sign.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zm.heinote.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import wheel.OnWheelChangedListener;
import wheel.WheelView;
import wheel.adapters.ArrayWheelAdapter;
import wheel.model.CityModel;
import wheel.model.DistrictModel;
import wheel.model.ProvinceModel;
import wheel.parser.XmlParserHandler;

public class AddressDialog extends AppCompatDialog implements View.OnClickListener,OnWheelChangedListener {
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private ImageView confirmButton;
    private ImageView cancelButton;

    /**
     * Province names in XML order, and the item array behind the province wheel.
     */
    private String[] provinces;
    /**
     * Each lookup is keyed by display name, so two entries with the same name share one slot and
     * the later one wins; in districtZipcodes a district name found under two cities keeps the
     * zipcode of the last one parsed.
     */
    private Map<String,String[]> provinceCities =new HashMap<>();
    private Map<String,String[]> cityDistricts =new HashMap<>();
    private Map<String,String> districtZipcodes =new HashMap<>();
    private String selectedProvince;
    private String selectedCity;
    /**
     * Start empty rather than null so a confirm before any data loads still passes strings to the
     * listener.
     */
    private String selectedDistrict="";
    private String selectedZipcode="";
    private OnAddressChosenListener listener;

    public AddressDialog(Context context) {
        super(context,R.style.custom_dialog);
        setContentView(R.layout.address_choose_layout);
        initViews();
        bindListeners();
        // Must run after initViews, since it sets adapters on the wheels found there.
        setupWheels();
    }

    private void initViews() {
        provinceWheel =(WheelView) findViewById(R.id.id_province);
        cityWheel=(WheelView) findViewById(R.id.id_city);
        districtWheel=(WheelView) findViewById(R.id.id_district);
        confirmButton = (ImageView) findViewById(R.id.btn_confirm);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);

    }

    private void bindListeners() {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setupWheels() {
        // Loads before the adapter is built because the adapter is given the provinces array
        // filled here.
        loadProvinceData();
        provinceWheel.setViewAdapter(
                new ArrayWheelAdapter<String>(getContext(), provinces));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // updateCities already ends by refreshing the districts; the call after it recomputes the
        // same district selection.
        updateCities();
        updateDistricts();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each wheel only refreshes the levels below it: provinces rebuild cities (and so
        // districts), cities rebuild districts, and a district change only updates the selected
        // district and its zipcode.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        } else if (wheel == districtWheel) {
            selectedDistrict = cityDistricts.get(selectedCity)[newValue];
            selectedZipcode = districtZipcodes.get(selectedDistrict);

        }
    }

    private void updateDistricts() {
        int cityIndex = cityWheel.getCurrentItem();
        selectedCity = provinceCities.get(selectedProvince)[cityIndex];
        String[] areas = cityDistricts.get(selectedCity);
        // A city with no district list gets a single blank entry so the wheel still has one row to
        // show.
        if (areas==null){
            areas=new String[]{""};
        }
        districtWheel.setViewAdapter(
                new ArrayWheelAdapter<String>(getContext(), areas));
        // The district wheel is reset to the top whenever the city changes, so selectedDistrict is
        // the first district of the new city.
        districtWheel.setCurrentItem(0);
        selectedDistrict = cityDistricts.get(selectedCity)[districtWheel.getCurrentItem()];
        selectedZipcode = districtZipcodes.get(selectedDistrict);
    }

    /**
     * 初始化城市选择器
     */
    private void updateCities() {
        // Moving to another province always puts the city wheel back on index 0 before districts
        // are rebuilt, so the city index used in updateDistricts stays in range for the new
        // province.
        int provinceIndex = provinceWheel.getCurrentItem();
        selectedProvince = provinces[provinceIndex];
        String[] cities = provinceCities.get(selectedProvince);
        if (cities==null){
            cities=new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), cities));
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                // With no listener set, confirm neither reports nor closes the dialog; only cancel
                // dismisses it.
                if(null != listener){
                    listener.onAddressChosen(selectedProvince,selectedCity,selectedDistrict,selectedZipcode);
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public void setListener(OnAddressChosenListener listener) {
        this.listener = listener;
    }

    /**
     * 解析省市区的XML数据
     */

    private void loadProvinceData() {
        // Parses province_data.xml from assets with SAX; XmlParserHandler builds the province,
        // city and district model tree. Any error is caught and printed, leaving the maps with
        // whatever was filled before it.
        AssetManager asset = getContext().getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler=new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel>provinceList = handler.getDataList();
            // Preselects the first province, its first city and that city's first district with
            // zipcode, so the fields hold a full address before the user moves any wheel.
            if (provinceList!=null && !provinceList.isEmpty()){
                selectedProvince=provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList!=null && !cityList.isEmpty()){
                    selectedCity = cityList.get(0).getName();
                    List<DistrictModel>districtList=cityList.get(0).getDistrictList();
                    selectedDistrict=districtList.get(0).getName();
                    selectedZipcode=districtList.get(0).getZipcode();
                }
            }

            // Flattens the model tree: provinces array by index, province name to city names, city
            // name to district names, and district name to zipcode.
            provinces =new String[provinceList.size()];
            for (int i=0;i<provinceList.size();i++){
                String provinceName = provinceList.get(i).getName();
                provinces[i]=provinceName;
                List<CityModel>cityList =provinceList.get(i).getCityList();
                String[]cities =new String[cityList.size()];
                for (int j=0;j<cityList.size();j++){
                    String cityName = cityList.get(j).getName();
                    cities[j]=cityName;
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] districtNames = new String[districtList.size()];
                    DistrictModel[] districtArray = new DistrictModel[districtList.size()];

                    for (int k=0; k<districtList.size(); k++){
                        // 遍历县级市或区数据
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        districtZipcodes.put(districtList.get(k).getName(),districtList.get(k).getZipcode());
                        districtArray[k] = districtModel;
                        districtNames[k] = districtModel.getName();
                    }
                    cityDistricts.put(cities[j],districtNames);
                }
                provinceCities.put(provinceList.get(i).getName(),cities);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        DisplayMetrics metrics=getContext().getResources().getDisplayMetrics();
        Window dialogWindow=getWindow();
        WindowManager.LayoutParams params=dialogWindow.getAttributes();
        // Stretches the dialog to the full screen width and pins it to the bottom edge; these
        // attributes are applied after super.show().
        params.width=metrics.widthPixels;
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public interface OnAddressChosenListener{
        void onAddressChosen(String province,String city,String district,String zipcode);
    }
}
