/*
 * Holds one named group's id and countries; the list starts empty and non-null.
 */
package app.world.country.data;

import com.app.user.World.bean.CountryBean;

import java.util.ArrayList;

public class CountryGroup {
    public CountryGroup() {
        countries = new ArrayList<>();
    }

    public String name;
    public int interId;
    public ArrayList<CountryBean> countries;

}
