package app.listeners;

import com.belnono.app.models.CouponBook;

/** Removal of a coupon book from the order. */
public interface AddressListener {
    void removeCouponBook(CouponBook couponBook, int position);
}
