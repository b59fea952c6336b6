package com.rd.motherbaby.entity;

public class QuestionInfoList {
	public static class QuestionInfo {
	}
}
