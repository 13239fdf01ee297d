package app.document;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Every document with its pages, in one of six orders.
 * All six methods share one signature, so only the names tell a caller which grouping or order it
 * gets.
 */
public interface PageGroupQueries {
  public Flow<List<PageGroup>> observeGroups();

  public Flow<List<PageGroup>> observeGroupsByModifiedAsc();

  public Flow<List<PageGroup>> observeGroupsByModifiedDesc();

  public Flow<List<PageGroup>> observeGroupsByCreatedDesc();

  public Flow<List<PageGroup>> observeGroupsByNameDesc();

  public Flow<List<PageGroup>> observeGroupsByCreatedAsc();
}
