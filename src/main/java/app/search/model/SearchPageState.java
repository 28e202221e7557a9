/*
 * Carries a single page index, which is zero until assigned.
 */
package app.search.model;

public class SearchPageState
{
  public int pageIndex;
}
