/*
 * Groups one service's detail into three nested beans and three strings. business holds the
 * provider's name, address and phone; businessServ holds the service with its terms and dates;
 * businessUser holds the chat account. The nested classes are static, so each can be built without
 * an outer instance. Every field, including those in the nested classes, stays null until its
 * setter is called.
 */
package com.rd.motherbaby.vo;

/**
 * A service's detail (INTER31005): the business, the service, the business's chat account, how
 * many experience codes are used, and whether the user collected ("Y"/"N") or received ("Y") it.
 */
public class ServiceDetailInfo {

	/**
	 * These hold nested objects by reference; the setters store exactly what they are given.
	 */
	private BussinessBasicInfo business;
	private ServiceBasicInfo businessServ;
	private BussinessUserInfo businessUser;
	/**
	 * The count and both flags are text. Test the flags with "Y".equals(...), which also treats
	 * null as not set.
	 */
	private String experienceCodeUsedNum;
	private String ifCollected;
	private String ifReceived;

	public BussinessBasicInfo getBusiness() {
		return business;
	}

	public void setBusiness(BussinessBasicInfo business) {
		this.business = business;
	}

	public ServiceBasicInfo getBusinessServ() {
		return businessServ;
	}

	public void setBusinessServ(ServiceBasicInfo businessServ) {
		this.businessServ = businessServ;
	}

	public BussinessUserInfo getBusinessUser() {
		return businessUser;
	}

	public void setBusinessUser(BussinessUserInfo businessUser) {
		this.businessUser = businessUser;
	}

	public String getExperienceCodeUsedNum() {
		return experienceCodeUsedNum;
	}

	public void setExperienceCodeUsedNum(String experienceCodeUsedNum) {
		this.experienceCodeUsedNum = experienceCodeUsedNum;
	}

	public String getIfCollected() {
		return ifCollected;
	}

	public void setIfCollected(String ifCollected) {
		this.ifCollected = ifCollected;
	}

	public String getIfReceived() {
		return ifReceived;
	}

	public void setIfReceived(String ifReceived) {
		this.ifReceived = ifReceived;
	}

	/**
	 * The service, with its description and terms; dates are "yyyy-MM-dd HH:mm:ss".
	 */
	public static class ServiceBasicInfo extends ServiceInfo {

		/**
		 * Adds these seven strings to what ServiceInfo holds; its other fields come from that
		 * class.
		 */
		private String description;
		private String regulation;
		/**
		 * experienceCount is text, like experienceCodeUsedNum in the outer class, so parse both
		 * before comparing them.
		 */
		private String experienceCount;
		/**
		 * Dates stay as text. Full-length strings in that pattern sort in the same order as the
		 * times they name, so compareTo can order them without parsing.
		 */
		private String validBegin;
		private String validEnd;
		/**
		 * grapCodeBegin and grapCodeEnd are a second begin and end pair, separate from validBegin
		 * and validEnd; nothing here checks that begin comes before end.
		 */
		private String grapCodeBegin;
		private String grapCodeEnd;

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getRegulation() {
			return regulation;
		}

		public void setRegulation(String regulation) {
			this.regulation = regulation;
		}

		public String getExperienceCount() {
			return experienceCount;
		}

		public void setExperienceCount(String experienceCount) {
			this.experienceCount = experienceCount;
		}

		public String getValidBegin() {
			return validBegin;
		}

		public void setValidBegin(String validBegin) {
			this.validBegin = validBegin;
		}

		public String getValidEnd() {
			return validEnd;
		}

		public void setValidEnd(String validEnd) {
			this.validEnd = validEnd;
		}

		public String getGrapCodeBegin() {
			return grapCodeBegin;
		}

		public void setGrapCodeBegin(String grapCodeBegin) {
			this.grapCodeBegin = grapCodeBegin;
		}

		public String getGrapCodeEnd() {
			return grapCodeEnd;
		}

		public void setGrapCodeEnd(String grapCodeEnd) {
			this.grapCodeEnd = grapCodeEnd;
		}
	}

	/**
	 * The business that offers the service.
	 */
	public static class BussinessBasicInfo {

		/**
		 * Three strings, each null until set; telephone is kept as text, so leading zeros and
		 * symbols are preserved.
		 */
		private String name;
		private String address;
		private String telephone;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}
	}

	/**
	 * The business's chat account.
	 */
	public static class BussinessUserInfo {

		/**
		 * The account's login name, shown name and avatar, each null until set.
		 */
		private String loginName;
		private String nickname;
		private String headIco;

		public String getLoginName() {
			return loginName;
		}

		public void setLoginName(String loginName) {
			this.loginName = loginName;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getHeadIco() {
			return headIco;
		}

		public void setHeadIco(String headIco) {
			this.headIco = headIco;
		}
	}
}
