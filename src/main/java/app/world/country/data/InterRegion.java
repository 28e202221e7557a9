package app.world.country.data;

import java.util.List;

/**
 * A region with code, title, subtitle and its country tags.
 */
public class InterRegion {

    public String code;

    public String title;

    public String subtitle;

    /**
     * 国家/地区列表
     */
    public List<CountryTag> regions;
}
