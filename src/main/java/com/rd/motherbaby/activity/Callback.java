package com.rd.motherbaby.activity;

/**
 * The name under which the screens declare their sendRequest callbacks; the same thing as
 * ResultCallback.
 */
public interface Callback<T> extends ResultCallback<T> {
}
