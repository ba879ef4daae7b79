package com.obdatix.customer.jobs.homepage.amodularization.jsonadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;

import java.lang.reflect.Type;

import lib.app.modular.parse.types.ResponseTypeMap;

/**
 * Reads a home module {groupId, dataJson}: dataJson is the module's own answer as a JSON string,
 * parsed with the type that ResponseTypeMap gives its group. Unknown groups keep no answer.
 */
public class HomePageAdapter implements JsonDeserializer<HomePageModleEntry> {
    @Override
    public HomePageModleEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HomePageModleEntry entry = new HomePageModleEntry();
        JsonObject object = json.getAsJsonObject();
        JsonElement groupId = object.get("groupId");
        if (groupId == null || groupId.getAsInt() <= 0) {
            return entry;
        }
        entry.setGroupId(groupId.getAsInt());
        JsonElement dataJson = object.get("dataJson");
        TypeToken<?> typeToken = ResponseTypeMap.typeTokens.get(entry.getGroupId());
        if (dataJson != null && !dataJson.isJsonNull() && typeToken != null) {
            entry.setResponse(context.deserialize(JsonParser.parseString(dataJson.getAsString()), typeToken.getType()));
        }
        return entry;
    }
}
