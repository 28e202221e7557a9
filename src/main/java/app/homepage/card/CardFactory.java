/*
 * Turns a card type into the card object that renders it in the home lists. createCard first
 * checks the given view for a card stored under the card_id tag, which a card's own
 * createViewHolder sets, and returns that card so a recycled view keeps it. Only when no card is
 * tagged does it build a new one, chosen by the type's ordinal. A few ordinals pick a different
 * class when CommonsSDK reports the Cheez product. clearCache empties the static cardCache map
 * while holding the class lock.
 */
package app.homepage.card;

import app.share.ShareSwitches;
import app.social.card.PkVideoCard;
import app.social.card.SocialTitleCard;

import com.app.follow.card.CommentTopCard;
import com.app.follow.card.DynamicCommentCard;
import com.app.follow.card.EmptyCard;
import com.app.follow.card.ReplayCard;
import com.app.homepage.view.card.AudioLiveItemCard;
import com.app.homepage.view.card.BannerCard;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.FeatureRankCard;
import com.app.homepage.view.card.FeedTopItemCard;
import com.app.homepage.view.card.FlavorInsImgCard;
import com.app.homepage.view.card.FlavorInsVideoCard;
import com.app.homepage.view.card.FlavorShortVideoCard;
import com.app.homepage.view.card.FlavorVideoFeatureCard;
import com.app.homepage.view.card.FlavorVideoNewCard;
import com.app.homepage.view.card.GameBannerCard;
import com.app.homepage.view.card.GameOperationCard;
import com.app.homepage.view.card.HomeFollowHeadCard;
import com.app.homepage.view.card.HomeVideoShortCard;
import com.app.homepage.view.card.NearbyLocationCard;
import com.app.homepage.view.card.ReplayEndVideoCard;
import com.app.homepage.view.card.UndefinedTypeCard;
import com.app.homepage.view.card.VideoCheezFollowCard;
import com.app.homepage.view.card.VideoFeatureOperationCard;
import com.app.homepage.view.card.VideoFollowCard;
import com.app.homepage.view.card.VideoFollowEmptyCard;
import com.app.homepage.view.card.VideoFollowRecommendCard;
import com.app.homepage.view.card.VideoGameCard;
import com.app.homepage.view.card.VideoGenderTalentCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoNearBySelectCard;
import com.app.homepage.view.card.VideoNearbyCard;
import com.app.homepage.view.card.VideoRecentlyCard;
import com.app.homepage.view.card.VideoSelectGenderCard;
import com.app.homepage.view.card.VideoSevenVcallCard;
import com.app.homepage.view.card.VideoShortCard;
import com.app.homepage.view.card.WorldLeaderBoardCard;
import com.app.homepage.view.card.WorldSelectCountryCard;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.social.card.SocialBeamVideoCard;
import com.app.user.social.card.SocialPlaygroundCard;

import android.view.View;

import java.util.HashMap;

public class CardFactory {

    /**
     * Public, static and shared by every caller; as a HashMap keyed by CardType it holds at most
     * one card per type. clearCache clears it under the CardFactory class lock, so code touching
     * it from other threads needs that same lock to stay consistent.
     */
    public static HashMap<BaseCard.CardType, BaseCard> cardCache = new HashMap<>();

