/*
 * Provides helpers for the map screens. It builds and caches marker icons, measures distances and
 * computes bounds around profile locations. It also lists country names from the platform locales
 * and tests whether a visible map region stays close to a main region. Each marker icon is
 * rendered once from a custom marker view into a bitmap and then reused, keyed by profile type or
 * by cluster size, with a separate cache for clusters whose profiles share one position. The
 * caches belong to the shared lazily created instance; the public constructor also allows separate
 * instances, each with empty caches.
 */
package com.galrolix.framework.model;

import android.graphics.Color;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galrolix.framework.component.MapCustomMarkerView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.ViewTools;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapModel {

    private Map<String, BitmapDescriptor> profileTypeMarkerBitmapDescriptors;
    private SparseArray<BitmapDescriptor> clusteringMarkerBitmapDescriptors;
    private SparseArray<BitmapDescriptor> clusteringSamePositionMarkerBitmapDescriptors;

    private static MapModel _instance;

    public MapModel() {
        profileTypeMarkerBitmapDescriptors = new HashMap<String, BitmapDescriptor>();
        clusteringMarkerBitmapDescriptors = new SparseArray<BitmapDescriptor>();
        clusteringSamePositionMarkerBitmapDescriptors = new SparseArray<BitmapDescriptor>();
    }

    public static MapModel getInstance() {
        if (_instance == null) {
            _instance = new MapModel();
        }
        return _instance;
    }

    /**
     * Values above 1000 metres become whole kilometres by integer division, which truncates: 1999
     * gives 1 km, while exactly 1000 stays 1000 m. Null input returns null.
     */
    public String getDistanceFormatted(Long distance) {
        if (distance == null) {
            return null;
        } else if (distance > 1000) {
            return (distance / 1000) + " km";
        } else {
            return distance + " m";
        }
    }

    /**
     * Icons are cached per profile type for the life of this instance, so later changes to the
     * configured picto or colour do not show once an icon is cached. The profile type must have a
     * configuration, because its fields are read with no null check.
     */
    public BitmapDescriptor getMarkerBitmapDescriptorForProfileType(FragmentActivity context, String profileType) {
        BitmapDescriptor bitmapDescriptor;
        if (profileTypeMarkerBitmapDescriptors.containsKey(profileType)) {
            bitmapDescriptor = profileTypeMarkerBitmapDescriptors.get(profileType);
        } else {
            ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profileType);
            MapCustomMarkerView mapCustomMarkerView = new MapCustomMarkerView(context, profileTypeConf.getMapMarkerPicto(), profileTypeConf.getMapMarkerColor());
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(ViewTools.createBitmapFromView(context, mapCustomMarkerView));
            profileTypeMarkerBitmapDescriptors.put(profileType, bitmapDescriptor);
        }
        return bitmapDescriptor;
    }

    /**
     * The marker text is the profile count. Same-position clusters use the main dark colour and
     * the others grey, and each kind is cached per count. Example: five profiles at one point and
     * five spread out yield two different icons, both keyed by 5.
     */
    public BitmapDescriptor getMarkerBitmapDescriptorForClusteredProfiles(FragmentActivity context, int nbProfiles, boolean allProfilesInSamePosition) {
        BitmapDescriptor bitmapDescriptor = null;
        if (allProfilesInSamePosition) {
            if (clusteringSamePositionMarkerBitmapDescriptors.get(nbProfiles) != null) {
                bitmapDescriptor = clusteringSamePositionMarkerBitmapDescriptors.get(nbProfiles);
            }
        } else {
            if (clusteringMarkerBitmapDescriptors.get(nbProfiles) != null) {
                bitmapDescriptor = clusteringMarkerBitmapDescriptors.get(nbProfiles);
            }
        }

        // Reached only when the cache for this kind and count has no entry.
        if (bitmapDescriptor == null) {
            int markerColor;
            if (allProfilesInSamePosition) {
                markerColor = Resources.ColorResources.MAIN_COLOR_DARK;
            } else {
                markerColor = Color.GRAY;
            }
            MapCustomMarkerView mapCustomMarkerView = new MapCustomMarkerView(context, String.valueOf(nbProfiles), markerColor);
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(ViewTools.createBitmapFromView(context, mapCustomMarkerView));
            if (allProfilesInSamePosition) {
                clusteringSamePositionMarkerBitmapDescriptors.put(nbProfiles, bitmapDescriptor);
            } else {
                clusteringMarkerBitmapDescriptors.put(nbProfiles, bitmapDescriptor);
            }
        }
        return bitmapDescriptor;
    }

    public float getDistanceBetween(LatLng latLng1, LatLng latLng2) {
        return getDistanceBetween(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude);
    }

    public float getDistanceBetween(double firstLat, double firstLng, double secondLat, double secondLng) {
        float[] result = new float[1];
        // The distance in metres is written into the first slot of the array.
        Location.distanceBetween(firstLat, firstLng, secondLat, secondLng, result);
        return result[0];
    }

    /**
     * Compares every ordered pair by reference and by exact coordinate equality, so distinct items
     * at an identical point count as the same position. Example: A(1,2), B(1,2) returns false;
     * A(1,2), B(1,3) returns true on the first pair.
     */
    public boolean haveDifferentPositions(List<ProfileListSearchItem> profiles) {
        if (profiles != null && profiles.size() > 1) {
            for (ProfileListSearchItem profile : profiles) {
                // stop as soon as we find two points with different positions and return true
                for (ProfileListSearchItem profile2 : profiles) {
                    if (profile != profile2 && (profile.getLocation().getLatitude() != profile2.getLocation().getLatitude() || profile.getLocation().getLongitude() != profile2.getLocation().getLongitude())) {
                        return true;
                    }
                }
            }
            return false;
        }

        return false; // for the case where the list is null or contains fewer than two items
    }

    public LatLngBounds getLatLngBounds(List<ProfileListSearchItem> profiles) {
        return getLatLngBounds(profiles, 0);
    }

    /**
     * Returns null for a null or empty list. A positive margin, in degrees, widens the box on
     * every side by including corners offset from the first bounds. Example: profiles at latitudes
     * 10 to 12 with margin 0.5 give 9.5 to 12.5.
     */
    public LatLngBounds getLatLngBounds(List<ProfileListSearchItem> profiles, double margin) {
        if (profiles != null && !profiles.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (ProfileListSearchItem profile : profiles) {
                LatLng latLng = new LatLng(profile.getLatitude(), profile.getLongitude());
                builder.include(latLng);
            }
            if (margin > 0) {
                LatLngBounds latLngBoundsTmp = builder.build();
                builder.include(new LatLng(latLngBoundsTmp.northeast.latitude + margin, latLngBoundsTmp.northeast.longitude + margin));
                builder.include(new LatLng(latLngBoundsTmp.southwest.latitude - margin, latLngBoundsTmp.southwest.longitude - margin));
            }
            return builder.build();
        }
        return null;
    }

    public List<com.galrolix.framework.model.vo.Location> getCountries() {
        return getCountries(null);
    }

    /**
     * Builds the list from the country display names of all platform locales, in the default
     * locale's language. A null or blank filter keeps every country; otherwise the name must start
     * with the trimmed filter, compared in lower case. Many locales share a country, so names are
     * de-duplicated by exact match.
     */
    public List<com.galrolix.framework.model.vo.Location> getCountries(String countryName) {
        Locale[] availableLocales = Locale.getAvailableLocales();
        List<com.galrolix.framework.model.vo.Location> countryList = new ArrayList<com.galrolix.framework.model.vo.Location>();
        for (Locale locale : availableLocales) {
            // Locales with no country give an empty name, which the trim check skips.
            String name = locale.getDisplayCountry();
            // add country to list
            if (!TextUtils.isEmpty(name.trim())
                    && (countryName == null || TextUtils.isEmpty(countryName.trim()) || name.toLowerCase().startsWith(countryName.trim().toLowerCase()))) {
                boolean exists = false;
                for (com.galrolix.framework.model.vo.Location country : countryList) {
                    if (country.getCountry().equals(name)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    com.galrolix.framework.model.vo.Location country = new com.galrolix.framework.model.vo.Location();
                    country.setCountry(name);
                    country.setQuery(name);
                    countryList.add(country);
                }
            }
        }

        // sort list
        Collections.sort(countryList, new Comparator<com.galrolix.framework.model.vo.Location>() {
            @Override
            public int compare(com.galrolix.framework.model.vo.Location country1, com.galrolix.framework.model.vo.Location country2) {
                // Plain String.compareTo orders by UTF-16 code units, not by locale collation, so
                // names with accented first letters sort after Z.
                return country1.getCountry().compareTo(country2.getCountry());
            }
        });

        return countryList;
    }

    /**
     * The visible region counts as inside when each of its edges stays within one eighth of the
     * main region's span past the matching edge. Example: a main region from latitude 40 to 48
     * allows the visible north edge up to 49 and the south edge down to 39.
     */
    public boolean isVisibleRegionInsideMainRegion(VisibleRegion visibleRegion, VisibleRegion mainRegion) {
        double offsetLat = (mainRegion.latLngBounds.northeast.latitude - mainRegion.latLngBounds.southwest.latitude) / 8;
        double offsetLong = (mainRegion.latLngBounds.northeast.longitude - mainRegion.latLngBounds.southwest.longitude) / 8;
        return !(visibleRegion.latLngBounds.northeast.latitude > mainRegion.latLngBounds.northeast.latitude + offsetLat
                || visibleRegion.latLngBounds.northeast.longitude > mainRegion.latLngBounds.northeast.longitude + offsetLong
                || visibleRegion.latLngBounds.southwest.latitude < mainRegion.latLngBounds.southwest.latitude - offsetLat
                || visibleRegion.latLngBounds.southwest.longitude < mainRegion.latLngBounds.southwest.longitude - offsetLong);
    }
}
