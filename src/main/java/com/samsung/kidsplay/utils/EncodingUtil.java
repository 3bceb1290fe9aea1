/*
 * Converts between objects and JSON text with Gson: it serializes any object, and parses a string
 * into one object of a given class or into a List of that class.
 */
package com.samsung.kidsplay.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class EncodingUtil {


    public static String mapToJSONString(Object dataMap) {

        // A null input gives null rather than the JSON text "null".
        if(dataMap != null){
            Gson gson = new Gson();
            return gson.toJson(dataMap);
        }else
            return null;
    }

    public static <T> T getPOJOFromJSONString(String jsonString, Class<T> classType) {

        T t = null;

        // Null or empty input returns null without parsing; malformed JSON is not caught here, so
        // Gson's parse exception reaches the caller.
        if(!TextUtils.isEmpty(jsonString)){

            Gson gson = new Gson();
            t = gson.fromJson(jsonString, classType);
        }

        return t;
    }

    public static <T> List<T> getPOJOArrayListFromJSONString(String jsonString, Class<T> classType) {

        List<T> retList = null;

        // Any parse failure is swallowed, so null means either empty input or JSON that could not
        // be parsed.
        try {
            if(!TextUtils.isEmpty(jsonString)){
                // TypeToken.getParameterized builds the List<classType> type at runtime, because
                // erasure leaves no List<T>.class to pass to Gson.
                retList = new Gson().fromJson(
                        jsonString, TypeToken.getParameterized(List.class, classType).getType()
                );
            }
        }catch (Exception e)
        {}

        return retList;
    }

}
