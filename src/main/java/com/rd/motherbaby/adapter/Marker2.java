/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.rd.motherbaby.adapter;

public interface Marker2 {
}
