/*
 * Response for the report route that declares no fields of its own; its toString comes from
 * APIReturn.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class AddReportReturn extends APIReturn {
}
