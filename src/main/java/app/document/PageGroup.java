/*
 * Pairs one Document with an untyped list of pages.
 */
package app.document;

import java.util.ArrayList;

public final class PageGroup {
  public Document document;

  public ArrayList pages;
}
