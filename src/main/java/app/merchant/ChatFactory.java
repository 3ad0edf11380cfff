package app.merchant;

import androidx.fragment.app.Fragment;

import app.checkout.ChatScreen;
import app.listeners.RefreshListener;
import app.utils.AppUtils;

/** Opens the chat screen: about the basket, or about an order (its id) from a screen's chat item. */
public class ChatFactory {

    public static Fragment newInstance(RefreshListener listener) {
        return ChatScreen.newInstance();
    }

    public static Fragment newInstance(String orderId, Object listener) {
        AppUtils.chatOrderId = orderId;
        return ChatScreen.newInstance();
    }
}
