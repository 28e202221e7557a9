/*
 * Groups HomeDataItem results under a type fixed at construction, with a keyword and position
 * assigned later.
 */
package app.search.model;

import app.homepage.data.HomeDataItem;

import java.util.ArrayList;

public class SearchResultGroup
{
  public ArrayList<HomeDataItem> items = new ArrayList();
  public String keyword;
  public int position;
  public int type;
  
  public SearchResultGroup(int type)
  {
    this.type = type;
  }
}
