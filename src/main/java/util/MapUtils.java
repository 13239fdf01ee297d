/*
 * Builds maps from collections of Kotlin Pairs and copies maps, picking a form by entry count: an
 * empty map for none, a singleton map for one, and an insertion-ordered LinkedHashMap otherwise.
 */
package util;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapUtils {

    public static final Map toMap(Iterable iterable) {
        Map result;
        // The argument must be a Collection, or the cast
        // throws ClassCastException.
        switch (((Collection) iterable).size()) {
            case 0:
                result = MapsKt.emptyMap();
                break;
            case 1:
                Pair pair = (Pair) iterable.iterator().next();
                result = Collections.singletonMap(pair.getFirst(), pair.getSecond());
                break;
            default:
                // mapCapacity sizes the table so that all expected entries fit without rehashing.
                int capacity = MapsKt.mapCapacity(((Collection) iterable).size());
                result = new LinkedHashMap(capacity);
                putPairsInto(iterable, result);
        }

        return result;
    }

    public static final Map putPairsInto(Iterable iterable, Map destination) {
        Iterator iterator = iterable.iterator();

        while (iterator.hasNext()) {
            Pair pair = (Pair) iterator.next();
            // A later pair with an existing key overwrites the earlier value; any element that is
            // not a Pair throws ClassCastException.
            destination.put(pair.getFirst(), pair.getSecond());
        }

        return destination;
    }

    public static final Map copyMap(Map map) {
        // Zero entries give an empty map, one a singleton map, and more a LinkedHashMap copy in
        // the source's iteration order.
        return 0 != map.size() ? map.size() != 1 ? new LinkedHashMap(map) : MapsKt.toSingletonMap(map) : MapsKt.emptyMap();
    }
}
