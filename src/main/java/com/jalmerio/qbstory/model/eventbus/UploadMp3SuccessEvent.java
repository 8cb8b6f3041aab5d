/*
 * Field-less marker event; only the posted type carries meaning.
 */
package com.jalmerio.qbstory.model.eventbus;

public class UploadMp3SuccessEvent {

    public UploadMp3SuccessEvent() {
    }

}
