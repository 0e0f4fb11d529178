/*
 * Builds one Gson that turns Date, Guid and LocalDateTime values into JSON strings and reads them
 * back from strings. Each type gets a deserializer and a serializer in separate registrations on
 * one builder chain, so each registration handles only one direction. Dates go both ways through
 * CRMCommon's server-format helpers. Guids use their string form. LocalDateTime is read with the
 * server date parser but written with Joda's own toString.
 */
package com.cyretro.crm.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.LocalDateTime;
import org.odata4j.core.Guid;

public class GsonHelper {

    /**
     * Builds the Gson used for the order service's request and reply bodies. Date, Guid and
     * LocalDateTime each get their own deserializer and serializer. Registration is by type
     * hierarchy, so subclasses are covered as well.
     */
    public static Gson createWcfGson() {
        // Each registerTypeHierarchyAdapter call returns the same builder, so the chain ends in a
        // single create() that holds all six adapters.
        return new GsonBuilder().registerTypeHierarchyAdapter(Date.class,
                // register deserialize for Date
                new JsonDeserializer<Object>() {

                    // Gson passes a JSON null back as null without calling this method, so only
                    // non-null elements reach the helper.
                    @Override
                    public Object deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context)
                            throws JsonParseException {
                        return deserializeDate(json, typeOfT, context);
                    }

                    public Date deserializeDate(JsonElement json, Type typeOfT,
                                                JsonDeserializationContext context)
                            throws JsonParseException {
                        // An object or array element here makes getAsJsonPrimitive throw
                        // IllegalStateException, which stops the whole parse.
                        JsonPrimitive primitive = json.getAsJsonPrimitive();

                        // The primitive's text, even a number, is passed unchanged to the server
                        // date parser, so that parser decides which forms are accepted.
                        return CRMCommon.getDateFromServer(primitive.getAsString());
                    }
                }).registerTypeHierarchyAdapter(Date.class, new JsonSerializer<Object>() {

            @Override
            public JsonElement serialize(Object src, Type typeOfSrc,
                                         JsonSerializationContext context) {
                // The cast holds because this serializer is registered only for Date and its
                // subclasses.
                return serializeDate((Date) src, typeOfSrc, context);
            }

            public JsonElement serializeDate(Date src, Type typeOfSrc,
                                             JsonSerializationContext context) {
                // A Date at epoch zero, for example new Date(0), is written as the empty string ""
                // rather than as a formatted date.
                if (src.getTime() == 0) {
                    return new JsonPrimitive("");
                }
                return new JsonPrimitive(
                        CRMCommon.getServerFormatDateFromDate(src));
            }
        }).registerTypeHierarchyAdapter(Guid.class, new JsonDeserializer<Object>() {

            @Override
            public Object deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context)
                    throws JsonParseException {
                return deserializeGuid(json, typeOfT, context);
            }

            public Guid deserializeGuid(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context)
                    throws JsonParseException {
                // As with dates, a non-primitive element throws here before Guid.fromString is
                // called.
                JsonPrimitive primitive = json.getAsJsonPrimitive();
                return Guid.fromString(primitive.getAsString());
            }
        }).registerTypeHierarchyAdapter(Guid.class, new JsonSerializer<Object>() {

            @Override
            public JsonElement serialize(Object src, Type typeOfSrc,
                                         JsonSerializationContext context) {
                // The cast holds because this serializer is registered only for the Guid
                // hierarchy.
                return serializeGuid((Guid) src, typeOfSrc, context);
            }

            public JsonElement serializeGuid(Guid src, Type typeOfSrc,
                                             JsonSerializationContext context) {
                // The Guid is written as its toString text inside a JSON string.
                return new JsonPrimitive(src.toString());
            }

        }).registerTypeHierarchyAdapter(LocalDateTime.class, new JsonDeserializer<Object>() {

            @Override
            public Object deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context)
                    throws JsonParseException {
                return deserializeLocalDateTime(json, typeOfT, context);
            }


            public LocalDateTime deserializeLocalDateTime(JsonElement json, Type typeOfT,
                                                          JsonDeserializationContext context)

                    throws JsonParseException {
                JsonPrimitive primitive = json.getAsJsonPrimitive();

                // The text is first parsed into a java.util.Date with the same parser used for
                // Date fields.
                Date date = CRMCommon.getDateFromServer(primitive.getAsString());
                // Joda's LocalDateTime(long) reads the epoch milliseconds in the default time
                // zone, so the local fields come from the device's zone.
                return new LocalDateTime(date.getTime());
            }
        }).registerTypeHierarchyAdapter(LocalDateTime.class, new JsonSerializer<Object>() {

            @Override
            public JsonElement serialize(Object src, Type typeOfSrc,
                                         JsonSerializationContext context) {
                return serializeLocalDateTime((LocalDateTime) src, typeOfSrc, context);
            }

            public JsonElement serializeLocalDateTime(LocalDateTime src, Type typeOfSrc,
                                                      JsonSerializationContext context) {
                // Joda's LocalDateTime.toString writes the ISO 8601 form, not CRMCommon's server
                // format.
                return new JsonPrimitive(src.toString());
            }

        }).create();
    }
}
