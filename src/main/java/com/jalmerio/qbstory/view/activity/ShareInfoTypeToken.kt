package com.jalmerio.qbstory.view.activity

import com.google.gson.reflect.TypeToken
import com.jalmerio.qbstory.model.data.ShareInfo

/**
 * Gson type token for ShareInfo. Its type is what JsonUtil.toJson receives when the share info is
 * stored.
 */
class ShareInfoTypeToken :TypeToken<ShareInfo>()
