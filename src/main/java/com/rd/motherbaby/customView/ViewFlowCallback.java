/*
 * Extends BaseViewFlowListener with callbacks for page selection and for binding a ViewFlow.
 */
package com.rd.motherbaby.customView;

public interface ViewFlowCallback extends BaseViewFlowListener {
	public void onPageSelected(int position);
	public void setViewFlow(ViewFlow viewFlow);
}
