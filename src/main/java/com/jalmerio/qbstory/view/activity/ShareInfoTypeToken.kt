package com.jalmerio.qbstory.view.activity

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for String. Its type is what JsonUtil.toJson receives when the share info is
 * stored.
 */
class ShareInfoTypeToken :TypeToken<String>()
