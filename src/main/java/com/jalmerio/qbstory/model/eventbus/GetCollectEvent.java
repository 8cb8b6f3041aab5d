/*
 * Holds no fields, so an instance carries nothing beyond its type; posting one is the whole
 * signal.
 */
package com.jalmerio.qbstory.model.eventbus;

public class GetCollectEvent {
    public GetCollectEvent(){

    }
}
