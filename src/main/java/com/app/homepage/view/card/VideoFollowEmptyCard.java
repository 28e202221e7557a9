package com.app.homepage.view.card;

/**
 * Item of the follow list standing for "no followed host is live"; it takes no room in the list.
 */
public class VideoFollowEmptyCard extends UndefinedTypeCard {
}
