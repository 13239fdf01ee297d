package comparators;

import java.util.Comparator;

import app.document.PhotoItem;

/**
 * Orders pages by their position in the document (the state column), first page first.
 */
public final class PageOrderComparator implements Comparator<PhotoItem> {
    @Override
    public int compare(PhotoItem first, PhotoItem second) {
        return Integer.compare(first.state, second.state);
    }
}
