/*
 * Retrofit converter that reads a JSON body with code, msg and data fields. When code is 1 and
 * data is non-empty, it returns data decoded by the Gson TypeAdapter. Every other case throws one
 * of four exceptions, picked by code and by whether data is empty.
 */
package com.example.gamelibrary.http.converter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.http.exception.EmptyDataException;
import com.example.gamelibrary.http.exception.ErrorMsgException;
import com.example.gamelibrary.http.exception.SuccessEmptyException;
import com.example.gamelibrary.http.exception.UnCaughtException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class LoginInvalidResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;


    public LoginInvalidResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        JSONObject jsonObject = (new Gson()).fromJson(value.string(), JSONObject.class);

        // getIntValue yields 0 when code is absent, so such a body falls into the
        // ErrorMsgException branch.
        int code = jsonObject.getIntValue("code");


        if (code == 1) {

            // requireNonNull throws NullPointerException when data is absent or null;
            // {"code":1,"msg":"none","data":""} throws SuccessEmptyException("none").
            if (TextUtils.isEmpty(Objects.requireNonNull(jsonObject.get("data")).toString())) {
                //data 为空
                throw new SuccessEmptyException(jsonObject.getString("msg"));
            } else {
                return adapter.fromJson(JSON.toJSONString(jsonObject.get("data")));
            }
        } else {
            if (jsonObject.getIntValue("code") == 0) {
                throw new ErrorMsgException(jsonObject.getString("msg"));
            } else {
                // For any other code, such as 2, empty data gives the unchecked EmptyDataException
                // with msg, and non-empty data gives UnCaughtException.
                if (TextUtils.isEmpty(Objects.requireNonNull(jsonObject.get("data")).toString())) {
                    //data 为空
                    throw new EmptyDataException(jsonObject.getString("msg"));
                } else {
                    throw new UnCaughtException("UnCaughtException");
                }
            }
        }
    }
}
