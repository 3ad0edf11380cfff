package com.nightonke.boommenu.Piece;

/** Stand-in for boommenu's PiecePlaceEnum (not served): DOT_n_m shows n dots on the button. */
public enum PiecePlaceEnum {
    DOT_4_2, DOT_5_2, DOT_5_3, DOT_6_3, DOT_7_3, DOT_8_3
}
