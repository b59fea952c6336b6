package com.rd.motherbaby.customView;

/**
 * The common type of the listeners a ViewFlow reports to; ViewFlowCallback adds the members.
 */
public interface BaseViewFlowListener {
}
