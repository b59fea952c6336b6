/*
 * Gson deserializer that reads a ConsultType from its declaration index, sent as a number or
 * numeric string; JSON null yields null.
 */
package com.rd.motherbaby.type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class ConsultTypeDeserializer implements JsonDeserializer<ConsultType> {
    @Override
    public final ConsultType deserialize
            (JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ConsultType consultType = null;
        if (!json.isJsonNull()) {
            // "1" gives Order_Consultation; non-numeric text throws NumberFormatException, and an
            // index outside 0–2 throws ArrayIndexOutOfBoundsException.
            consultType = ConsultType.values()[Integer.parseInt(json.getAsString())];
        }
        return consultType;
    }
}
