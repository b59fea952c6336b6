/*
 * A single-method callback that receives a request's result, or null on failure.
 */
package com.rd.motherbaby.activity.fragment;

public interface ResultCallback<T> {
    void onResult(T obj);
}
