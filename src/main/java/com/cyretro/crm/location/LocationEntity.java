/*
 * Plain holder that pairs a location's display name with its ID; the adapter and
 * ChooseLocationActivity read only the name, which is shown, filtered and returned as the result.
 */
package com.cyretro.crm.location;

/**
 * Entity location
 */
public class LocationEntity {
    private String LocationName;
    private String LocationID;

    public LocationEntity(String locationName, String locationID) {
        LocationName = locationName;
        LocationID = locationID;
    }

    /**
     * Leaves both fields null.
     */
    public LocationEntity(){}

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String locationID) {
        LocationID = locationID;
    }
}
