/*
 * Holds a list of outgoing SubmitRequest entries; Lombok generates getOutgoings.
 */
package com.belnono.app.models;

import java.util.List;

import lombok.Getter;

@Getter
public class ApprovalRequests {
    private List<SubmitRequest> outgoings;
}
