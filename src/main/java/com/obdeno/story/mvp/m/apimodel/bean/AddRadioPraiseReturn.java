/*
 * An APIReturn subclass with no members of its own, kept as a distinct type.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class AddRadioPraiseReturn extends APIReturn {
}
