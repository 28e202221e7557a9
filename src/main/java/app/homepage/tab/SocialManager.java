package app.homepage.tab;

import app.social.SocialTabItem;

/**
 * Holds the pages shared by the home screen: the home page that knows the home tabs (a
 * HomePageImpl) and the social page that SocialFragment installs for the social tab.
 */
public class SocialManager {

    public static final SocialManager INSTANCE = new SocialManager();

    /** The home page; tab titles and fragments come from it. */
    public HomePageMarker homePage = new HomePageImpl();

    /** The social tab's page, set when SocialFragment is created. */
    public SocialTabItem page;

    public static SocialManager getInstance() {
        return INSTANCE;
    }
}
