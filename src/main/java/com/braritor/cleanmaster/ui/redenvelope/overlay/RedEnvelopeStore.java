/*
 * Reads the stored envelope history back from its JSON string, using a TypeToken so Gson builds a
 * List of RedEnvelopeRecord. Malformed JSON returns null, as Gson also does for a null or empty
 * string. showOverlay treats a null result as an empty history.
 */
package com.braritor.cleanmaster.ui.redenvelope.overlay;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.redenvelope.model.RedEnvelopeRecord;

import java.util.List;

public class RedEnvelopeStore {

    public static List<RedEnvelopeRecord> loadRecords() {
        try {
            String jsonString = CommonUtils.getString("red_envelope_list");
            Gson gson = new Gson();
            return gson.fromJson(jsonString, new TypeToken<List<RedEnvelopeRecord>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
