/*
 * Lists the quick-answer question types, maps each to a display string resource, and deserializes
 * them from JSON by ordinal.
 */
package com.rd.motherbaby.enums;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.rd.motherbaby.R;

import java.lang.reflect.Type;

public enum RobType {
	Image_Quest, Free_Quest, Directional_Quest;

	/**
	 * Every constant is covered by a case, so the -1 default is not returned.
	 */
	public int getNameRes() {
		int type = -1;
		switch (this) {
		case Image_Quest: // 图片抢答
			type = R.string.image_consultation;
			break;
		case Free_Quest: // 自由抢答
			type = R.string.free_consultation;
			break;
		case Directional_Quest: // 定向抢答
			type = R.string.directional_consultation;
			break;

		}

		return type;
	}

	public static class Parser implements JsonDeserializer<RobType> {
		@Override
		public RobType deserialize(final JsonElement json, final Type typeOfT,
				final JsonDeserializationContext context)
				throws JsonParseException {
			RobType robType = null;
			if (!json.isJsonNull()) {
				// The number is used as an index into declaration order, so 2 maps to
				// Directional_Quest; an index outside 0 to 2 throws.
				robType = RobType.values()[json.getAsInt()];
			}
			return robType;
		}
	}
}
