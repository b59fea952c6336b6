package com.rd.motherbaby.activity.fragment;

/**
 * Order list of every status ("00", as OrderDetailAct asks for all).
 */
public class ForAllFragment extends BaselFragment {

    @Override
    final String getOrderStatus() {
        return "00";
    }

    @Override
    final String getConsumeType() {
        return getClass().getName();
    }
}
