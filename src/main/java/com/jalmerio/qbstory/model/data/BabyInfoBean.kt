/*
 * Holds one baby's profile as serializable data; Id and Uid default to the text "0", and the other
 * fields default to empty.
 */
package com.jalmerio.qbstory.model.data

import java.io.Serializable

/**
 * 宝宝对象
 */
class BabyInfoBean : Serializable{
    var Id = "0"
    var Uid = "0"
    var BabySex = ""
    var BabyLabel = ""
    var BabyNickName = ""
    var BabyHeadUrl = ""
}