    /**
     * Returns the tagged card of v when there is one and ignores type in that case; e.g. a view
     * inflated by PkVideoCard.createViewHolder gives back that PkVideoCard even if type names
     * another card. Without a tagged card, type must not be null, since ordinal() is called on it.
     */
    public static BaseCard createCard(BaseCard.CardType type, View v) {
        BaseCard card = null;
        BaseCard cacheCard = null;
        // A null view skips the lookup, which is how the one-argument overload gets a newly built
        // card.
        if (v != null) {
            cacheCard = (BaseCard)v.getTag(R.id.card_id);
        }

        if (cacheCard != null) {
            return cacheCard;
        }

        // Dispatch is by ordinal position, not by constant name, so inserting, removing or
        // reordering CardType constants changes which card each type gets. Ordinals with no case
        // here, such as 8 to 10, 13 or 19, go to default.
        switch (type.ordinal()) {
            case 0:
                card = new VideoLastCard();
                break;
            case 1:
                card = new FlavorVideoFeatureCard();
                break;
            case 2:
                // Ordinal 2 resolves to a different class depending on the product check; ordinals
                // 50 and 53 branch the same way.
                if (CommonsSDK.isCheezProduct()) {
                    card = new VideoCheezFollowCard();
                } else {
                    card = new VideoFollowCard();
                }
                break;
            case 3:
                card = new VideoNearbyCard();
                break;
            case 4:
                card = new FlavorVideoNewCard();
                break;
            case 5:
                card = new FlavorInsImgCard();
                break;
            case 6:
                card = new FlavorInsVideoCard();
                break;
            case 7:
                card = new FeedTopItemCard();
                break;
            case 11:
                card = new BannerCard();
                break;
            case 12:
                card = new NearbyLocationCard();
                break;
            case 14:
                card = new VideoGameCard();
                break;
            case 15:
                card = new FlavorShortVideoCard();
                break;
            case 16:
                card = new VideoSelectGenderCard();
                break;
            case 17:
                card = new HomeVideoShortCard();
                break;
            case 18:
                card = new VideoShortCard();
                break;
            case 21:
                card = new HomeFollowHeadCard();
                break;
            case 22:
                card = new VideoGenderTalentCard();
                break;
            case 25:
                card = new VideoFeatureOperationCard();
                break;
            case 32:
                card = new GameOperationCard();
                break;
            case 33:
                card = new SearchTopicCard();
                break;
            case 34:
                card = new FollowHeadCard();
                break;
            case 35:
                card = new FollowTitleCard();
                break;
            case 36:
                card = new TopicFlowCard();
                break;
            case 37:
                card = new VideoNearBySelectCard();
                break;
            case 41:
                card = new VideoSevenVcallCard();
                break;
            case 43:
                card = new UndefinedTypeCard();
                break;
            case 44:
                card = new ReplayEndVideoCard();
                break;
            case 45:
                card = new PkVideoCard();
                break;
            case 46:
                card = new SocialBeamVideoCard();
                break;
            case 47:
                card = new SocialTitleCard();
                break;
            case 48:
                card = new SocialPlaygroundCard();
                break;
            // Ordinal 49 builds the same TopicFlowCard class as ordinal 36.
            case 49:
                card = new TopicFlowCard();
                break;
            case 50:
                if (CommonsSDK.isCheezProduct()) {
                    card = new VideoCheezFollowCard();
                } else {
                    card = new VideoFollowRecommendCard();
                }
                break;
            case 51:
                card = new VideoFollowEmptyCard();
                break;
            case 52:
                card = new WorldLeaderBoardCard();
                break;
            case 53:
                // Under the Cheez product, ordinal 53 yields the same class as ordinal 64.
                if (CommonsSDK.isCheezProduct()) {
                    card = new FlavorVideoWorldCard();
                } else {
                    card = new WorldCurrentRankCard();
                }
                break;
            case 54:
                card = new WorldAroundCard();
                break;
            case 55:
                card = new WorldTitleCard();
                break;
            case 58:
                card = new GameBannerCard();
                break;
            case 59:
                card = new AudioLiveItemCard();
                break;
            case 61:
                card = new WorldSelectCountryCard();
                break;
            case 62:
                card = new WorldLowDataCard();
                break;
            case 63:
                card = new TopicVideoHorizontalCard();
                break;
            case 64:
                card = new FlavorVideoWorldCard();
                break;
            case 65:
                card = new RecommendListCard();
                break;
            case 66:
                card = new FeatureRankCard();
                break;
            case 67:
                card = new VideoRecentlyCard();
                break;
            case 68:
                card = new VideoSayHiCard();
                break;
            case 69:
                card = new DynamicCommentCard();
                break;
            case 70:
                card = new EmptyCard();
                break;
            case 71:
                card = new CommentTopCard();
                break;
            case 72:
                card = new ReplayCard();
                break;
            default:
                // An unmatched ordinal returns null while ShareSwitches.enabled is true and a
                // PlaceholderCard otherwise; the flag is read on each such call.
                if (ShareSwitches.enabled) {
                    break;
                }
                card = new PlaceholderCard();
                break;
        }

        // card can be null here only through the default branch with the switch on, and that null
        // is what the caller receives.
        if (card == null) {
            new NullPointerException(" Type not Supported");
        }
        return card;
    }

    /**
     * Skips the view-tag lookup, so the result is a newly built card or null, never a recycled
     * one.
     */
    public static BaseCard createCard(BaseCard.CardType type) {
        return createCard(type, null);
    }

    public static void clearCache() {
        // Locks on the CardFactory class object, the same monitor a static synchronized method of
        // this class would use.
        synchronized (CardFactory.class) {
            cardCache.clear();
        }
    }

}
