package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public final class RankParam extends APIExtParam {
    /**
     * Starts as an empty string, not null, so getApiService returns null only if null was set.
     */
    private String _apiService = "";
    private IntParam story_id;


    /**
     * <p>setApiService.<p/>
     *
     * @param service a {@link String} object.
     */
    public final void setApiService(String service) {
        // setApiService and set_apiService write the same field, so either one can be used.
        this._apiService = service;
    }

    @Override
    public String getApiService() {
        // Returns the same field as get_apiService.
        return _apiService;
    }

    /**
     * Getter method for property <tt>story_id</tt>.
     *
     * @return property value of story_id
     */
    public final IntParam getStory_id() {
        return story_id;
    }

    /**
     * Setter method for property <tt>story_id</tt>.
     *
     * @param story_id value to be assigned to property story_id
     */
    public final void setStory_id(IntParam story_id) {
        this.story_id = story_id;
    }

    /**
     * Getter method for property <tt>_apiService</tt>.
     *
     * @return property value of _apiService
     */
    public final String get_apiService() {
        return _apiService;
    }

    /**
     * Setter method for property <tt>_apiService</tt>.
     *
     * @param _apiService value to be assigned to property _apiService
     */
    public final void set_apiService(String _apiService) {
        this._apiService = _apiService;
    }
}
