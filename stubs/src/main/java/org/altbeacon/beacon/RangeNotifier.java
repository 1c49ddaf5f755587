// Stand-in for the AltBeacon library (served only as an AAR): hears the beacons ranged in a region.
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {

	void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
