// Stand-in for the AltBeacon library (served only as an AAR): a beacon seen by the radio. Runs make beacons
// with the public constructor and report them through BeaconManager.reportBeacons.
package org.altbeacon.beacon;

public class Beacon {

	private final Identifier id1;
	private final Identifier id2;
	private final Identifier id3;
	private final double distance;

	/** Not part of the real API (which uses Beacon.Builder): a beacon with three identifiers at a distance in metres. */
	public Beacon(Identifier id1, Identifier id2, Identifier id3, double distance) {
		this.id1 = id1;
		this.id2 = id2;
		this.id3 = id3;
		this.distance = distance;
	}

	public Identifier getId1() {
		return id1;
	}

	public Identifier getId2() {
		return id2;
	}

	public Identifier getId3() {
		return id3;
	}

	public double getDistance() {
		return distance;
	}

	/** Beacons are the same when their identifiers are, whatever the distance. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Beacon)) {
			return false;
		}
		Beacon other = (Beacon) o;
		return same(id1, other.id1) && same(id2, other.id2) && same(id3, other.id3);
	}

	@Override
	public int hashCode() {
		return (id1 == null ? 0 : id1.hashCode()) * 961 + (id2 == null ? 0 : id2.hashCode()) * 31 + (id3 == null ? 0 : id3.hashCode());
	}

	private static boolean same(Identifier a, Identifier b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public String toString() {
		return "id1: " + id1 + " id2: " + id2 + " id3: " + id3;
	}
}
