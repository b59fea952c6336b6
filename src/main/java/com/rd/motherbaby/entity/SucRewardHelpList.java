package com.rd.motherbaby.entity;

public class SucRewardHelpList {
	public static class SucRewardHelp {
	}
}
