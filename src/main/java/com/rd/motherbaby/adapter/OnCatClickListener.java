/*
 * Callback through which CatAdapter reports the CatInfo whose row was tapped.
 */
package com.rd.motherbaby.adapter;

import com.rd.motherbaby.vo.CatInfo;

public interface OnCatClickListener {

	void onCatSelected(CatInfo cat);
}
