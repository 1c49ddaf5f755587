/*
 * Formats a distance as metres, or as whole kilometres above 1000, and returns null for null.
 */
package com.galrolix.framework.v2.map;

public class GoogleMapUtil {

    public String getFormattedDistance(Long distance) {

        String distance_formatted = null;

        if(distance != null){

            int maxLimit = 1000;

            // Integer division truncates, so 1999 gives "1 km", while 1000 stays "1000 m".
            if(distance > maxLimit){
                // convert to km
                distance_formatted = (distance/maxLimit)+" km";
            } else {
                distance_formatted = distance+" m";
            }

        }

        return distance_formatted;

    }
}
