/*
 * Wraps a list of CountryBo entries that starts empty rather than null.
 */
package app.search.model;

import com.app.user.global.presenter.bo.CountryBo;

import java.util.ArrayList;

public class CountryList
{
  public ArrayList<CountryBo> countries = new ArrayList();
}
