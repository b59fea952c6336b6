/*
 * Plain bean of three strings, each null until set. deptCount is text, so parse it before
 * comparing it as a number; as text, "10" sorts before "9".
 */
package com.rd.motherbaby.vo;

/**
 * A department (deptList) and the number of its doctors.
 */
public class KeshiInfo {

	private String deptId;
	private String deptName;
	private String deptCount;

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDeptCount() {
		return deptCount;
	}

	public void setDeptCount(String deptCount) {
		this.deptCount = deptCount;
	}
}
