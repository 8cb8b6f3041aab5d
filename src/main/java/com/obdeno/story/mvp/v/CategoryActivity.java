/*
 * Hosts a CategoryFragment for one tag. It reads the tag id (-1 when absent) and the title from
 * the launching Intent, places the fragment in the content container, and uses the title as the
 * screen title.
 */
package com.obdeno.story.mvp.v;

import android.os.Bundle;

import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.fragment.CategoryFragment;
import com.jalmerio.story.R;

/**
 * 分类页面
 */
public class CategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        int tagId = getIntent().getIntExtra(Constant.KeyStatus.ARG_PARAM_TAGID.value, -1);
        String title = getIntent().getStringExtra(Constant.KeyStatus.ARG_PARAM_TITLE.value);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, CategoryFragment.newInstance(title, tagId)).commit();
        setTitle(title);
    }
}
