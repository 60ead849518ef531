/*
 * Builds the province, city and district name tables for an address picker. init first reads a
 * cached AreaAddressPOJO from address.json in the app files directory. If that is missing or has
 * no address list, it parses the bundled province_data.xml asset instead. Both paths fill
 * provinceNames in source order, areaSubAreas from province name to city names, and subAreaNames
 * from city name to district names. Only the XML path also fills districtZipcodes and the
 * selected* defaults, so callers read these public fields after init returns.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;
import android.content.res.AssetManager;

import com.mivonor.lylx.app.model.CityModel;
import com.mivonor.lylx.app.model.DistrictModel;
import com.mivonor.lylx.app.model.ProvinceModel;
import com.mivonor.lylx.app.pojo.AreaAddressPOJO;
import com.mivonor.lylx.app.pojo.AreaAddressPOJO.AddressBean;
import com.mivonor.lylx.app.pojo.AreaAddressPOJO.AddressBean.SubAreaListBeanX;
import com.mivonor.lylx.app.pojo.AreaAddressPOJO.AddressBean.SubAreaListBeanX.SubAreaListBean;
import com.mivonor.lylx.app.service.AreaXmlHandler;
import com.mivonor.lylx.app.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 省市区地址数据加载：优先读取缓存的地址文件，否则解析内置的XML数据
 * 
 */
public class AreaDataLoader {

    /**
     * Null until the XML path picks the first province; the cache path never assigns it.
     */
    public String selectedProvince;
    public String selectedCity;
    public String[] provinceNames;
    /**
     * Province name to its city names, in source order; a repeated province name keeps only the
     * last array written.
     */
    public Map<String, String[]> areaSubAreas = new HashMap<String, String[]>();
    /**
     * City name to its district names; a city name that appears under two provinces keeps only the
     * array written last.
     */
    public Map<String, String[]> subAreaNames = new HashMap<String, String[]>();
    /**
     * District name to zipcode, filled only when loading from XML; a district name repeated in two
     * cities keeps the later zipcode.
     */
    public Map<String, String> districtZipcodes = new HashMap<String, String>();
    /**
     * Starts as an empty string rather than null and is replaced only by the XML path's first
     * district.
     */
    public String selectedDistrict = "";
    public String selectedZipcode = "";
    /**
     * The object read back from the cache file; it stays null when the file cannot be read, which
     * sends init to the XML path.
     */
    private AreaAddressPOJO addressPOJO;
    
    public void init(Context context) {
        String cacheFile =
                FileUtils.getFilesDirPath(context) + "address.json";
        // The cast assumes the file holds a serialized AreaAddressPOJO; a null result is handled
        // by the check below.
        addressPOJO = (AreaAddressPOJO) FileUtils.readObjectFromFile(new File(cacheFile));

        // Falls back to the asset when there is no cached object or it carries no address list, so
        // the tables are always built from one source.
        if (addressPOJO == null || addressPOJO.getAddress() == null) {
            loadProvinceXml(context);
        } else {
            ArrayList<AddressBean> addressBeans = addressPOJO.getAddress();
            int provinceNumber = addressBeans == null ? 0 : addressBeans.size();
            // With zero provinces provinceNames keeps its previous value, and the loop below does
            // not run.
            if (provinceNumber > 0) {
                provinceNames = new String[provinceNumber];
            }

            // provinceNames[i] and the i-th province's map entry are filled in the same pass, so
            // array order matches the cached list order.
            for (int i = 0; i < provinceNumber; i++) {
                AddressBean addressBean = addressBeans.get(i);
                String provinceName = addressBean.getAreaName();
                provinceNames[i] = provinceName;
                
                // 城市集合
                int cityNumber = addressBean.getSubAreaList().size();
                String[] subCityNames = new String[cityNumber];
                for (int j = 0; j < cityNumber; j++) {
                    SubAreaListBeanX cityBean = addressBean.getSubAreaList().get(j);
                    String cityName = cityBean.getAreaName();
                    subCityNames[j] = cityName;
                    
                    // 区集合
                    int areaNumber = cityBean.getSubAreaList().size();
                    String[] subAreaNameArr = new String[areaNumber];
                    for (int k = 0; k < areaNumber; k++) {
                        SubAreaListBean areaBean = cityBean.getSubAreaList().get(k);
                        String areaName = areaBean.getAreaName();
                        subAreaNameArr[k] = areaName;
                    }
                    // Keyed by city name only, so this overwrites any earlier city with the same
                    // name.
                    subAreaNames.put(cityName, subAreaNameArr);
                }

                areaSubAreas.put(provinceName, subCityNames);
            }
        }
    }
    
    /**
     * Parses the asset with SAX and copies the handler's model list into the same three tables. It
     * also sets the selected* defaults and fills districtZipcodes.
     */
    private void loadProvinceXml(Context context) {
        /**
         * 解析省市区的XML数据
         */
        AssetManager asset = context.getAssets();
        InputStream input = null;
        try {
            input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            AreaXmlHandler xmlHandler = new AreaXmlHandler();
            // The handler collects ProvinceModel objects during parsing; getDataList is read only
            // after parse returns.
            parser.parse(input, xmlHandler);
            input.close();

            // 获取解析出来的数据
            List<ProvinceModel> provinceList = xmlHandler.getDataList();

            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                // Defaults come from the first province, its first city and that city's first
                // district, in document order.
                selectedProvince = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    selectedDistrict = districtList.get(0).getName();
                    selectedZipcode = districtList.get(0).getZipcode();
                }
            }
            
            // Sized to the parsed province count, so provinceNames[i] lines up with
            // provinceList.get(i).
            provinceNames = new String[provinceList.size()];

            // * 遍历所有省的数据
            for (int i = 0; i < provinceList.size(); i++) {
                provinceNames[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];

                // * 遍历省下面的所有市的数据
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];

                    // * 遍历市下面所有区/县的数据
                    for (int k = 0; k < districtList.size(); k++) {
                        // 区/县对应的邮编，保存到districtZipcodes
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(),
                                districtList.get(k).getZipcode());
                        // Every district's zipcode is recorded, keyed by district name alone.
                        districtZipcodes.put(districtList.get(k).getName(), districtList.get(k)
                                .getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = distrinctArray[k].getName();
                    }
                    // 区/县列表
                    subAreaNames.put(cityNames[j], distrinctNameArray);
                }
                // 市列表
                areaSubAreas.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
