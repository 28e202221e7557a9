package app.world.country.data;

import java.util.List;

/**
 * A named, coded section that groups region items.
 */
public class RegionSection {

    /**
     * 区域名称
     */
    public String sectionName;

    /**
     * 区域编码
     */
    public String sectionCode;

    /**
     * 国家/地区 列表
     */
    public List<RegionItem> regions;
}
