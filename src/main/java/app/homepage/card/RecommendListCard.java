package app.homepage.card;

import com.app.homepage.view.card.VideoFollowRecommendCard;

/**
 * A recommended live in a recommendation list; drawn as the follow list's recommendation card.
 */
public class RecommendListCard extends VideoFollowRecommendCard {
}
