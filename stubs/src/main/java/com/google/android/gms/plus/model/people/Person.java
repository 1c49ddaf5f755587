// Stand-in for Google Play services plus (not served as a jar): a Google+ profile.
package com.google.android.gms.plus.model.people;

public interface Person {

	String getId();
}
