/*
 * Checks, through AppDriver, the app's profile search, the map of a partner's page and its full
 * map, choosing an address through geocoding, and the Uber ride list. Before each test, setUp
 * starts a geocoding server and an Uber server and puts their base URLs in system properties. This
 * has to happen before the test launches the app. tearDown stops the app and both servers, and
 * clears the last location of LocationClient so no test inherits another's device position.
 * Helpers walk the visible view tree from the decor view to find lists, maps and rows. lastOutside
 * reads the latest intent the app sent out through app.outside.
 */
package com.galrolix.crossover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galrolix.crossover.fragment.PartnersFragmentCROSS;
import com.galrolix.crossover.fragment.PlaceFragmentCROSS;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SelectLocationActivity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.fragment.SearchProfilesFragment;
import com.galrolix.framework.fragment.UberFragment;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.MapService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.stubgeo.StubGeocodingServer;
import com.galrolix.stububer.StubUberServer;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search, maps, choosing a place and going home with Uber, each from where the user starts it, against the
 * replacements of the app's server, of the geocoding service and of the Uber API; the device's position is the
 * one the run gives the location stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMapsUberJobsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own driver, which tearDown
	 * stops.
	 */
	private final AppDriver app = new AppDriver();
	private StubGeocodingServer geo;
	private StubUberServer uber;

	@Before
	public void setUp() throws Exception {
		// Each server is started before its base URL is read, so the property holds the address of
		// this run's server.
		geo = new StubGeocodingServer("stubs/geo/places.json");
		geo.start(0);
		// The geocoding URL goes under MapService.URL_PROPERTY, and the Uber URL under a plain
		// string key, before any test calls app.launch.
		System.setProperty(MapService.URL_PROPERTY, geo.getBaseUrl());
		uber = new StubUberServer("stubs/uber/products.json");
		uber.start(0);
		System.setProperty("uber.api.url", uber.getBaseUrl());
	}

	@After
	public void tearDown() {
		app.stop();
		geo.stop();
		uber.stop();
		// Some tests set a position, so it is reset here; uberWaitsForTheDevicePosition... relies
		// on starting with none.
		LocationClient.setLastLocation(null);
	}

	// ---- driving the screens ----

	private BaseFragment<?> fragment() {
		// Casts the current activity, so any screen that is not a BaseActivity fails here with a
		// ClassCastException.
		return ((BaseActivity) app.current).getCurrentFragment();
	}

	private void tap(int id) {
		// An id absent from the current activity gives null from findViewById, and the click then
		// fails with a NullPointerException.
		app.current.findViewById(id).performClick();
		app.settle();
	}

	/** Types in the navigation bar's search field, then lets the typing pause pass. */
	private void search(String text) {
		((BaseActivity) app.current).getSearchView().setQuery(text, false);
		// setQuery with false does not submit, so the main looper's clock is moved 400 ms to let
		// any delayed query run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		app.settle();
	}

	/** Taps the row of a list (or grid) of the screen showing a text: its own clickable view, else the row. */
	private void tapRow(String text) {
		// Only children laid out on screen are checked, so a row scrolled out of view is never
		// found even if the adapter holds it.
		for (AbsListView list : views(app.current.getWindow().getDecorView(), AbsListView.class)) {
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				// visibleTexts gives a list, so the text has to equal one whole element, not just
				// a part of one.
				if (AppDriver.visibleTexts(row).contains(text)) {
					List<View> clickable = new ArrayList<View>();
					// views() puts the row itself first in depth-first order, so a row that has
					// its own click listener is clicked ahead of its children.
					for (View view : views(row, View.class)) {
						if (view.hasOnClickListeners()) clickable.add(view);
					}
					if (!clickable.isEmpty()) {
						clickable.get(0).performClick();
					} else {
						// Child index maps to adapter position by adding the first visible
						// position: first visible 3 and child 2 give position 5, whose id goes to
						// the item click listener.
						int position = list.getFirstVisiblePosition() + i;
						list.performItemClick(row, position, list.getAdapter().getItemId(position));
					}
					app.settle();
					// Stops at the first match, so a later row with the same text is never tapped.
					return;
				}
			}
		}
		throw new AssertionError("No row " + text + " in " + app.visibleTexts());
	}

	/**
	 * Pre-order walk that includes the root when it matches; a view that is not VISIBLE cuts off
	 * its whole subtree, so hidden screens add nothing.
	 */
	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (root.getVisibility() != View.VISIBLE) return found;
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	/** The one marker of the maps of the screen. */
	private Marker marker(List<GoogleMap> maps) {
		List<Marker> markers = new ArrayList<Marker>();
		for (GoogleMap map : maps) markers.addAll(map.getMarkers());
		// Markers are gathered across all given maps, so a second pin on any of them fails this
		// assertion.
		assertEquals(1, markers.size());
		return markers.get(0);
	}

	private List<GoogleMap> maps() {
		List<GoogleMap> maps = new ArrayList<GoogleMap>();
		for (MapView view : views(app.current.getWindow().getDecorView(), MapView.class)) {
			// Maps with no marker are dropped, so maps().get(0) is the first map view that holds a
			// pin, not simply the first map view.
			if (!view.getMap().getMarkers().isEmpty()) maps.add(view.getMap());
		}
		return maps;
	}

	private static Location at(double latitude, double longitude) {
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	private Intent lastOutside() {
		// With no intent sent out yet, the list is empty and the index -1 throws.
		return app.outside.get(app.outside.size() - 1);
	}

	// ---- 11: search profiles from the menu ----

	@Test
	public void menuSearchListsFoundProfilesButNotTheHiddenTypesAndOpensOne() {
		app.launch();
		tap(R.id.searchViewButton);
		assertTrue(fragment() instanceof SearchProfilesFragment);

		// A single letter matches names of many profile types, which is what lets the next checks
		// see which types are filtered out.
		search("r");
		ListView results = (ListView) fragment().getView().findViewById(R.id.lvResults);
		List<String> found = new ArrayList<String>();
		// Footer views are subtracted from the adapter count, so the loop takes indexes 0 to count
		// minus footers minus 1 as result items and never casts a footer.
		for (int i = 0; i < results.getAdapter().getCount() - results.getFooterViewsCount(); i++) {
			found.add(((ProfileListItem) results.getAdapter().getItem(i)).getDisplayName());
		}
		// partners and places are found; users, categories, contents and resources are not searchable here
		assertTrue(found.toString(), found.containsAll(Arrays.asList("Brasserie du Port", "Le Hangar", "Nova Brass", "Radio Azur")));
		for (String hidden : new String[] {"Camille Martin", "Crossover", "Crossover Sessions", "Billetterie Yurplan", "Billetterie"}) {
			assertFalse(hidden, found.contains(hidden));
		}

		search("zzz");
		results = (ListView) fragment().getView().findViewById(R.id.lvResults);
		// No results leaves nothing but footers, and the rlBeSup view in the list stays gone.
		assertEquals(0, results.getAdapter().getCount() - results.getFooterViewsCount());
		assertEquals(View.GONE, results.findViewById(R.id.rlBeSup).getVisibility());

		// The narrower query keeps the partner's row among the on-screen children that tapRow
		// scans.
		search("brass");
		tapRow("Brasserie du Port");
		assertTrue(fragment() instanceof PlaceFragmentCROSS);
		assertTrue(app.visibleTexts().contains("Partenaire boissons."));
	}

	// ---- 23, 27, 28: the map block of a partner's page, the full map, navigation, the map function ----

	@Test
	public void partnerMapBlockAndMapFunctionShowThePlaceWhoseInfoWindowStartsNavigation() {
		app.launch();
		app.openMenu(PartnersFragmentCROSS.class);
		tapRow("Brasserie du Port");

		// Opening the partner leaves one map with a pin on screen, the block of its page.
		List<GoogleMap> block = maps();
		Marker marker = marker(block);
		assertEquals("Brasserie du Port", marker.getTitle());
		assertTrue(marker.isInfoWindowShown());
		// The info window shows the title, then the address as a snippet split over two lines.
		assertEquals(Arrays.asList("Brasserie du Port", "5 quai Lunel\n06300 Nice"),
				AppDriver.visibleTexts(block.get(0).getInfoWindowView(marker)));

		// A click on the block's map, here at the marker's position, opens the full map screen.
		block.get(0).clickMap(marker.getPosition());
		app.settle();
		assertTrue(fragment() instanceof GoogleMapFragment);
		Marker full = marker(maps());
		assertEquals(43.6955, full.getPosition().latitude, 1e-9);
		assertEquals("5 quai Lunel\n06300 Nice", full.getSnippet());
		assertTrue(full.isInfoWindowShown());

		// Clicking the info window sends navigation out of the app with q set to
		// latitude,longitude, here 43.6955,7.2852.
		maps().get(0).clickInfoWindow(full);
		app.settle();
		assertEquals(Uri.parse("google.navigation:q=43.6955,7.2852"), lastOutside().getData());

		// Finishing the full map brings back the partner's page, whose first visible GridView
		// lists its functions.
		app.current.finish();
		app.settle();
		GridView functions = views(app.current.getWindow().getDecorView(), GridView.class).get(0);
		for (int i = 0; i < functions.getAdapter().getCount(); i++) {
			// Every function named Nous trouver is clicked, and its position is also passed as its
			// id.
			if ("Nous trouver".equals(((Function) functions.getAdapter().getItem(i)).getName())) {
				functions.performItemClick(functions.getAdapter().getView(i, null, functions), i, i);
			}
		}
		app.settle();
		assertTrue(fragment() instanceof GoogleMapFragment);
		Marker place = marker(maps());
		assertEquals("Brasserie du Port", place.getTitle());
		// The camera is centred exactly on the place's marker.
		assertEquals(place.getPosition(), maps().get(0).getCameraPosition().target);
	}

	// ---- 34 (place of a map function): choose a place among the geocoded addresses ----

	@Test
	public void chooseAPlaceAmongTheAddressesTheGeocoderFinds() {
		app.launchAndLogIn();
		app.tapMenuUserRow();
		tap(R.id.rlBtSettings);
		// Picks the entry at index 2 of the settings dialog, so what this test reaches depends on
		// the order of that dialog's items.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		app.settle();
		tap(R.id.btRightOne);
		ListView catalog = (ListView) app.current.findViewById(R.id.lvMyFunctionCatalog);
		for (int i = 0; i < catalog.getAdapter().getCount(); i++) {
			Object item = catalog.getAdapter().getItem(i);
			// The instanceof skips catalog entries that are not MyFunction before getName is
			// called on them.
			if (item instanceof MyFunction && ((MyFunction) item).getName().equals("Me trouver")) {
				catalog.performItemClick(catalog.getAdapter().getView(i, null, catalog), i, i);
			}
		}
		app.settle();
		EditText address = addressField();
		// A single ACTION_DOWN, with no ACTION_UP, is enough for the field to open
		// SelectLocationActivity, as the assertion below checks.
		address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		app.settle();
		assertTrue(app.current instanceof SelectLocationActivity);

		((EditText) app.current.findViewById(R.id.etSearch2)).setText("Atlantis");
		tap(R.id.btnSearch);
		// A query the geocoder answers with no address shows tvNoResult.
		assertEquals(View.VISIBLE, app.current.findViewById(R.id.tvNoResult).getVisibility());

		// streets and cities of the answer are offered, the airport is not
		((EditText) app.current.findViewById(R.id.etSearch2)).setText("nice");
		tap(R.id.btnSearch);
		ListView results = (ListView) app.current.findViewById(R.id.lvResults);
		// The count 4 follows from the places.json answer for nice; a change to that answer
		// changes this number.
		assertEquals(4, results.getAdapter().getCount());
		tapRow("5 Quai Lunel, 06300 Nice, France");

		// Choosing a row closes the location screen and writes the row's full label into the
		// address parameter.
		assertFalse(app.current instanceof SelectLocationActivity);
		assertEquals("5 Quai Lunel, 06300 Nice, France", addressField().getText().toString());
	}

	/** The address parameter of the function screen. */
	private EditText addressField() {
		View rows = app.current.findViewById(R.id.llMyParameters);
		for (ViewGroup row : views(rows, ViewGroup.class)) {
			// Only direct children of llMyParameters are matched: views() also returns nested
			// groups whose texts would contain Adresse too.
			if (row.getParent() == rows && AppDriver.visibleTexts(row).contains("Adresse")) {
				return (EditText) row.findViewById(R.id.etValue);
			}
		}
		throw new AssertionError("no address parameter");
	}

	// ---- 25: go back home with Uber ----

	@Test
	public void goBackHomeWithUberListsPickupTimesAndPricesThenOrdersTheRideToTheFestival() {
		// The position is set before launch, so the Uber screen has it when it first opens.
		LocationClient.setLastLocation(at(43.6961, 7.2717));
		app.launch();
		app.openMenu(UberFragment.class);

		List<String> texts = AppDriver.visibleTexts(fragment().getView());
		// Each product row reads name, pickup minutes, then price range, joined by " - ".
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("uberX - 1 min - €6-8", "Berline - 18 min - €15-19")));

		tapRow("uberX - 1 min - €6-8");
		// Tapping a product sends an uber: link out of the app, with the chosen product and the
		// festival as drop-off.
		Uri ride = lastOutside().getData();
		assertEquals("uber", ride.getScheme());
		assertEquals("a1111c8c-c720-46c3-8534-2fcdd730040d", ride.getQueryParameter("product_id"));
		assertEquals("Crossover Session", ride.getQueryParameter("dropoff[nickname]"));
		// The latitude is compared as the query string, so its formatting, six decimals here, is
		// part of what is checked.
		assertEquals("43.717005", ride.getQueryParameter("dropoff[latitude]"));
	}

	// ---- device location: unknown, then known when the app comes back ----

	@Test
	public void uberWaitsForTheDevicePositionWhichTheAppReadsWhenItComesBack() {
		app.launch();
		app.openMenu(UberFragment.class);
		// tearDown cleared any position, so the screen opens on GPS_ERROR.
		assertTrue(app.visibleTexts().contains(Resources.StringResources.GPS_ERROR));

		// west of the town: only the product with a car within reach is offered, with a longer pickup
		LocationClient.setLastLocation(at(43.62, 7.15));
		// The new position is set while the app is in front, then the app goes to the background
		// and returns before the list is read again.
		app.leave();
		app.comeBack();
		tap(R.id.btRightOne);

		List<String> texts = AppDriver.visibleTexts(fragment().getView());
		assertTrue(texts.toString(), texts.contains("Berline - 23 min - €62-78"));
		// The joined list text is searched, so any row that merely contains uberX fails this.
		assertFalse(texts.toString(), texts.toString().contains("uberX"));
	}
}
