// Stand-in for the AltBeacon library (served only as an AAR): a beacon advertisement layout. No radio
// packets are parsed, so the layout is only kept.
package org.altbeacon.beacon;

public class BeaconParser {

	private String beaconLayout;

	public BeaconParser() {
	}

	public BeaconParser setBeaconLayout(String beaconLayout) {
		this.beaconLayout = beaconLayout;
		return this;
	}

	@Override
	public String toString() {
		return "BeaconParser{" + beaconLayout + "}";
	}
}
