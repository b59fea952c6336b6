/*
 * Supplies the base fragment with order status "04" and its own class name as consume type.
 */
package com.rd.motherbaby.activity.fragment;

public class ForEndFragment extends BaselFragment {

    @Override
    final String getOrderStatus() {
        return "04";
    }

    @Override
    final String getConsumeType() {
        return getClass().getName();
    }
}
