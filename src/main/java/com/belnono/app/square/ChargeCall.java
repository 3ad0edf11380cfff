/*
 * Wraps one HTTP charge request for a single order id behind the AsyncCall interface and reports
 * the result as a ChargeOutcome, whether the call is run blocking or queued. The nested factory
 * builds the Retrofit service and an error-body converter once, and every call it creates shares
 * them. Each ChargeCall builds its Retrofit Call in its constructor, so an instance can run only
 * once, and clone asks the factory for a fresh call with the same order id. Both execution paths
 * pass the response through parseResponse. It maps a 2xx status to success, any other status to a
 * failure carrying the server's message, and an unreadable error body or an I/O error to a network
 * error.
 */
package com.belnono.app.square;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import checkout.AsyncCall;
import checkout.CallCallback;

import charge.ChargeOutcome;

import okhttp3.ResponseBody;

public class ChargeCall implements AsyncCall<ChargeOutcome> {
    public static class ChargeCallFactory {
        private final Converter<ResponseBody, ChargeService.ChargeError> errorConverter;
        private final ChargeService service;

        public ChargeCallFactory(Retrofit retrofit) {
            this.service = retrofit.create(ChargeService.class);

            // The converter turns a non-2xx response body into a ChargeError. The empty annotation
            // array means no method annotations affect which converter Retrofit chooses.
            this.errorConverter = retrofit.responseBodyConverter(
                    ChargeService.ChargeError.class, new Annotation[0]);
        }

        public AsyncCall<ChargeOutcome> newCall(String orderId) {
            return new ChargeCall(this, orderId);
        }
    }
    private final ChargeCallFactory factory;
    private final String orderId;
    private final Call<Void> call;

    /**
     * For example, a 4xx response whose body converts to a ChargeError becomes failure with that
     * error's message. If reading or converting the body throws IOException, the result is
     * reported as a network error instead of a failure.
     */
    private ChargeOutcome parseResponse(Response<Void> response) {
        if (response.isSuccessful()) {
            return ChargeOutcome.success();
        } else {
            try {
                ResponseBody errorBody = response.errorBody();

                ChargeService.ChargeError error = factory.errorConverter.convert(errorBody);
                return ChargeOutcome.failure(error.message);
            } catch (IOException e) {
                return ChargeOutcome.networkError();
            }
        }
    }

    @Override
    public void enqueue(final CallCallback<ChargeOutcome> callback) {
        call.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // IOExceptions are probably network, others are not
                if (t instanceof IOException) {
                    callback.onResult(ChargeOutcome.networkError());
                } else {
                    // Throwables other than IOException are rethrown on Retrofit's callback thread
                    // instead of being reported, so the callback never receives a result for them.
                    throw new RuntimeException("Unexpected exception", t);
                }
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Retrofit calls onResponse for every HTTP status, so parseResponse still has to
                // tell success apart from error codes.
                callback.onResult(parseResponse(response));
            }
        });
    }

    @Override
    public AsyncCall<ChargeOutcome> clone() {
        // Builds a new call rather than copying this one, because the underlying Retrofit Call
        // cannot be reused once it has run.
        return factory.newCall(orderId);
    }

    @Override
    public ChargeOutcome execute() {
        Response<Void> squareResponse;
        try {
            // Blocks the calling thread until the response arrives or an I/O error occurs.
            squareResponse = call.execute();
        } catch (IOException e) {
            return ChargeOutcome.networkError();
        }
        return parseResponse(squareResponse);
    }

    private ChargeCall(ChargeCallFactory factory, String orderId) {
        this.factory = factory;
        this.orderId = orderId;
        // The request is only prepared here. It is sent when enqueue or execute is called.
        this.call = factory.service.charge(new ChargeService.ChargeRequest(orderId));
    }
}
