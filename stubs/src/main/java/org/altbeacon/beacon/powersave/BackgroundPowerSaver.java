// Stand-in for the AltBeacon library (served only as an AAR): there is no radio scan whose pace to lower, so it does nothing.
package org.altbeacon.beacon.powersave;

import android.content.Context;

public class BackgroundPowerSaver {

	public BackgroundPowerSaver(Context context) {
	}
}
