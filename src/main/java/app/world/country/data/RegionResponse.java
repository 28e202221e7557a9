package app.world.country.data;

import java.util.List;

/**
 * Holds a title, an update time and the region sections.
 */
public class RegionResponse {

    public String title;

    public long updateTime;

    /**
     * 国家/地区分组列表
     */
    public List<RegionSection> sections;
}
