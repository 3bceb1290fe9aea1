/*
 * Turns the Throwable from a failed network call into an ErrorItem holding a message for display.
 * HTTP errors take the "message" field from the JSON error body. Timeouts, other I/O failures and
 * any other throwable each map to their own string resource.
 */
package com.samsung.kidsplay.utils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.pojo.ErrorItem;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class ErrorUtils {


    public static ErrorItem getMessage(Throwable err) {

        String message;

        if (err instanceof HttpException) {
            Response<?> response = ((HttpException) err).response();
            message = getHttpErrorMessage(response.errorBody());
        }else if(err instanceof SocketTimeoutException){
            message = SKApplication.getInstance().getString(R.string.time_out_error);
        }else if(err instanceof  IOException){
            message =  SKApplication.getInstance().getString(R.string.network_error);
        }else{
            message = SKApplication.getInstance().getString(R.string.server_error);
        }

        return new ErrorItem(message, true);
    }

    /**
     * If the body is not JSON or has no "message" key, the exception's own message is returned
     * instead, and that may be null.
     */
    private static String getHttpErrorMessage(ResponseBody responseBody) {

        String errMsg="";

        try{
            JSONObject jObjError = new JSONObject(responseBody.string());
            errMsg = jObjError.getString("message");

        }catch (Exception e) {
            errMsg = e.getMessage();
        }

        return errMsg;
    }


    /**
     * Resolves a string resource through the application context, so it works without an Activity.
     */
    public static String getErrorMessage(int messageResId) {

        return  SKApplication.getInstance().getString(messageResId);

    }
}
