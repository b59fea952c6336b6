package com.rd.motherbaby.vo;

public class OrderInfo {
}
