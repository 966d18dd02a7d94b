package com.belrania.meet.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One request as a JSON array: [id, method, params...]. Slot 0 holds 0 until MinaClient puts the
 * request id there. A JSONObject param stays an object; a null param is sent as JSON null.
 */
public class RequestMsgPackage {
    public JSONArray array;

    public RequestMsgPackage(String method, Object... params) {
        array = new JSONArray();
        array.put(0);
        array.put(method);
        if (params != null) {
            for (Object param : params) {
                array.put(param == null ? JSONObject.NULL : param);
            }
        }
    }
}
