package com.rd.motherbaby.entity;

public class DoctoryDetailInfo {
	public static class VisitInfo {
	}
	public static class AdviceInfo {
	}
}
