/*
 * Callback from DoctorStoreAdapter carrying the user id of the doctor whose commit view was
 * tapped.
 */
package com.rd.motherbaby.adapter;

public interface OnDoctorSelectListener {

	void onDoctorSelected(String userId);
}
