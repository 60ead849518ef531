/*
 * Builds a province, city and district tree from area XML read by a SAX parser. startElement
 * creates a province or city and keeps it as the current one. Each district goes straight into the
 * current city. A city is attached to the current province only at its end tag, and a province
 * joins the result list only at its end tag. The two current-object fields are the only state
 * shared between callbacks, so elements must nest as the class comment shows. Elements are matched
 * by qName, and any other element name is ignored.
 */
package com.mivonor.lylx.app.service;

import com.mivonor.lylx.app.model.CityModel;
import com.mivonor.lylx.app.model.DistrictModel;
import com.mivonor.lylx.app.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区XML解析（SAX）：
 * &lt;province name=""&gt;&lt;city name=""&gt;&lt;district name="" zipcode=""/&gt;&lt;/city&gt;&lt;/province&gt;
 */
public class AreaXmlHandler extends DefaultHandler {

    /** 所有省 */
    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    private ProvinceModel provinceModel = new ProvinceModel();
    private CityModel cityModel = new CityModel();

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
        // Clearing here lets one handler be reused across parses. getDataList hands out this same
        // list, so a later parse empties the list an earlier caller still holds.
        provinceList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (qName.equals("province")) {
            provinceModel = new ProvinceModel();
            provinceModel.setName(attributes.getValue("name"));
            provinceModel.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            cityModel = new CityModel();
            cityModel.setName(attributes.getValue("name"));
            cityModel.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            DistrictModel districtModel = new DistrictModel(attributes.getValue("name"),
                    attributes.getValue("zipcode"));
            cityModel.getDistrictList().add(districtModel);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("city")) {
            provinceModel.getCityList().add(cityModel);
        } else if (qName.equals("province")) {
            provinceList.add(provinceModel);
        }
    }
}
