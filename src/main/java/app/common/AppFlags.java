package app.common;

/** Flags the checkout screens set while they run. */
public class AppFlags {
    public static boolean backFromChat, checkoutActive, orderInProgress, refreshNeeded;
}
