/*
 * Wraps a list of DeliverBy drivers.
 */
package com.belnono.app.models.responces;

import com.belnono.app.models.DeliverBy;

import java.util.List;

import lombok.Getter;

@Getter
public class GetDriverDataResponce {
    private List<DeliverBy> drivers;
}
