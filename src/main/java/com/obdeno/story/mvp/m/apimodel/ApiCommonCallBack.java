package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the raw result of an ApiReqModel call into the type that the calling method declares for
 * its callback (ApiCallback<PlayStoryReturn> gives PlayStoryReturn, Void gives null) and hands it,
 * and start, cache, errors and progress, to callBack. Without a superCallback the end of the call
 * (stop) reaches nobody.
 */
final class ApiCommonCallBack<T> extends BaseApiCallback<T> {
    private final ApiCallback<T> callBack;
    private final Type type;

    ApiCommonCallBack(ApiCallback<T> callBack) {
        this(null, callBack);
    }

    ApiCommonCallBack(ApiCallback<T> superCallback, ApiCallback<T> callBack) {
        super(superCallback);
        this.callBack = callBack;
        this.type = declaredType();
    }

    /** The type argument of the last parameter of the ApiReqModel method that built this. */
    private static Type declaredType() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!frame.getClassName().equals(ApiReqModel.class.getName())) {
                continue;
            }
            for (Method m : ApiReqModel.class.getMethods()) {
                Type[] params = m.getGenericParameterTypes();
                if (m.getName().equals(frame.getMethodName()) && params[params.length - 1] instanceof ParameterizedType) {
                    return ((ParameterizedType) params[params.length - 1]).getActualTypeArguments()[0];
                }
            }
        }
        return String.class;
    }

    @SuppressWarnings("unchecked")
    private T parse(Object raw) {
        if (raw == null || type == Void.class) {
            return null;
        }
        if (type == String.class) {
            return (T) raw.toString();
        }
        return new Gson().fromJson(raw.toString(), type);
    }

    @Override
    public void start() {
        callBack.start();
    }

    @Override
    public void success(Object result) {
        callBack.success(parse(result));
    }

    @Override
    public void cache(Object result) {
        callBack.cache(parse(result));
    }

    @Override
    public void error(String code, String msg) {
        callBack.error(code, msg);
    }

    @Override
    public void onProgress(int percent, long speed, boolean done) {
        callBack.onProgress(percent, speed, done);
    }
}
