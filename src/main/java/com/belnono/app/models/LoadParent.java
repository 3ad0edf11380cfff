/*
 * A marker interface that declares no methods.
 */
package com.belnono.app.models;

public interface LoadParent {
}
