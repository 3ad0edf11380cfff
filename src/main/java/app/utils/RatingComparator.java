package app.utils;

import com.belnono.app.models.Merchant;

import java.util.Comparator;

/** Top rated first: merchants by overall rating, highest first. */
public class RatingComparator implements Comparator<Merchant> {
    @Override
    public int compare(Merchant a, Merchant b) {
        return Float.compare(b.getOverall_ratings(), a.getOverall_ratings());
    }
}
