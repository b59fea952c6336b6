/*
 * Plain bean of six strings, each null until its setter runs: id, name, image link, detail text,
 * contact and full address. It is stored through Java serialization, so its field names and types
 * are part of the stored form.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

/**
 * A hospital (hosList). Serializable: INTER00040 replies are cached.
 */
public class HospitalInfo implements Serializable {

	/**
	 * Kept fixed so stored instances still load after fields are added; changing it makes earlier
	 * stored data unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String hospitalId;
	private String hospitalName;
	private String hospitalImage;
	private String hospitalDetail;
	private String hospitalContact;
	private String detailAddress;

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getHospitalImage() {
		return hospitalImage;
	}

	public void setHospitalImage(String hospitalImage) {
		this.hospitalImage = hospitalImage;
	}

	public String getHospitalDetail() {
		return hospitalDetail;
	}

	public void setHospitalDetail(String hospitalDetail) {
		this.hospitalDetail = hospitalDetail;
	}

	public String getHospitalContact() {
		return hospitalContact;
	}

	public void setHospitalContact(String hospitalContact) {
		this.hospitalContact = hospitalContact;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
}
