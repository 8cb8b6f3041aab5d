/*
 * Lets Gson deserialize JSON into a List<ItemStoryData> by keeping the generic element type at
 * runtime.
 */
package com.jalmerio.qbstory.view.activity

import com.google.gson.reflect.TypeToken
import com.jalmerio.qbstory.model.data.ItemStoryData

class ItemListTypeToken : TypeToken<List<ItemStoryData>>()
