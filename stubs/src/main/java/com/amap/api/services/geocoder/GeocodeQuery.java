// Stands in for AMap search's GeocodeQuery (search jar unusable here, see GUIDE.md).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    String locationName;
    String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
