/*
 * Deserializes one page-module entry whose payload arrives as a JSON string in dataJson and whose
 * concrete response type depends on groupId. deserialize reads and stores groupId, then hands the
 * payload to parseResponse. parseResponse looks up a TypeToken for that id in
 * ResponseTypeMap.typeTokens, parses the string and lets the Gson context build the response. If
 * groupId or dataJson is missing, or no type is registered for the id, the entry is returned with
 * only what was filled so far.
 */
package com.obdatix.customer.me.amodularization.jsonadapter;

import app.device.ObjectUtils;
import lib.app.modular.parse.types.ResponseTypeMap;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdatix.customer.me.amodularization.entity.MePageModuleEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.lang.reflect.Type;

public class MePageAdapter implements JsonDeserializer<MePageModuleEntity> {

    private void parseResponse(int groupId, String dataJson, JsonDeserializationContext context, MePageModuleEntity entry) {
        // An id with no registered TypeToken leaves the entry without a response.
        TypeToken typeToken = ResponseTypeMap.typeTokens.get(groupId);
        if (typeToken != null) {
            // The payload is a string holding nested JSON, so it is parsed again before being
            // deserialized into the registered type.
            BaseResponse baseResponse = context.deserialize(new JsonParser().parse(dataJson), typeToken.getType());
            entry.setResponse(baseResponse);
        }
    }

    @Override
    public MePageModuleEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws if the element is not a JSON object, for example an array.
        JsonObject asJsonObject = json.getAsJsonObject();
        MePageModuleEntity entry = new MePageModuleEntity();
        if (asJsonObject != null) {
            JsonElement groupId = asJsonObject.get("groupId");
            JsonElement dataJson = asJsonObject.get("dataJson");
            // A missing, zero or negative groupId leaves the group id unset; e.g. {"groupId": 0}
            // returns an empty entry.
            if (groupId == null || groupId.getAsLong() <= 0) {
                return entry;
            }
            int id = groupId.getAsInt();
            entry.setGroupId(id);
            // dataJson must be a JSON string; an inline object would make getAsString throw.
            if (dataJson == null || ObjectUtils.isEmpty(dataJson.getAsString())) {
                return entry;
            }
            parseResponse(id, dataJson.getAsString(), context, entry);
        }
        return entry;
    }
}
