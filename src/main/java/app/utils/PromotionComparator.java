package app.utils;

import com.belnono.app.models.Promotions;

import java.util.Comparator;

/** Promotions in the order they were created (by id), which is the order of the slideshow. */
public class PromotionComparator implements Comparator<Promotions> {
    @Override
    public int compare(Promotions a, Promotions b) {
        return Long.compare(a.getId(), b.getId());
    }
}
