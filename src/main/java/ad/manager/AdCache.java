package ad.manager;

import com.free.ads.bean.AdObject;

import java.util.ArrayList;
import java.util.Observable;

import logging.AdLogger;

/**
 * Observable list of cached ads. Observers hear of each addition.
 */
public final class AdCache  extends Observable {
    public ArrayList cacheList = new ArrayList();
    /** The same list, under the name the native interstitial screen reads it by. */
    public final ArrayList adObjects = cacheList;
    public final void addToCache(AdObject adData) {
        AdCache.this.cacheList.add(adData);
        // Without setChanged, notifyObservers does nothing.
        setChanged();
        AdLogger.debug("addToCacheList notifyObservers observer count = " + countObservers());
        notifyObservers(adData);
    }
}
