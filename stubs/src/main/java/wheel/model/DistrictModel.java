// Stand-in for the bundled wheel demo DistrictModel.
package wheel.model;

public class DistrictModel {
    private final String name;
    private final String zipcode;

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }
}
