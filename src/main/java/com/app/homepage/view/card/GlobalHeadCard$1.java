package com.app.homepage.view.card;

import android.view.View;

import com.app.user.global.presenter.bo.CountryBo;

public class GlobalHeadCard$1 implements View.OnClickListener {
    public final GlobalHeadCard card;
    public final CountryBo country;

    public GlobalHeadCard$1(GlobalHeadCard card, CountryBo country) {
        this.card = card;
        this.country = country;
    }

    @Override
    public void onClick(View v) {
        GlobalHeadCard.OnCountryClickListener listener = this.card.countryClickListener;
        // The listener is read at click time.
        if(listener != null) {
            listener.onCountryClick(this.country);
        }
    }
}
