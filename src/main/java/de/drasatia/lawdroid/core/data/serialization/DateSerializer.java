/*
 * A Gson adapter that turns a Date into a JSON number and a number back into a Date; for example,
 * a date one second after the epoch is written as 1000, and 1000 reads back as that same date.
 */
package de.drasatia.lawdroid.core.data.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes a date as its milliseconds since the epoch and reads it back.
 */
public final class DateSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An element that is not a number makes getAsLong throw instead of returning a date.
        return new Date(json.getAsLong());
    }
}
