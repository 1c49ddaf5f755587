// Stand-in for the AltBeacon library (served only as an AAR): watches a region for the application. Entry and
// exit come from the beacons a run reports through BeaconManager.reportBeacons.
package org.altbeacon.beacon.startup;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

public class RegionBootstrap {

	public RegionBootstrap(BootstrapNotifier application, Region region) {
		BeaconManager.getInstanceForApplication(application.getApplicationContext()).monitor(application, region);
	}
}
