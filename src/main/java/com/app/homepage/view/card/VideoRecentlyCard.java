package com.app.homepage.view.card;

/**
 * A recently watched live in the recent list; drawn as a feature video card.
 */
public class VideoRecentlyCard extends FlavorVideoFeatureCard {
}
