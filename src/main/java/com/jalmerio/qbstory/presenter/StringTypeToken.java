/*
 * Named Gson TypeToken for String; only this package can construct it.
 */
package com.jalmerio.qbstory.presenter;

import com.google.gson.reflect.TypeToken;

public final class StringTypeToken extends TypeToken<String> {
    StringTypeToken() {
    }
}
