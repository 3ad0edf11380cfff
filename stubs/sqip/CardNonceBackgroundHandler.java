package sqip;

/** Stand-in for Square In-App Payments' CardNonceBackgroundHandler (not served): charges a card nonce. */
public interface CardNonceBackgroundHandler {
    CardEntryActivityCommand handleEnteredCardInBackground(CardDetails cardDetails);
}
