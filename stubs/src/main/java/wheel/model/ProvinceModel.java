// Stand-in for the bundled wheel demo ProvinceModel.
package wheel.model;

import java.util.ArrayList;
import java.util.List;

public class ProvinceModel {
    private final String name;
    private final List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
