// Stand-in for the AltBeacon library (served only as an AAR): a set of beacons by identifier; a null identifier matches any value.
package org.altbeacon.beacon;

public class Region {

	private final String uniqueId;
	private final Identifier id1;
	private final Identifier id2;
	private final Identifier id3;

	public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
		this.uniqueId = uniqueId;
		this.id1 = id1;
		this.id2 = id2;
		this.id3 = id3;
	}

	public boolean matchesBeacon(Beacon beacon) {
		return (id1 == null || id1.equals(beacon.getId1()))
				&& (id2 == null || id2.equals(beacon.getId2()))
				&& (id3 == null || id3.equals(beacon.getId3()));
	}

	/** As in the library, regions are the same when their unique ids are. */
	@Override
	public boolean equals(Object o) {
		return o instanceof Region && uniqueId.equals(((Region) o).uniqueId);
	}

	@Override
	public int hashCode() {
		return uniqueId.hashCode();
	}

	@Override
	public String toString() {
		return "id1: " + id1 + " id2: " + id2 + " id3: " + id3;
	}
}
