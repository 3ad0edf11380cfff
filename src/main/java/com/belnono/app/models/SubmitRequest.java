/*
 * A submitted request: who created it, the customer, the issued asset, its type as a nested id and
 * name, and an integer status.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class SubmitRequest {
    private User createdBy;
    private Customer customer;
    private long id;
    private Asset requestIssuedAsset;
    private RequestType requestType;
    private int status;

    @Getter
    public static class RequestType {
        private long id;
        private String name;
    }
}
