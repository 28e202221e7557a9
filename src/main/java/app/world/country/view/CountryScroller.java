/*
 * Keeps a recommended country list and a recent list that feeds a RecyclerView. selectCountry
 * first checks whether the chosen country's code is among the recommended ones. If it is not, the
 * country goes into a single trailing slot of recentList. Then the view scrolls to where the
 * country sits in recentList.
 */
package app.world.country.view;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.app.user.World.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;

public class CountryScroller {

    public RecyclerView recyclerView;
    public List<CountryBean> countryList = new ArrayList<>();
    public List<CountryBean> recentList = new ArrayList<>();

    public CountryScroller(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void selectCountry(CountryBean countryBean) {
        if (countryBean == null)
            return;
        // 已选国家
        String inter = countryBean.getCountryCode();
        // 选择国家是否在推荐列表中
        boolean exists = false;
        // Matches by country code through TextUtils.equals, so two null codes also count as a
        // match.
        for (CountryBean f : countryList) {
            if (TextUtils.equals(f.getCountryCode(), inter)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            // 不在推荐列表
            int accessSizeHot = recentList.size() - countryList.size();
            // The size difference counts the extra slot after the recommended ones. With
            // countryList at 5 and recentList at 6, index 5 is overwritten; with recentList at 5,
            // the country is appended.
            if (accessSizeHot == 1) {
                recentList.set(recentList.size() - 1 , countryBean);
            }else {
                recentList.add(countryBean);
            }
        }
        // Stays 0 when no entry equals the bean, so an unmatched country scrolls to the top.
        int position = 0;
        // 遍历设置到最近访问那一条
        for (int i = 0; i < recentList.size(); i ++) {
            // This lookup uses CountryBean.equals, not the code comparison used above.
            if (countryBean.equals(recentList.get(i))) {
                position = i;
                break;
            }
        }
        // Scrolling is skipped when there is no view or no layout manager.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(position);
        }

    }
}
