package com.rd.motherbaby.vo;

/**
 * The reply to changing an order (ModifyOrderParser); no caller reads a field of it.
 */
public class OrderStatus {
}
