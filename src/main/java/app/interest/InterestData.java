/*
 * Bundles the parsed interest beans and backdrops from one fetch; both lists start empty rather
 * than null.
 */
package app.interest;

import com.app.user.InterestBean;

import java.util.ArrayList;
import java.util.List;

public class InterestData {
    public List<InterestBean> interests = new ArrayList<>();
    public List<InterestBackdrop> backdrops = new ArrayList<>();
}
