package com.belnono.app.models;

import lombok.Getter;

@Getter
public class Loadout {
}
