package picker;

import com.free.ads.bean.AdObject;

import java.util.List;
import java.util.TreeMap;

/**
 * Cumulative weights of the ads: each key is the running total up to and including its ad. Ads
 * without a positive weight are left out.
 */
public final class WeightedRandom {
    public final TreeMap<Double, AdObject> weightMap = new TreeMap<>();

    public WeightedRandom(List<AdObject> ads) {
        double total = 0;
        for (AdObject ad : ads) {
            if (ad.getWeight() > 0) {
                total += ad.getWeight();
                weightMap.put(total, ad);
            }
        }
    }
}
