package com.nightonke.boommenu.BoomButtons;

/** Stand-in for boommenu's ButtonPlaceEnum (not served): SC_n_m places n buttons. */
public enum ButtonPlaceEnum {
    SC_4_2, SC_5_2, SC_5_3, SC_6_3, SC_7_3, SC_8_3
}
