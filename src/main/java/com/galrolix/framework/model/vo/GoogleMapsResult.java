/*
 * Turns a parsed geocoding response into app Location objects. Gson fills the public fields, and
 * the SerializedName annotations map the snake_case JSON keys. Each result item converts itself in
 * toLocation: it copies the formatted address and coordinates, then walks the address components
 * by type. The outer methods only decide which items to convert, using each item's own type tags:
 * street-level ("street_address" or "route"), city-level ("locality"), or both. getLocation takes
 * just the first result.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.activity.SelectLocationActivity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapsResult {

    /**
     * Filled by deserialization. getLocation handles a null or empty list, while the list methods
     * iterate it directly.
     */
    public List<MapsResultItem> results;

    /**
     * Returns null when there are no results; otherwise only the first item is converted and any
     * others are ignored.
     */
    public com.galrolix.framework.model.vo.Location getLocation() {
        com.galrolix.framework.model.vo.Location loc = null;
        if (this.results != null && !this.results.isEmpty()) {
            MapsResultItem result = this.results.get(0);
            loc = result.toLocation();
        }
        return loc;
    }

    public List<com.galrolix.framework.model.vo.Location> toLocationList() {
        List<com.galrolix.framework.model.vo.Location> geoPoints = new ArrayList<com.galrolix.framework.model.vo.Location>();
        // Every item is converted, keeping the response order.
        for (MapsResultItem item : this.results) {
            geoPoints.add(item.toLocation());
        }
        return geoPoints;
    }

    public List<Location> toAddressLocationList() {
        List<com.galrolix.framework.model.vo.Location> geoPoints = new ArrayList<com.galrolix.framework.model.vo.Location>();
        // The break after the first matching type adds an item only once, even when it is tagged
        // both street_address and route.
        for (MapsResultItem item : this.results) {
            for (String type : item.types) {
                if ((type.equals("street_address")) || (type.equals("route"))) {
                    geoPoints.add(item.toLocation());
                    break;
                }
            }
        }
        return geoPoints;
    }

    /**
     * An item's own type tags and its address components are separate lists. So a locality-tagged
     * item is kept only if conversion also found a locality component, which sets the city.
     */
    public List<Location> toCitiesLocationList() {
        List<com.galrolix.framework.model.vo.Location> geoPoints = new ArrayList<com.galrolix.framework.model.vo.Location>();
        for (MapsResultItem item : this.results) {
            boolean isCity = false;
            for (String type : item.types) {
                if (type.equals("locality")) {
                    isCity = true;
                    break;
                }
            }
            if (isCity) {
                com.galrolix.framework.model.vo.Location itemLoc = item.toLocation();
                if (itemLoc.getCity() != null) {
                    geoPoints.add(itemLoc);
                }
            }
        }
        return geoPoints;
    }

    /**
     * Same selections as the methods above, chosen by the key, but items with null types are
     * skipped. For example, an item tagged ["locality"] whose components have no locality is
     * dropped under CITIES_ONLY, because its city is null. Under STREETS_AND_CITIES the same item
     * is kept, since that case does not check the city.
     */
    public List<Location> filterResults(SelectLocationActivity.GeocodingFilterKey geocodingFilterKey) {
        List<Location> geoPoints = new ArrayList<Location>();
        for (MapsResultItem item : this.results) {
            if (item.types == null) {
                continue;
            }
            switch (geocodingFilterKey) {
                case STREETS_ONLY:
                    if ((item.types.contains("street_address")) || (item.types.contains("route"))) {
                        geoPoints.add(item.toLocation());
                    }
                    break;
                case CITIES_ONLY:
                    if (item.types.contains("locality")) {
                        Location itemLoc = item.toLocation();
                        if (itemLoc.getCity() != null) {
                            geoPoints.add(itemLoc);
                        }
                    }
                    break;
                case STREETS_AND_CITIES:
                    if ((item.types.contains("street_address")) || (item.types.contains("route"))
                            || (item.types.contains("locality"))) {
                        geoPoints.add(item.toLocation());
                    }
                    break;
                default:
                    // NONE keeps no results
                    break;
            }
        }
        return geoPoints;
    }

    public static class MapsResultItem {

        @SerializedName(value = "formatted_address")
        public String formattedAddress;

        public List<String> types;

        @SerializedName(value = "address_components")
        public List<AddressComponent> addressComponents;

        /**
         * One component of an address; its types decide which Location field receives its long and
         * short names.
         */
        public static class AddressComponent {

            @SerializedName(value = "long_name")
            public String longName;

            @SerializedName(value = "short_name")
            public String shortName;

            public List<String> types;

        }

        public MapsResultItem.Geometry geometry;

        /**
         * Expects geometry and geometry.location to be set, because the Float coordinates are
         * unboxed and widened to double straight away. The formatted address becomes the query.
         */
        public com.galrolix.framework.model.vo.Location toLocation() {
            com.galrolix.framework.model.vo.Location loc = new com.galrolix.framework.model.vo.Location();
            loc.setQuery(formattedAddress);

            loc.setLatitude(geometry.location.lat);
            loc.setLongitude(geometry.location.lng);

            // Without components, only the query and the coordinates are filled.
            if ((this.addressComponents == null) || (this.addressComponents.isEmpty())) {
                return loc;
            }

            String route = "";
            String number = "";

            for (MapsResultItem.AddressComponent component : this.addressComponents) {
                if ((component.types == null) || (component.types.isEmpty())) {
                    continue;
                }
                // A component can carry several types, and each recognised one is applied. A later
                // component of the same type overwrites the value set by an earlier one.
                for (String type : component.types) {
                    if (type.equals("postal_code")) {
                        loc.setPostalCode(component.longName);
                    } else if (type.equals("country")) {
                        loc.setCountry(component.longName);
                        loc.setCountryCode(component.shortName);
                    } else if (type.equals("administrative_area_level_1")) {
                        loc.setArea1(component.longName);
                        loc.setArea1Code(component.shortName);
                    } else if (type.equals("administrative_area_level_2")) {
                        loc.setArea2(component.longName);
                        loc.setArea2Code(component.shortName);
                    } else if (type.equals("locality")) {
                        loc.setCity(component.longName);

                    } else if (type.equals("route")) {
                        route = component.longName;
                    } else if (type.equals("street_number")) {
                        number = component.longName;
                    }
                }
            }
            // The address is set only when a route was found. Route "Main St" with number "12"
            // gives "12, Main St"; a number without a route sets no address.
            if (!route.equals("")) {
                if (number.equals("")) {
                    loc.setAddress(route);
                } else {
                    loc.setAddress(number + ", " + route);
                }
            }

            return loc;
        }

        public static class Geometry {

            public Geometry.Location location;

            public static class Location {

                public Float lat;

                public Float lng;
            }
        }
    }
}
