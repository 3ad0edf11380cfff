package com.nightonke.boommenu;

/** Stand-in for boommenu's ButtonEnum (not served): the kind of button the menu shows. */
public enum ButtonEnum {
    TextOutsideCircle
}
