/*
 * Builds a country picker of tabs over a ViewPager, one page per country group, from the data
 * CountryRepository holds. populate reads that data once and either binds a CountryPagerAdapter
 * whose pages are WorldCountryListFra instances or shows the empty state. Each page fragment
 * receives the shared countryListener plus a bundle with its group's countries and the current
 * country. The view fields must be assigned before populate runs, because it uses them without
 * null checks.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.world.country.data.CountryGroup;
import app.world.country.data.CountryRepository;
import app.world.country.data.CountryResponse;

import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.World.WorldCountryListFra;
import com.app.user.World.bean.CountryBean;
import com.app.view.ServerFrescoImage;

import java.util.ArrayList;
import java.util.List;

public class CountryTabController {

    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Response read by the last populate call; null when the repository had no data.
     */
    public CountryResponse countryData;
    public ServerFrescoImage flagImage;
    public TextView emptyText;
    public View countryContainer;
    public View contentView;
    public CountryPageCallback pageCallback;
    public WorldCountryListFra.SelectListener countryListener;

    public CountryTabController() {
        String[] titles = {"ES", "CN", "IN"};
        // Created once here and handed to every page fragment that the adapter builds.
        countryListener = new WorldCountryListFra.SelectListener() {
        };
    }

    /**
     * Inner rather than static so that getItem can reach the outer countryListener. The page count
     * follows titles, not countries.
     */
    public class CountryPagerAdapter extends FragmentPagerAdapter {

        public List<CountryGroup> countries;
        public List<String> titles;
        public CountryBean defaultCountry;

        public CountryPagerAdapter(FragmentManager fm, List<String> titles, List<CountryGroup> countries, CountryBean country) {
            super(fm);
            this.titles = titles;
            this.countries = countries;
            this.defaultCountry = country;
        }

        @Override
        public int getCount() {
            // countries must hold at least as many entries as titles, because getItem indexes both
            // lists with the same position.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A null group is replaced by an empty one, so its page still opens with an empty
            // country list rather than failing.
            CountryGroup group = countries.get(position);
            if (group == null) group = new CountryGroup();

            String continentCode = titles.get(position);
            ArrayList<CountryBean> groupList = group.countries;
            if (groupList == null) groupList = new ArrayList<>();

            WorldCountryListFra fragment = new WorldCountryListFra();
            Bundle bundle = new Bundle();
            // The page gets its tab title as "continent", its group's countries and the current
            // country, which the adapter received from populate.
            bundle.putString("continent", continentCode);
            bundle.putParcelableArrayList("country_list", groupList);
            bundle.putParcelable("country", defaultCountry);
            fragment.setSelectListener(countryListener);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Shows the content with tabs when the repository has data, otherwise the flag image and empty
     * text.
     */
    public void populate(FragmentManager fragmentManager) {
        List<String> titleList = new ArrayList<>();

        countryData = CountryRepository.getInstance().getCountryData();
        if (countryData != null) {
            contentView.setVisibility(View.VISIBLE);
            flagImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            //设置当前国家代号
            int currentId = countryData.getCurrentCountry().interId;

            List<CountryGroup> countryGroupList = countryData.interGroups;
            if (countryGroupList == null) {
                countryGroupList = new ArrayList<>();
            }

            // Stays 0 when no group matches the current country. For example, groups with interIds
            // 3, 7, 9 and current id 7 give index 1.
            int defaultIndex = 0;
            if (!countryGroupList.isEmpty()) {
                for (int i = 0; i < countryGroupList.size(); i++) {
                    CountryGroup group = countryGroupList.get(i);
                    if (group == null) {
                        continue;
                    }
                    titleList.add(group.name);

                    // If several groups share the current id, the last one wins, since the loop
                    // keeps overwriting defaultIndex.
                    if (currentId == group.interId) {
                        defaultIndex = i;
                    }
                }
            }

            // Uses the same null fallback as above, so the adapter never receives a null list.
            List<CountryGroup> countries = countryData.interGroups == null ? new ArrayList<>() : countryData.interGroups;
            CountryPagerAdapter adapter = new CountryPagerAdapter(fragmentManager, titleList, countries, countryData.getCurrentCountry());
            // The adapter must be attached before tabLayout.setViewPager, which builds its tabs
            // from it. setCurrentItem comes last so the tab strip shows the chosen page.
            viewPager.setAdapter(adapter);
            tabLayout.setViewPager(viewPager);
            viewPager.setCurrentItem(defaultIndex);
        } else {
            // As INVISIBLE the content keeps its space while the flag image and empty
            // text show.
            contentView.setVisibility(View.INVISIBLE);
            flagImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public interface CountryPageCallback {
    }
}
