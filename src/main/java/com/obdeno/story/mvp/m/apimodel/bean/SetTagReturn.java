/*
 * Adds no fields and exposes only what APIReturn holds.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class SetTagReturn extends APIReturn {}
