package com.obdeno.story.mvp.v.base;

import com.obdeno.common.gallery.ui.GalleryBaseActivity;

/**
 * Adds nothing to GalleryBaseActivity and shares none of BaseActivity's setup.
 */
public class BaseActivity$bbasePhoneActivity extends GalleryBaseActivity {
}
