/*
 * Parses a country-selection JSON reply into three parts: the selected country, the countries
 * grouped by region, and, on variant builds only, an index country list. fromJson reads the groups
 * and the index list only when "current_country" is present. Without it, the result still carries
 * a blank current country and an empty group list, and indexCountries stays null.
 */
package app.world.country.data;

import com.app.live.utils.CommonsSDK;
import com.app.user.World.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryResponse {

    /**
     * When the field is null, this returns a new blank bean on each call, so callers never get
     * null, but edits to that bean are not kept.
     */
    public CountryBean getCurrentCountry() {
        return currentCountry == null ? new CountryBean() : currentCountry;
    }

    /**
     * 当前选择的国家
     */
    public CountryBean currentCountry;

    /**
     * 分组国家列表
     */
    public List<CountryGroup> interGroups;

    /**
     * 首页国家列表
     */
    public ArrayList<CountryBean> indexCountries;

    /**
     * Returns null only for a null argument; otherwise it always returns a card whose
     * currentCountry and interGroups are non-null.
     */
    public static CountryResponse fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CountryResponse card = new CountryResponse();
        // current_country
        JSONObject current = json.optJSONObject("current_country");
        // These defaults are made before the presence check, so a reply without "current_country"
        // yields a blank bean and an empty list rather than nulls.
        CountryBean currentBean = new CountryBean();
        List<CountryGroup> groups = new ArrayList<>();
        if (current != null) {
            currentBean.countryCode = current.optString("country_code");
            currentBean.countryName = current.optString("country_name");
            currentBean.isHot = current.optInt("is_hot");
            currentBean.interId = current.optInt("inter_id");

            // "country_list" is read inside the current_country branch, so a reply with a list but
            // no current country produces no groups.
            JSONArray countryList = json.optJSONArray("country_list");
            if (countryList != null && countryList.length() > 0) {
                for (int i = 0; i < countryList.length(); ++i) {
                    JSONObject innerJson = countryList.optJSONObject(i);
                    CountryGroup g = new CountryGroup();
                    g.name = innerJson.optString("inter");
                    g.interId = innerJson.optInt("inter_id");
                    JSONArray inner = innerJson.optJSONArray("data");
                    // Each group gets its own list, which stays empty when "data" is missing or
                    // has no entries.
                    ArrayList<CountryBean> innerCountry = new ArrayList<>();
                    if (inner != null && inner.length() > 0) {
                        for (int j = 0; j < inner.length(); ++j) {
                            JSONObject countryJson = inner.optJSONObject(j);
                            CountryBean countryBean = new CountryBean();
                            countryBean.countryCode = countryJson.optString("country_code");
                            countryBean.countryName = countryJson.optString("country_name");
                            countryBean.isHot = countryJson.optInt("is_hot");
                            countryBean.interId = countryJson.optInt("inter_id");
                            innerCountry.add(countryBean);
                        }
                    }
                    g.countries = innerCountry;
                    groups.add(g);
                }
            }
            // On other builds, "index_country" is ignored and indexCountries stays null.
            if (CommonsSDK.isVariantBuild()) {
                JSONArray index = json.optJSONArray("index_country");
                if (index != null) {
                    ArrayList<CountryBean> idx = new ArrayList<>();
                    for (int i = 0; i < index.length(); ++i) {
                        JSONObject jsonObject = index.optJSONObject(i);
                        // Null entries are skipped, so [obj, null, obj] yields a two-element list.
                        if (jsonObject != null) {
                            CountryBean countryBean = new CountryBean();
                            countryBean.countryCode = jsonObject.optString("country_code");
                            countryBean.countryName = jsonObject.optString("country_name");
                            countryBean.isHot = jsonObject.optInt("is_hot");
                            countryBean.interId = jsonObject.optInt("inter_id");
                            idx.add(countryBean);
                        }
                    }
                    card.indexCountries = idx;
                }
            }
        }
        card.currentCountry = currentBean;
        card.interGroups = groups;
        return card;
    }
}
