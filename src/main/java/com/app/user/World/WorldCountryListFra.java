/*
 * Shows the countries passed in the fragment arguments as a four-column grid, marking the selected
 * one through CountryAdapter. onCreateView inflates the layout once, finds the views and sets the
 * grid layout; onViewCreated then reads the arguments "country_list" and "country", builds the
 * adapter and shows the blank image and text only when it has no items.
 */
package com.app.user.World;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.world.CountryClickListener;
import app.world.GridSpacingDecoration;

import com.app.livesdk.R;
import com.app.user.World.adapter.CountryAdapter;
import com.app.user.World.bean.CountryBean;
import com.app.user.fra.BaseFra;
import com.app.view.ServerImageView;

import java.util.ArrayList;
import java.util.List;

public class WorldCountryListFra extends BaseFra {

    public View rootView;
    public ProgressBar progressBar;
    public RecyclerView countryList;
    public TextView blankText;
    public ServerImageView blankImage;

    public List<CountryBean> countries = new ArrayList<>();
    public CountryBean selectedCountry;
    public CountryAdapter countryAdapter;
    public SelectListener selectListener;

    public interface SelectListener {
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            args.getString("continent");
            // The list from the arguments replaces the empty default list.
            countries = args.getParcelableArrayList("country_list");
            selectedCountry = (CountryBean) args.getParcelable("country");
        }
        countryAdapter = new CountryAdapter(countries, getContext(), selectedCountry);
        countryList.setAdapter(countryAdapter);
        countryAdapter.setListener(new CountryClickListener(this));
        // The blank views follow the adapter's item count, checked once when the view is created.
        if (countryAdapter.getItemCount() == 0) {
            blankImage.setVisibility(View.VISIBLE);
            blankText.setVisibility(View.VISIBLE);
        } else {
            blankImage.setVisibility(View.GONE);
            blankText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (countryAdapter != null) {
            // A configuration change rebinds every cell from the same data.
            countryAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, so findViewById and the decoration run only on the
        // first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_world_country_list, container, false);
            countryList = rootView.findViewById(R.id.country_list);
            progressBar = rootView.findViewById(R.id.progress_bar);
            blankImage = rootView.findViewById(R.id.country_blank_img);
            blankText = rootView.findViewById(R.id.country_blank_txt);
            // The progress bar is always hidden here; the country data comes complete from the
            // arguments.
            progressBar.setVisibility(View.GONE);
            countryList.setLayoutManager(new GridLayoutManager(getContext(), 4));
            countryList.addItemDecoration(new GridSpacingDecoration(this));
        }
        return rootView;
    }

}
