/*
 * Plain holder of one baby's fields plus an isEdit flag.
 */
package com.jalmerio.qbstory.model.data

class EditBabyEvent{
    var babyId: String = ""
    var isEdit: Boolean = false
    var name: String = ""
    var gender: String = ""
    var birth: String = ""
}
