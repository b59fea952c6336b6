package com.rd.motherbaby.entity;

import com.rd.motherbaby.vo.HospitalInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of hospitals (INTER00040). Serializable: these replies are cached.
 */
public class HosInfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HospitalInfo> hosList;

	public List<HospitalInfo> getHosList() {
		return hosList;
	}

	public void setHosList(List<HospitalInfo> hosList) {
		this.hosList = hosList;
	}
}
