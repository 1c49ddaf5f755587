// Stand-in for the AltBeacon library (served only as an AAR): no radio is used. A run plays the radio with the
// stand-in-only BeaconManager.getInstanceForApplication(context).reportBeacons(Collection<Beacon>, Region):
// - every monitored region (RegionBootstrap) that one of the beacons matches and that was not entered is
//   entered (BootstrapNotifier.didEnterRegion); a monitored region that none of them matches and that was
//   entered is left (didExitRegion);
// - then, if ranging was started for that region (startRangingBeaconsInRegion, regions being equal by unique
//   id), the RangeNotifier hears the beacons the region matches, as a ranging cycle would report them.
// Parsers and scan periods are kept and change nothing.
package org.altbeacon.beacon;

import android.content.Context;
import android.os.RemoteException;

import org.altbeacon.beacon.startup.BootstrapNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BeaconManager {

	private static BeaconManager instance;

	private final List<BeaconParser> beaconParsers = new CopyOnWriteArrayList<BeaconParser>();
	private final Set<Region> rangedRegions = new HashSet<Region>();
	private final Map<Region, BootstrapNotifier> monitoredRegions = new LinkedHashMap<Region, BootstrapNotifier>();
	private final Set<Region> enteredRegions = new HashSet<Region>();
	private long backgroundScanPeriod;
	private long backgroundBetweenScanPeriod;
	private RangeNotifier rangeNotifier;

	private BeaconManager() {
	}

	public static synchronized BeaconManager getInstanceForApplication(Context context) {
		if (instance == null) {
			instance = new BeaconManager();
		}
		return instance;
	}

	public void setBackgroundScanPeriod(long periodMillis) {
		backgroundScanPeriod = periodMillis;
	}

	public void setBackgroundBetweenScanPeriod(long periodMillis) {
		backgroundBetweenScanPeriod = periodMillis;
	}

	public List<BeaconParser> getBeaconParsers() {
		return beaconParsers;
	}

	public synchronized void setRangeNotifier(RangeNotifier notifier) {
		rangeNotifier = notifier;
	}

	public synchronized void startRangingBeaconsInRegion(Region region) throws RemoteException {
		rangedRegions.add(region);
	}

	/** Used by the stand-in RegionBootstrap. */
	public synchronized void monitor(BootstrapNotifier notifier, Region region) {
		monitoredRegions.put(region, notifier);
	}

	/** Not part of the real API: the radio sees these beacons now (see the file header). */
	public void reportBeacons(Collection<Beacon> beacons, Region region) {
		List<Runnable> events = new ArrayList<Runnable>();
		synchronized (this) {
			for (final Map.Entry<Region, BootstrapNotifier> monitored : monitoredRegions.entrySet()) {
				final Region watched = monitored.getKey();
				boolean seen = !matching(watched, beacons).isEmpty();
				if (seen && enteredRegions.add(watched)) {
					events.add(new Runnable() {
						@Override
						public void run() {
							monitored.getValue().didEnterRegion(watched);
						}
					});
				} else if (!seen && enteredRegions.remove(watched)) {
					events.add(new Runnable() {
						@Override
						public void run() {
							monitored.getValue().didExitRegion(watched);
						}
					});
				}
			}
		}
		for (Runnable event : events) {
			event.run();
		}
		RangeNotifier notifier;
		synchronized (this) {
			notifier = rangedRegions.contains(region) ? rangeNotifier : null;
		}
		if (notifier != null) {
			notifier.didRangeBeaconsInRegion(matching(region, beacons), region);
		}
	}

	private static List<Beacon> matching(Region region, Collection<Beacon> beacons) {
		List<Beacon> result = new ArrayList<Beacon>();
		for (Beacon beacon : beacons) {
			if (region.matchesBeacon(beacon)) {
				result.add(beacon);
			}
		}
		return result;
	}
}
