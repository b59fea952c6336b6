/*
 * Consultation kinds, each mapped by getStringResId to a display string resource.
 */
package com.rd.motherbaby.type;

import com.rd.motherbaby.R;

public enum ConsultType {
	/**
	 * Order matters, because ConsultTypeDeserializer indexes values() by the JSON number; both
	 * telephone values share one label.
	 */
	Tel_Consultation, Order_Consultation, Tel_Consultation_Placeholer;

	public final int getStringResId() {
		switch (this) {
		case Tel_Consultation:
		case Tel_Consultation_Placeholer:
			return R.string.myconsult_callconsult;
		case Order_Consultation:
			return R.string.orderConsult;
			
		default:
			return -1;
		}
	}
}
