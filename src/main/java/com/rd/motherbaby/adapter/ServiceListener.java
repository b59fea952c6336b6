package com.rd.motherbaby.adapter;

/**
 * What a ServiceListAdapter is handed by its list's owner; the lists take their taps through their
 * own item listeners, so it asks for nothing.
 */
public interface ServiceListener {
}
