/*
 * Lists the consultation types, maps each to a display string resource, and provides a Gson
 * deserializer that picks the constant by its position in declaration order.
 */
package com.rd.motherbaby.enums;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.rd.motherbaby.R;

import java.lang.reflect.Type;

public enum ConsumeType {
	Tel_Consultation, Order_Consultation, Tel_Consultation_Placeholer;

	/**
	 * Both telephone constants share one label. Every constant has a case, so -1 is never returned
	 * as things stand.
	 */
	public int getNameRes() {
		int type = -1;
		switch (this) {

		case Order_Consultation:// 预约咨询
			type = R.string.orderConsult;
			break;
		case Tel_Consultation:// 电话咨询
			type = R.string.myconsult_callconsult;
			break;
		case Tel_Consultation_Placeholer:// 电话咨询
			type = R.string.myconsult_callconsult;
			break;
		}
		return type;
	}

	public static class Parser implements JsonDeserializer<ConsumeType> {
		@Override
		public ConsumeType deserialize(final JsonElement json,
				final Type typeOfT, final JsonDeserializationContext context)
				throws JsonParseException {
			ConsumeType consumeType = null;
			if (!json.isJsonNull()) {
				// The element is read as text and parsed, so both "1" and 1 give
				// Order_Consultation. Reordering the constants changes what every stored number
				// means.
				int index = Integer.parseInt(json.getAsString());
				consumeType = values()[index];
			}
			return consumeType;
		}
	}

}
