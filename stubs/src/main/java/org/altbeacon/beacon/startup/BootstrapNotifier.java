// Stand-in for the AltBeacon library (served only as an AAR): the application side of a RegionBootstrap.
package org.altbeacon.beacon.startup;

import android.content.Context;

import org.altbeacon.beacon.Region;

public interface BootstrapNotifier {

	Context getApplicationContext();

	void didEnterRegion(Region region);

	void didExitRegion(Region region);

	void didDetermineStateForRegion(int state, Region region);
}
