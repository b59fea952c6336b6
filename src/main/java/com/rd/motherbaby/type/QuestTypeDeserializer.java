/*
 * Gson deserializer that turns a JSON number into the QuestType at that declaration index, or null
 * for JSON null.
 */
package com.rd.motherbaby.type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class QuestTypeDeserializer implements JsonDeserializer<QuestType> {
    @Override
    public final QuestType deserialize
            (JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        QuestType questType = null;
        if (!json.isJsonNull()) {
            // getAsInt also accepts numeric strings, so "2" gives Directional_Quest; an index
            // outside 0–2 throws ArrayIndexOutOfBoundsException.
            questType = QuestType.values()[json.getAsInt()];
        }
        return questType;
    }
}
