package com.rd.motherbaby.vo;

public class ServiceDetailInfo {
	public static class ServiceBasicInfo {
	}
	public static class BussinessBasicInfo {
	}
}
