package org.cocos2dx.lib.filter;

import org.cocos2dx.lib.common.filter.CommonDataBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rations of each ad type. They come from the ad config that CommonDataBase keeps, a JSON
 * array of {"type": network, "key1": .., "key2": .., "key3": .., "key4": ..}; without one, a
 * single OPPO ration of the manifest's ids (AdConstants) serves every ad type.
 */
public class AdConfig {
	/**
	 * Created on first use; every caller shares this one instance and its two indexes.
	 */
	private static AdConfig instance = null;

	/**
	 * Each index points into a list that getRations rebuilds on every call, so it is reduced
	 * modulo that list's size before use.
	 */
	private int bannerIndex = 0;
	private int instlIndex = 0;

	private AdConfig() {
	}

	public static AdConfig getInstance() {
		if (instance == null) {
			instance = new AdConfig();
		}
		return instance;
	}

	private List<Ration> getRations() {
		List<Ration> rations = new ArrayList<Ration>();
		// Read and parsed afresh on every call, so a config saved after launch takes effect on the
		// next pick.
		String config = CommonDataBase.getInstance(FilterMgr.getInstance().getActivity()).getLocalAdConfig();
		try {
			JSONArray array = new JSONArray(config);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// type is required: a missing or non-integer type throws and drops the whole
				// array, not only this item. Missing keys become empty strings.
				rations.add(new Ration(item.getInt("type"), item.optString("key1"), item.optString("key2"),
						item.optString("key3"), item.optString("key4")));
			}
		} catch (JSONException e) {
			// Partial results are dropped, so a bad config falls back as a whole to the manifest
			// ration.
			rations.clear();
		}
		if (rations.isEmpty()) {
			// Network 101 with the manifest ids; this also covers an empty array.
			rations.add(new Ration(101, AdConstants.preAppId, AdConstants.preBannerId,
					AdConstants.preInstlId, AdConstants.preSplashId));
		}
		return rations;
	}

	public Ration getBannerRation() {
		List<Ration> rations = getRations();
		// The modulo covers a list that shrank since bannerIndex was set: index 2 with 2 rations
		// gives 0.
		return rations.get(bannerIndex % rations.size());
	}

	public Ration rollBannerNext() {
		List<Ration> rations = getRations();
		// With 3 rations, index 1 goes to 2 and then wraps to 0.
		bannerIndex = (bannerIndex + 1) % rations.size();
		return rations.get(bannerIndex);
	}

	public Ration getInstlRation() {
		List<Ration> rations = getRations();
		return rations.get(instlIndex % rations.size());
	}

	public Ration rollInstlNext() {
		List<Ration> rations = getRations();
		instlIndex = (instlIndex + 1) % rations.size();
		return rations.get(instlIndex);
	}

	public Ration getSplashRation() {
		// Splash always takes the first ration and never rolls on.
		return getRations().get(0);
	}
}
