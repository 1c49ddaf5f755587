/*
 * Lets the user pick a location by typing text, then returns the chosen Location and the caller's
 * tag to the starting activity. Callers start it with showActivityForResult, which stores the
 * title, initial text, search mode, tag and request code in the extras. onCreate runs a search at
 * once. COUNTRY mode is answered synchronously by MapModel, ADDRESS mode by SearchGoogleMapTask,
 * and any other mode by SearchGoogleMapCitiesTask. Results fill a list, and a tap, the delete
 * button or a lone result calls valid, which finishes the activity. The caller reads the result
 * back through getResultFromIntent and getTagFromIntent.
 */
package com.galrolix.framework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.LocationAdapter;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.SearchGoogleMapCitiesTask;
import com.galrolix.framework.controller.SearchGoogleMapTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.vo.GoogleMapsResult;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

@SuppressLint("NewApi")
public class SelectLocationActivity extends BaseActivity 
{

	/**
	 * Extra keys shared by showActivityForResult, the reads in this activity and the static
	 * getters, so all of them must keep using these same constants.
	 */
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_ADDRESS = "address";
	private static final String EXTRA_SEARCH_MODE = "searchMode";
	private static final String EXTRA_REQUEST_CODE = "requestCode";
	private static final String EXTRA_RESULT = "result";
	private static final String EXTRA_TAG = "tag";
	
	private EditText etSearch;
	private Button btnSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		setCheckLogged(false);
		
		super.onCreate(savedInstanceState);

