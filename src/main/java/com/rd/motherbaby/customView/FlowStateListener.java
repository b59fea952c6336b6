/*
 * Declares callbacks for the start and the end of a flow.
 */
package com.rd.motherbaby.customView;

public interface FlowStateListener {
	public void onFlowStart();
	public void onFlowEnd();
}
