package com.app.homepage.view.card;

/**
 * A live near the user in the nearby list; drawn as a feature video card. dataKey is the list
 * number the nearby adapter binds it from.
 */
public class VideoNearbyCard extends FlavorVideoFeatureCard {
    public int dataKey;
}
