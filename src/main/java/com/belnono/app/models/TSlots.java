package com.belnono.app.models;

import lombok.Getter;

@Getter
public class TSlots {
    private String discount;
    private String end;
    private String start;
}
