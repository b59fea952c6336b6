package com.rd.motherbaby.entity;

public class TelQuestionInfoList {
	public static class TelQuestionInfo {
	}
}
