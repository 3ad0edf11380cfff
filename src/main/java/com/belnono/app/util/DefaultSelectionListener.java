/*
 * A shared selection listener that does nothing, used as the picker's default so setSelection can
 * call its listener without a null check. invoke ignores the date and returns Unit.
 */
package com.belnono.app.util;

import kotlin.Unit;

import java.util.Date;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class DefaultSelectionListener extends Lambda implements Function1 {
    public static final DefaultSelectionListener INSTANCE;

    public final void onSelected(Date it) {
    }

    @Override
    public Object invoke(Object p1) {
        this.onSelected((Date) p1);
        return Unit.INSTANCE;
    }

    DefaultSelectionListener() {
        super(1);
    }

    static {
        INSTANCE = new DefaultSelectionListener();
    }
}
