package com.jalmerio.qbstory.model.data.ret

import com.jalmerio.qbstory.base.model.data.APIReturn

/**
 * QRUrl defaults to an empty string instead of null when the field is missing.
 */
class GetInviteQRCode : APIReturn() {
    var QRUrl: String = ""
}
