/*
 * Groups one doctor-detail reply into plain fields with getters and setters, and nests VisitInfo
 * and AdviceInfo for its sub-objects. Every field stays null until its setter runs.
 */
package com.rd.motherbaby.entity;

import com.rd.motherbaby.vo.DayInfo;
import com.rd.motherbaby.vo.DoctorInfo;
import com.rd.motherbaby.vo.MsgAdviceInfo;
import com.rd.motherbaby.vo.TelAdviceInfo;
import com.rd.motherbaby.vo.ViewAdviceInfo;
import java.util.List;

/**
 * A doctor's detail (INTER00012): the doctor, the visiting hours, the consultations offered, the
 * user's balance (amount) and whether the user collected the doctor (collectResult "N" if not).
 */
public class DoctoryDetailInfo {

	private DoctorInfo basicInfo;
	/**
	 * Visiting days with the price and unit.
	 */
	private VisitInfo visitsInfo;
	private AdviceInfo adviceInfo;
	/**
	 * Kept as the text received; nothing here parses it as a number.
	 */
	private String amount;
	private String collectResult;

	public DoctorInfo getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(DoctorInfo basicInfo) {
		this.basicInfo = basicInfo;
	}

	public VisitInfo getVisitsInfo() {
		return visitsInfo;
	}

	public void setVisitsInfo(VisitInfo visitsInfo) {
		this.visitsInfo = visitsInfo;
	}

	public AdviceInfo getAdviceInfo() {
		return adviceInfo;
	}

	public void setAdviceInfo(AdviceInfo adviceInfo) {
		this.adviceInfo = adviceInfo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCollectResult() {
		return collectResult;
	}

	public void setCollectResult(String collectResult) {
		this.collectResult = collectResult;
	}

	/**
	 * The doctor's visiting days and the price per unit of an appointment.
	 */
	public static class VisitInfo {

		/**
		 * The getter returns the stored list itself, so changes made through it show in this
		 * object.
		 */
		private List<DayInfo> dayList;
		/**
		 * Price and unit are separate strings, held as received.
		 */
		private String price;
		private String unit;

		public List<DayInfo> getDayList() {
			return dayList;
		}

		public void setDayList(List<DayInfo> dayList) {
			this.dayList = dayList;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}
	}

	/**
	 * The three ways to consult the doctor.
	 */
	public static class AdviceInfo {

		/**
		 * Each way of consulting is its own object and is null until set.
		 */
		private TelAdviceInfo telAdvice;
		private ViewAdviceInfo viewAdvice;
		private MsgAdviceInfo msgAdvice;

		public TelAdviceInfo getTelAdvice() {
			return telAdvice;
		}

		public void setTelAdvice(TelAdviceInfo telAdvice) {
			this.telAdvice = telAdvice;
		}

		public ViewAdviceInfo getViewAdvice() {
			return viewAdvice;
		}

		public void setViewAdvice(ViewAdviceInfo viewAdvice) {
			this.viewAdvice = viewAdvice;
		}

		public MsgAdviceInfo getMsgAdvice() {
			return msgAdvice;
		}

		public void setMsgAdvice(MsgAdviceInfo msgAdvice) {
			this.msgAdvice = msgAdvice;
		}
	}
}
