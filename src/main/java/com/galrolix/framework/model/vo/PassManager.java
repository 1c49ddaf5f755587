/*
 * Singleton store of passes, persisted as one JSON string through LoginModel's tickets-access
 * value. The in-memory map is nested by account key, provider and pass id, and each entry holds
 * one pass serialized as a string. Every change rewrites the whole map through savePasses. Reads
 * use the account key LoginModel reports at call time, so results follow whoever is logged in. The
 * app's provider and pass-type configuration decide whether a provider keeps one pass or many, and
 * whether expired passes are hidden.
 */
package com.galrolix.framework.model.vo;

import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.configuration.pass.PassTypeConfiguration;
import com.galrolix.framework.configuration.pass.ProviderConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.ro.PassRO;
import com.galrolix.framework.utils.Util;
import com.google.gson.Gson;
import com.google.gson.internal.StringMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassManager {

	private static PassManager _instance;

	/**
	 * Loaded once in the constructor, and never null after construction.
	 */
	private HashMap<String, HashMap<String, StringMap<String>>> passROsMap;
	// accountKey - provider - passId - pass JSON

	private PassManager() {
		loadPasses();
		// loadPasses leaves the map null when nothing is stored, hence this empty fallback.
		if (passROsMap == null) {
			passROsMap = new HashMap<String, HashMap<String, StringMap<String>>>();
		}
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized PassManager getInstance() {
		if (_instance == null) {
			_instance = new PassManager();
		}
		return _instance;
	}

	/**
	 * Stores the pass under the current account and its provider, replacing any pass with the same
	 * id, then saves. The provider must have a configuration, and its type a pass-type
	 * configuration, because both are dereferenced.
	 */
	public void addPass(PassRO passRO) {
		String firstKey = LoginModel.getInstance().getAccountKeyForTicketsAccess();
		HashMap<String, StringMap<String>> subMap = passROsMap.get(firstKey);
		if (subMap == null) {
			subMap = new HashMap<String, StringMap<String>>();
		}


		ProviderConfiguration providerConfiguration = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getProviderConfigurations().get(passRO.getProvider());
		PassTypeConfiguration passTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getPassTypeConfigurations().get(providerConfiguration.getType());

		StringMap<String> subSubMap = subMap.get(passRO.getProvider());

		// In ONLY_ONE mode the provider's map is started fresh, so the new pass becomes the only
		// one kept for that provider.
		if ((subSubMap == null) || (passTypeConfiguration.getPassMode() == PassTypeConfiguration.PassMode.ONLY_ONE)) {
			subSubMap = new StringMap<String>();
		}
		// getPass and getPassesList parse this stored string back into a PassRO with Gson.
		subSubMap.put(passRO.getPassId(), passRO.toString());

		subMap.put(passRO.getProvider(), subSubMap);
		passROsMap.put(firstKey, subMap);

		savePasses();
	}

	/**
	 * Moves guest passes to the current account only when that account has none; otherwise the
	 * guest passes stay where they are. The guest key is mapped to null rather than removed. The
	 * map is saved in both cases.
	 */
	private void transferGuestTicketsToCurrentAccount() {
		String firstKey = LoginModel.getInstance().getAccountKeyForTicketsAccess();

		HashMap<String, StringMap<String>> subMapAccount = passROsMap.get(firstKey);
		HashMap<String, StringMap<String>> subMapGuest = passROsMap.get("guest");

		if ((subMapGuest != null) && (!subMapGuest.isEmpty())) {
			if ((subMapAccount == null) || (subMapAccount.isEmpty())) {
				HashMap<String, StringMap<String>> newSubMapAccount = new HashMap<String, StringMap<String>>();
				newSubMapAccount.putAll(subMapGuest);
				passROsMap.put(firstKey, newSubMapAccount);
				passROsMap.put("guest", null);
			}
		}

		savePasses();

	}

	/**
	 * Returns null when the account, provider or pass id is absent, or the stored string is empty.
	 */
	public PassRO getPass(String provider, String passId) {
		PassRO ro = null;

		String firstKey = LoginModel.getInstance().getAccountKeyForTicketsAccess();

		HashMap<String, StringMap<String>> subMap = passROsMap.get(firstKey);
		if (subMap != null) {
			StringMap<String> subSubMap = subMap.get(provider);
			if (subSubMap != null) {
				String json = subSubMap.get(passId);
				if (!TextUtils.isEmpty(json)) {
					ro = new Gson().fromJson(json, PassRO.class);
				}
			}
		}
		return ro;
	}

	/**
	 * Returns the stored map itself, not a copy, and may return null for an account with no
	 * passes.
	 */
	public HashMap<String, StringMap<String>> getPasses() {
		String firstKey = LoginModel.getInstance().getAccountKeyForTicketsAccess();

		HashMap<String, StringMap<String>> subMap = passROsMap.get(firstKey);
		return subMap;

	}
	
	/**
	 * Matches the configured provider type case-insensitively; the order follows HashMap
	 * iteration.
	 */
	public List<String> getPassProviderForType(String passType){
		HashMap<String,ProviderConfiguration> providers = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getProviderConfigurations();
		ArrayList<String> list = new ArrayList<String>();
		for(ProviderConfiguration provider : providers.values()){
			if(provider.getType().equalsIgnoreCase(passType)){
				list.add(provider.getName());
			}
		}
		return list;
	}

	/**
	 * A null or empty type lists every provider. Otherwise the match is case-sensitive, and each
	 * stored provider must have a configuration. When the pass type checks validity, only passes
	 * for which Util.isAfter(date, now) holds are kept.
	 */
	public List<PassRO> getPassesList(String passType) {
		boolean checkPassType = !TextUtils.isEmpty(passType);

		// For a logged-in account, guest passes are merged in first, which also saves the map.
		if (!"guest".equals(LoginModel.getInstance().getAccountKeyForTicketsAccess())) {
			transferGuestTicketsToCurrentAccount();
		}

		HashMap<String, StringMap<String>> subMap = getPasses();

		ArrayList<PassRO> passROs = new ArrayList<PassRO>();
		if (subMap != null) {
			for (Map.Entry<String, StringMap<String>> entry : subMap.entrySet()) {
				ProviderConfiguration providerConfiguration = GalrolixApp.getInstance().getConfiguration().getPassConfiguration()
						.getProviderConfigurations().get(entry.getKey());
				if (!checkPassType || passType.equals(providerConfiguration.getType())) {
					for (Map.Entry<String, String> subEntry : entry.getValue().entrySet()) {
						PassTypeConfiguration passTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getPassConfiguration()
								.getPassTypeConfigurations().get(providerConfiguration.getType());
						PassRO passRO = new Gson().fromJson(subEntry.getValue(), PassRO.class);
						Log.i("PASSMAnager", passRO.getDate().toString());
						if(!passTypeConfiguration.isCheckValidity() || Util.isAfter(passRO.getDate(), new Date())){
							passROs.add(passRO);
						}
						
					}
				}

			}

			// newest passes first
			Collections.sort(passROs, new Comparator<PassRO>() {
				@Override
				public int compare(PassRO lhs, PassRO rhs) {
					// Comparing rhs to lhs reverses the natural date order, giving a descending
					// sort.
					return rhs.getDate().compareTo(lhs.getDate());
				}
			});

			return passROs;
		}
		return passROs;

	}


	private void savePasses() {

		// The whole map is serialized via toString and written to LoginModel.
		LoginModel.getInstance().setTicketsAccess(this.toString());
	}

	private void loadPasses() {
		String json = LoginModel.getInstance().getTicketsAccess();
		if (!TextUtils.isEmpty(json)) {
			Type type = new TypeToken<HashMap<String, HashMap<String, StringMap<String>>>>() {
			}.getType();
			passROsMap = new Gson().fromJson(LoginModel.getInstance().getTicketsAccess(), type);
		}
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(passROsMap);
	}

}
