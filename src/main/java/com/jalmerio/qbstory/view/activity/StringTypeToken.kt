/*
 * Captures String as a Gson TypeToken through its generic superclass.
 */
package com.jalmerio.qbstory.view.activity

import com.google.gson.reflect.TypeToken

internal class StringTypeToken : TypeToken<String>()
