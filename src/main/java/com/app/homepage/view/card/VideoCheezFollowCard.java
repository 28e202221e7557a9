package com.app.homepage.view.card;

/**
 * A followed host's live in this product's follow list; drawn as a feature video card.
 */
public class VideoCheezFollowCard extends FlavorVideoFeatureCard {
}
