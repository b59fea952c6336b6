/*
 * Supplies the base fragment with order status "03" and its own class name as consume type.
 */
package com.rd.motherbaby.activity.fragment;

public class ForNotEndFragment extends BaselFragment {

    @Override
    final String getOrderStatus() {
        return "03";
    }

    @Override
    final String getConsumeType() {
        return getClass().getName();
    }
}
