/*
 * Response that adds a single QR image URL, empty by default.
 */
package com.jalmerio.qbstory.model.data.ret

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

class GetInviteQRCode : APIReturn() {
    var QRUrl: String = ""
}
