/*
 * Wraps the department list of one reply; unlike the page lists beside it, it is not Serializable.
 */
package com.rd.motherbaby.entity;

import com.rd.motherbaby.vo.KeshiInfo;
import java.util.List;

/**
 * The departments (INTER00029).
 */
public class KeshiInfoList {

	private List<KeshiInfo> deptList;

	public List<KeshiInfo> getDeptList() {
		return deptList;
	}

	public void setDeptList(List<KeshiInfo> deptList) {
		this.deptList = deptList;
	}
}