		setShowBack(true);
		setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.NONE.toString());

		setContentView(R.layout.select_geopoint);

		// Put the correct title
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));

		// Hide the progress bar
		displayProgressBar(false);

		// Set the button's listener
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				searchLocations();
			}
		});

		Button btnDelete = (Button)findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Returns a null location, so the caller's getResultFromIntent yields null and the
				// caller can treat that as clearing the location.
				valid(null);
			}
		}) ;

		// Set the text
		etSearch = (EditText) findViewById(R.id.etSearch2);
		// Prefills the field with the caller's address, which the search at the end of onCreate
		// uses straight away.
		etSearch.setText(getIntent().getStringExtra(EXTRA_ADDRESS));
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				// Only the key-down half of Enter triggers a search, so one press does not search
				// twice; consuming it also keeps a newline out of the field.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && 
						(keyCode == KeyEvent.KEYCODE_ENTER)) 
				{
					searchLocations();
					return true;
				}
				return false;
			}
		});


		// Initial search on the prefilled text: blank text just shows the no-result view, while a
		// single match finishes the activity at once through displayResults.
		searchLocations();
	}
	
	
	
	@Override
	public void onStart()
	{
		super.onStart();
		// onStart runs after onCreate, so the keyboard is shown again after the initial search has
		// hidden it.
		etSearch.requestFocus();
		Util.showSoftKeyboard(this, etSearch);
	}

	/**
	 * Search in GoogleMaps the locations found with the text written in the search EditText.
	 */
	@SuppressWarnings("deprecation")
	protected void searchLocations() 
	{
		// Blank input, for example "   ", never queries anything and just shows the no-result
		// message.
		String address = etSearch.getText().toString();
		if ((address == null) || address.trim().equals(""))
			displayResults(null);
		else
		{

			// Disable search button
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden so the results list is not covered while the search runs.
			imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				btnSearch.setBackground(Resources.DrawableResources.BUTTON_SEARCH_OFF());
			else
				btnSearch.setBackgroundDrawable(Resources.DrawableResources.BUTTON_SEARCH_OFF());
			// The mode string must match a LocationType constant; showActivityForResult writes it
			// with searchMode.toString(), and a missing or unmatched value makes valueOf throw.
			InformationsContentConfiguration.LocationType searchMode = Enum.valueOf(InformationsContentConfiguration.LocationType.class, getIntent().getStringExtra(EXTRA_SEARCH_MODE));

			// Query GoogleMaps
			if (searchMode == InformationsContentConfiguration.LocationType.COUNTRY)
			{
				// Countries are resolved synchronously on the UI thread, so the search button is
				// restored right after the list is shown.
				final List<Location> listCountries = MapModel.getInstance().getCountries(address);
				displayResults(listCountries);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					btnSearch.setBackground(Resources.DrawableResources.BUTTON_SEARCH());
				else
					btnSearch.setBackgroundDrawable(Resources.DrawableResources.BUTTON_SEARCH());
			}
			else if (searchMode == InformationsContentConfiguration.LocationType.ADDRESS)
			{
				SearchGoogleMapTask task = new SearchGoogleMapTask(this, address);
				task.executeAsync(new Task.ITaskListener<GoogleMapsResult>()
				{
					@Override
					public void onStart() { }

					@Override
					public void onCancel() 
					{
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							btnSearch.setBackground(Resources.DrawableResources.BUTTON_SEARCH());
						else
							btnSearch.setBackgroundDrawable(Resources.DrawableResources.BUTTON_SEARCH());
					}

					@Override
					public void onSuccess(GoogleMapsResult result) 
					{
						List<Location> listLocations = null;
						
						// A null result goes to displayResults as null, which shows the no-result
						// view.
						if (result != null)
							listLocations = result.filterResults(GeocodingFilterKey.STREETS_AND_CITIES);
						else
							listLocations = null;
						
						displayResults(listLocations);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							btnSearch.setBackground(Resources.DrawableResources.BUTTON_SEARCH());
						else
							btnSearch.setBackgroundDrawable(Resources.DrawableResources.BUTTON_SEARCH());
					}

					@Override
					public void onError(Exception e) 
					{
						// On error the list is left as it was and only the search button's normal
						// look is restored.
						e.printStackTrace();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							btnSearch.setBackground(Resources.DrawableResources.BUTTON_SEARCH());
						else
							btnSearch.setBackgroundDrawable(Resources.DrawableResources.BUTTON_SEARCH());
					}
				});
			}
			else
			{
				SearchGoogleMapCitiesTask task = new SearchGoogleMapCitiesTask(this, address);
				task.executeAsync(new Task.ITaskListener<GoogleMapsResult>() {

					@Override
					public void onStart() { }

					@Override
					public void onSuccess(GoogleMapsResult result) 
					{
						List<Location> listLocations = null;
						
						// City mode converts the raw result with toCitiesLocationList instead of
						// the street-and-city filter used in address mode.
						if (result != null)
							listLocations = result.toCitiesLocationList();
						else
							listLocations = null;
						
						displayResults(listLocations);
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							btnSearch.setBackground(Resources.DrawableResources.BUTTON_SEARCH());
						else
							btnSearch.setBackgroundDrawable(Resources.DrawableResources.BUTTON_SEARCH());
					}

					@Override
					public void onError(Exception e) 
					{
						e.printStackTrace();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							btnSearch.setBackground(Resources.DrawableResources.BUTTON_SEARCH());
						else
							btnSearch.setBackgroundDrawable(Resources.DrawableResources.BUTTON_SEARCH());
					}

					@Override
					public void onCancel() 
					{
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							btnSearch.setBackground(Resources.DrawableResources.BUTTON_SEARCH());
						else
							btnSearch.setBackgroundDrawable(Resources.DrawableResources.BUTTON_SEARCH());
					}

				});
			}
		}
	}

	/**
	 * Displays the given list of locations in the list view. If there is no result, display a "no result" message.
	 * @param listLocations The list of locations to display
	 */
	protected void displayResults(List<Location> listLocations) 
	{
		ListView lvResults = (ListView) findViewById(R.id.lvResults);

		TextView tvNoResult = (TextView) findViewById(R.id.tvNoResult);

		// A null and an empty list are treated alike: the list is hidden and the no-result text is
		// shown.
		if ((listLocations == null) || listLocations.isEmpty())
		{
			lvResults.setVisibility(View.GONE);
			tvNoResult.setVisibility(View.VISIBLE);
		}
		else
		{
			lvResults.setVisibility(View.VISIBLE);
			tvNoResult.setVisibility(View.GONE);
			for (Location flResult : listLocations) 
			{
				// Only entries without a query get a label. A city "Lyon" with country "France"
				// becomes "Lyon, France", and a null city gives just "France". The same objects
				// are later returned by valid, so they carry this label.
				if (TextUtils.isEmpty(flResult.getQuery())) 
					if (flResult.getCity() != null)
						flResult.setQuery(flResult.getCity() + ", " + flResult.getCountry());
					else
						flResult.setQuery(flResult.getCountry());
			}
			final LocationAdapter geoPointAdapter = new LocationAdapter(this, listLocations);
			lvResults.setAdapter(geoPointAdapter);

			lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					// The tapped row's Location is returned to the caller and the activity
					// finishes.
					valid(geoPointAdapter.getItem(position));
				}
			});

			// To be friendly for the user: if there is only one result, as he is obviously looking for this one, just
			// return it and avoid him one click.
			if (listLocations.size() == 1)
			{
				// This also fires for the search started in onCreate, so a prefilled address with
				// one match closes the screen without showing the list.
				Location location = geoPointAdapter.getItem(0);
				valid(location);
			}

		}
	}

	protected void valid(Location location)
	{
		Intent intent = new Intent();
		// The caller's tag is echoed back unchanged so it can tell which of its fields this result
		// belongs to.
		intent.putExtra(EXTRA_RESULT, location);
		intent.putExtra(EXTRA_TAG, getIntent().getStringExtra(EXTRA_TAG));
		// The result code given to setResult is the request code the caller passed in, or 0 if
		// none was stored.
		setResult(getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0), intent);
		finish();
	}


	/**
	 * Does nothing when activity is null. searchMode must not be null because its toString is
	 * stored. requestCode goes both to startActivityForResult and into the extras, so valid can
	 * return it.
	 */
	public static void showActivityForResult(final Activity activity, final int requestCode, String title, String address, final InformationsContentConfiguration.LocationType searchMode, String tag)
	{
		if (activity != null)
		{
			Intent intent = new Intent(activity, SelectLocationActivity.class);
			Bundle arguments = new Bundle();

			arguments.putString(EXTRA_TITLE, title);
			arguments.putString(EXTRA_ADDRESS, address);
			arguments.putString(EXTRA_SEARCH_MODE, searchMode.toString());
			arguments.putString(EXTRA_TAG, tag);
			arguments.putInt(EXTRA_REQUEST_CODE, requestCode);

			intent.putExtras(arguments);
			activity.startActivityForResult(intent, requestCode);
		}
	}


	/**
	 * Returns null for a null intent or an intent without extras, such as the one passed when the
	 * user backs out without choosing.
	 */
	public static Location getResultFromIntent(Intent intent)
	{
		Location result;

		if ((intent == null) || (intent.getExtras() == null))
			result = null;
		else
		{
			result = (Location) intent.getSerializableExtra(EXTRA_RESULT);
		}
		return result;
	}

	public static String getTagFromIntent(Intent intent)
	{
		String result;

		if ((intent == null) || (intent.getExtras() == null))
			result = null;
		else
		{
			result = intent.getStringExtra(EXTRA_TAG);
		}
		return result;
	}


	/**
	 * Filter passed to GoogleMapsResult.filterResults; this activity only uses STREETS_AND_CITIES,
	 * in address mode.
	 */
	public enum GeocodingFilterKey 
	{
		NONE,
		STREETS_ONLY,
		CITIES_ONLY,
		STREETS_AND_CITIES
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity with Util as the current one on every resume.
		Util.setCurrentActivity(this);
	}

}
