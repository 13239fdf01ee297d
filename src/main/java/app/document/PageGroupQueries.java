package app.document;

import java.util.List;

import app.flow.b_2;

/**
 * All six methods share one signature, so only the names tell a caller which grouping or order it
 * gets.
 */
public interface PageGroupQueries {
  public b_2<List<PageGroup>> observeGroups();

  public b_2<List<PageGroup>> observeGroupsDescending();

  public b_2<List<PageGroup>> observeGroupsAscending();

  public b_2<List<PageGroup>> observeGroupsSummary();

  public b_2<List<PageGroup>> observeGroupsPaged();

  public b_2<List<PageGroup>> observeGroupsLatest();
}
