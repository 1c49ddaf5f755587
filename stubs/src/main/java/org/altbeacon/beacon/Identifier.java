// Stand-in for the AltBeacon library (served only as an AAR): one beacon identifier (a UUID, or a number such as a major or minor).
package org.altbeacon.beacon;

import java.util.Locale;
import java.util.regex.Pattern;

public class Identifier {

	private static final Pattern UUID = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
	private static final Pattern HEX = Pattern.compile("0x[0-9a-fA-F]+");
	private static final Pattern DECIMAL = Pattern.compile("[0-9]+");

	private final String value;

	private Identifier(String value) {
		this.value = value;
	}

	/**
	 * Takes a UUID with dashes, a decimal number (0 to 65535) or 0x-prefixed hex; a UUID prints in lower case,
	 * a number in decimal, hex in lower case.
	 */
	public static Identifier parse(String identifier) {
		if (identifier == null) {
			throw new NullPointerException("Identifiers cannot be constructed from null pointers.");
		}
		if (UUID.matcher(identifier).matches() || HEX.matcher(identifier).matches()) {
			return new Identifier(identifier.toLowerCase(Locale.US));
		}
		if (DECIMAL.matcher(identifier).matches() && identifier.length() <= 5 && Integer.parseInt(identifier) <= 65535) {
			return new Identifier(String.valueOf(Integer.parseInt(identifier)));
		}
		throw new IllegalArgumentException("Unable to parse Identifier.");
	}

	@Override
	public String toString() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Identifier && value.equals(((Identifier) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
}
