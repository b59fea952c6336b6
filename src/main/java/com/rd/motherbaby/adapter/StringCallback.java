/*
 * Single-method callback that receives a selected String value.
 */
package com.rd.motherbaby.adapter;

public interface StringCallback {
    void onSelected(String value);
}
