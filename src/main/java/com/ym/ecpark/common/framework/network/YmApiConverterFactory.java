package com.ym.ecpark.common.framework.network;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a response body, one JSON object keyed by the bean's field names (isSuccess, msg, result
 * and the bean's own), into the call's declared type. Request parameters go out as form fields or
 * query parameters, which Retrofit writes itself.
 */
public class YmApiConverterFactory extends Converter.Factory {
    private final Gson mGson = new Gson();

    public static YmApiConverterFactory create() {
        return new YmApiConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return mGson.fromJson(value.charStream(), type);
                } finally {
                    value.close();
                }
            }
        };
    }
}
