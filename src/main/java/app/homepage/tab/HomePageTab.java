package app.homepage.tab;

/**
 * 首页导航页面
 */
public interface HomePageTab {

    /**
     * The world tab's name may be replaced by the stored country name.
     */
    String getTabName();

    /**
     * Numbers such as "2" select the fragment and title, so they must be non-null.
     */
    String getTabNumber();
}
