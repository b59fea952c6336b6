/*
 * Wraps the review list of one reply; the list is null until set.
 */
package com.rd.motherbaby.entity;

import com.rd.motherbaby.vo.EvaluateInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of a doctor's reviews (INTER00019). Serializable: these replies are cached.
 */
public class EvaluateInfoList implements Serializable {

	/**
	 * Fixed, so stored copies still read back while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private List<EvaluateInfo> commList;

	public List<EvaluateInfo> getCommList() {
		return commList;
	}

	public void setCommList(List<EvaluateInfo> commList) {
		this.commList = commList;
	}
}
