/*
 * Turns a distance into a proximity label using thresholds 0.1, 2.0 and 10.0.
 */
package com.garvotia.sdk.tool;

public class BeaconProximity {

    public static String getFromDistance(double distance) {

        return distance < 0.1 ? "IMMEDIATE" : (distance < 2.0 ? "NEAR" : (distance < 10.0 ? "FAR" : "UNKNOWN"));
    }
}
