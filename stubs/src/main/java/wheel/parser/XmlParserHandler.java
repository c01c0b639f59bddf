// Stand-in for the bundled wheel demo XmlParserHandler: SAX parse of
// <root><province name=".."><city name=".."><district name=".." zipcode=".."/></city></province></root>.
package wheel.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

import wheel.model.CityModel;
import wheel.model.DistrictModel;
import wheel.model.ProvinceModel;

public class XmlParserHandler extends DefaultHandler {
    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = qName == null || qName.isEmpty() ? localName : qName;
        String name = attributes.getValue("name");
        if ("province".equals(tag)) {
            province = new ProvinceModel(name);
            provinceList.add(province);
        } else if ("city".equals(tag)) {
            city = new CityModel(name);
            province.getCityList().add(city);
        } else if ("district".equals(tag)) {
            city.getDistrictList().add(new DistrictModel(name, attributes.getValue("zipcode")));
        }
    }
}
