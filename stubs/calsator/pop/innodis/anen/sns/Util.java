/*
 * Stand-in for the Facebook SDK's Util (the SDK is not rebuilt here): parses an answer with org.json.
 */
package calsator.pop.innodis.anen.sns;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    /** Throws FacebookError when the answer is an error object. */
    public static JSONObject parseJson(String response) throws JSONException, FacebookError {
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            throw new FacebookError(json.getJSONObject("error").optString("message"));
        }
        return json;
    }
}
