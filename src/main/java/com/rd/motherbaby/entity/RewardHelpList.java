package com.rd.motherbaby.entity;

public class RewardHelpList {
	public static class RewardHelp {
		public enum HelpStatus {
			;
			public static class Parser {
			}
		}
	}
}
