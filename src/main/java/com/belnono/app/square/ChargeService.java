package com.belnono.app.square;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The charge server's API (the app's back end): charges a card nonce. A refused charge answers an
 * HTTP error whose body carries the reason in "message".
 */
public interface ChargeService {

    @POST("charge")
    Call<Void> charge(@Body ChargeRequest request);

    class ChargeRequest {
        final String nonce;

        ChargeRequest(String nonce) {
            this.nonce = nonce;
        }
    }

    class ChargeError {
        String message;
    }
}
