/*
 * Serializable profile of one expert, holding identity, photo, job title, hospital and department,
 * skills, solutions, comments, price, certificate, description, schedule text, booking count and Y
 * or N flags for phone, in-person and message consultation and for the badge. Every value,
 * including price, the booking count and the flags, is kept as a string exactly as received, with
 * a getter and a setter each and no other logic. The two name fields, doctorName and userName, are
 * set independently.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

public class DoctorInfo implements Serializable {
	/**
	 * With an explicit version id, Java serialization accepts instances written by other builds of
	 * this class as long as the number stays the same.
	 */
	private static final long serialVersionUID = 1L;
	/** 医生ＩＤ */
	private String doctorId;
	/** 用户ＩＤ */
	private String userId;
	/** 专家姓名 */
	private String doctorName;
	/** 专家头像 */
	private String picUrl;
	/** 专家类别 */
	private String jobTitle;
	/** 专家所在的医院 */
	private String hosName;
	/** 所属科室 */
	private String deptName;
	/** 专家所擅长的项目 */
	private String skilled;
	/** 专家所提供的解决方案 */
	private String solutions;
	/** 用户评论 */
	private String comments;
	/** 专家电话预约价格 */
	private String price;

	/** 证书图片 */
	private String certificate;
	/** 专家的简介 */
	private String docDesc;
	/** 排班时间 */
	private String visitTimeStr;
	/** 是否预约过该专，预约条数 */
	private String bookSts;

	/** 电话咨询是否可行Y-是 N-否 */
	private String telSts;
	/** 到店咨询是否可行Y-是 N-否 */
	private String viewSts;
	/** 留言咨询是否可行Y-是 N-否 */
	private String msgSts;

	/** 专家的徽标Y-有 N-无 */
	private String doctorBadge;

	/** 专家的姓名 */
	private String userName;

	/**
	 * Leaves all twenty fields null; values arrive only through the setters.
	 */
	public DoctorInfo() {

	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDoctorBadge() {
		return doctorBadge;
	}

	public void setDoctorBadge(String doctorBadge) {
		this.doctorBadge = doctorBadge;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	/**
	 * The price comes back as text, so any arithmetic or formatting needs the caller to parse it
	 * and handle null.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * The booking count is text too, so a caller checking whether the user has booked must parse
	 * it or compare strings.
	 */
	public String getBookSts() {
		return bookSts;
	}

	public void setBookSts(String bookSts) {
		this.bookSts = bookSts;
	}

	public String getVisitTimeStr() {
		return visitTimeStr;
	}

	public void setVisitTimeStr(String visitTimeStr) {
		this.visitTimeStr = visitTimeStr;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getSkilled() {
		return skilled;
	}

	public void setSkilled(String skilled) {
		this.skilled = skilled;
	}

	public String getSolutions() {
		return solutions;
	}

	public void setSolutions(String solutions) {
		this.solutions = solutions;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Returns the raw Y or N flag unchanged; nothing here turns it into a boolean, and null or any
	 * other value is passed through. viewSts and msgSts work the same way.
	 */
	public String getTelSts() {
		return telSts;
	}

	public void setTelSts(String telSts) {
		this.telSts = telSts;
	}

	public String getViewSts() {
		return viewSts;
	}

	public void setViewSts(String viewSts) {
		this.viewSts = viewSts;
	}

	public String getMsgSts() {
		return msgSts;
	}

	public void setMsgSts(String msgSts) {
		this.msgSts = msgSts;
	}

	public String getDocDesc() {
		return docDesc;
	}

	public void setDocDesc(String docDesc) {
		this.docDesc = docDesc;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
}
