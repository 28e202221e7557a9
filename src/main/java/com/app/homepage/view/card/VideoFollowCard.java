package com.app.homepage.view.card;

/**
 * A live of a host the user follows, in the follow list; drawn as a feature video card.
 */
public class VideoFollowCard extends FlavorVideoFeatureCard {
}
