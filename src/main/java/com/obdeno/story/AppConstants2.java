package com.obdeno.story;

/**
 * Keys of intent extras, arguments and preferences; each key is its value.
 */
public enum AppConstants2 {
    ARG_PARAM_TAGID("tagId"),
    ARG_PARAM_TITLE("title"),
    IS_VIP("isVip"),
    SPECIAL("special"),
    SPECIAL_ID("specialId"),
    SOURCE_TYPE("sourceType"),
    SHARE_ID("shareId"),
    RANDOM_STORY("randomStory"),
    RANDOM_STORY_TAG("randomStoryTag");

    public final String value;

    AppConstants2(String value) {
        this.value = value;
    }
}
