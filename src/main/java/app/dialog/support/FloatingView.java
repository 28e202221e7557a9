/*
 * Contract for a floating view that is attached to a host view and can be hidden. It takes a
 * country page callback for events and a DialogMarker for hide notices.
 */
package app.dialog.support;

import android.view.View;

import app.feed.CountryTabController;

public interface FloatingView {
    void attachView(View view);

    void hide();

    void setEventListener(CountryTabController.CountryPageCallback countryPageCallback);

    void setMarker(DialogMarker dialogMarker);
}
