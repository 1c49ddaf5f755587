package com.garvotia.sdk.tool;

import com.garvotia.sdk.manager.GarvotiaParameters;

import org.altbeacon.beacon.Beacon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Short-term memory of the beacons already handled, so that a beacon seen again within the cache
 * duration (GarvotiaParameters.getCacheDuring) does not trigger a new request.
 */
public class BeaconStack {

    /**
     * Beacon key (uuid/major/minor/proximity) to the time it was recorded, in milliseconds.
     */
    private static final Map<String, Long> seen = new HashMap<>();

    /**
     * Returns true when the beacon, at the same proximity, was recorded less than the cache
     * duration ago. Otherwise records it now and returns false, so the caller handles it once.
     */
    public static synchronized boolean contains(Beacon beacon) {
        long now = System.currentTimeMillis();
        long cacheDuring = GarvotiaParameters.getCacheDuring();

        // Forget the beacons whose cache duration is over.
        Iterator<Map.Entry<String, Long>> it = seen.entrySet().iterator();
        while (it.hasNext()) {
            if (now - it.next().getValue() >= cacheDuring) {
                it.remove();
            }
        }

        String key = beacon.getId1().toString().toLowerCase()
                + "/" + beacon.getId2()
                + "/" + beacon.getId3()
                + "/" + BeaconProximity.getFromDistance(beacon.getDistance());
        if (seen.containsKey(key)) {
            return true;
        }
        seen.put(key, now);
        return false;
    }
}
