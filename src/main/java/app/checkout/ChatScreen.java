/*
 * Works out the chat's topic from the arguments or the shared order id, then loads the thread with
 * ApiService.getChat. The first load and every send hand their answer to showMessages, which
 * rebuilds the list from the whole thread it is given. The listener passed to forMerchant sits in
 * a static field, so only the last created screen's listener is kept, and goBack uses it once.
 */
package app.checkout;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.ComplaintsComments;

import java.util.List;

import app.adapters.CommentsAdapter;
import app.base.BaseFragment;
import app.listeners.AddressListener2;
import app.listeners.OrderListener;
import app.utils.AppUtils;

/**
 * The conversation with the company about a merchant (forMerchant), about an order
 * (AppUtils.chatOrderId, which ChatFactory sets), or else with its support: the messages so far,
 * and a new one sent from the box below them. Back tells the screen that opened it.
 */
public class ChatScreen extends BaseFragment implements OrderListener {

    /**
     * Static, so all instances share it: each forMerchant call overwrites it, newInstance sets it
     * to null, and goBack calls it and then clears it.
     */
    private static AddressListener2 caller;
    private RecyclerView messagesList;
    private EditText messageText;
    /**
     * about and topicId start as the support thread with id 0; initViews may replace both before
     * the first request.
     */
    private String about = "support";
    private long topicId = 0;

    public static ChatScreen newInstance() {
        return forMerchant(null, null);
    }

    public static ChatScreen forMerchant(String merchantId, AddressListener2 listener) {
        ChatScreen fragment = new ChatScreen();
        Bundle args = new Bundle();
        args.putString("merchant_id", merchantId);
        fragment.setArguments(args);
        caller = listener;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        MainActivity.updateHeader(AppUtils.translate("Chat", MainActivity.languageLabels), false, true);
        getMainActivity().setBackListener(this);
        String merchantId = getArguments() != null ? getArguments().getString("merchant_id") : null;
        // A merchant id wins over the shared order id, and it must be all digits or parseLong
        // throws. For example, with no merchant and chatOrderId "123" the topic is "order" with id
        // 123, while chatOrderId "" keeps support with 0.
        if (merchantId != null) {
            about = "merchant";
            topicId = Long.parseLong(merchantId);
        } else if (AppUtils.chatOrderId.matches("\\d+")) {
            about = "order";
            topicId = Long.parseLong(AppUtils.chatOrderId);
        }
        messagesList = view.findViewById(R.id.recycler_messages);
        messagesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageText = view.findViewById(R.id.edit_message);
        view.findViewById(R.id.btn_send_message).setOnClickListener(v -> {
            String text = messageText.getText().toString().trim();
            if (!text.isEmpty()) {
                getApiService().sendChatMessage(about, topicId, text, this::showMessages);
                // The box is cleared as soon as the request is queued, not when it succeeds, so a
                // failed send shows only the toast and the text is gone.
                messageText.setText("");
            }
        });
        getApiService().getChat(about, topicId, this::showMessages);
    }

    private void showMessages(List<ComplaintsComments> messages, boolean isSuccess, String message) {
        // Answers come on the main thread but can arrive after the fragment is detached, when its
        // activity and views can no longer be used.
        if (!isAdded()) {
            return;
        }
        if (isSuccess && messages != null) {
            List<Company> companies = getDatabase().getCompanies();
            // A new adapter is made each time because each answer holds the whole thread. The
            // first stored company, or null when there is none, is passed to it.
            messagesList.setAdapter(new CommentsAdapter(messages, getActivity(), companies.isEmpty() ? null : companies.get(0)));
            messagesList.scrollToPosition(messages.size() - 1);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void goBack() {
        getMainActivity().setBackListener(null);
        if (caller != null) {
            caller.onAddressUpdated();
            caller = null;
        }
        getActivity().onBackPressed();
    }
}
