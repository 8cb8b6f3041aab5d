package com.obdeno.common.http;

import android.content.Context;

import com.obdeno.common.http.request.RestRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Turns an interface whose methods carry Get or Post and parameter annotations into an object:
 * each call builds a new request of the given RestRequest class, which reads the method and its
 * arguments, sends the request and hands the outcome to the call's ApiCallback. The call returns
 * that request, so the caller can cancel it.
 */
public class Rest<R extends RestRequest, T> {

    @SuppressWarnings("unchecked")
    public T create(final Context context, final Class<? extends R> requestClass, Class<? extends T> api) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                R request = requestClass.newInstance();
                request.init(appContext, method, args == null ? new Object[0] : args);
                request.exec();
                return request;
            }
        });
    }
}
