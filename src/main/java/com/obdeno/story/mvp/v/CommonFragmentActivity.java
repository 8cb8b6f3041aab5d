/*
 * Opens a generic container screen for one tab-config entry. start puts the TagBtnInfo into the
 * Intent as a serializable extra, and onCreate reads it back. onCreate compares the entry's type
 * with five known values, places the matching fragment in the content container, and uses the
 * entry's name as the title. A type that matches none leaves the container empty but still sets
 * the title.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.m.apimodel.pojo.TagBtnInfo;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.fragment.LableTingFragment;
import com.obdeno.story.mvp.v.fragment.LoveRecordFragment;
import com.obdeno.story.mvp.v.fragment.MostFireFragment;
import com.obdeno.story.mvp.v.fragment.NewAlbumListFragment;
import com.obdeno.story.mvp.v.fragment.NewArrivalFragment;
import com.jalmerio.story.R;

public class CommonFragmentActivity extends BaseActivity {

    public static void start(Context context, TagBtnInfo tagBtnInfo){
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra("tagBtnInfo", tagBtnInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Requires the tagBtnInfo extra added by start; the type checks and title below read from
        // it directly.
        TagBtnInfo tagBtnInfo = (TagBtnInfo) getIntent().getSerializableExtra("tagBtnInfo");
        if(Constant.TabsConfigParams.EVENT_JRZH.value.equals(tagBtnInfo.getType())){
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, MostFireFragment.newInstance("", -1)).commit();
        }else if(Constant.TabsConfigParams.NEW_LIST.value.equals(tagBtnInfo.getType())){
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, NewAlbumListFragment.newInstance("", -1)).commit();
        }else if(Constant.TabsConfigParams.EVENT_XXSJ.value.equals(tagBtnInfo.getType())){
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, NewArrivalFragment.newInstance("", -1)).commit();
        }
        else if(Constant.TabsConfigParams.EVENT_DJAL.value.equals(tagBtnInfo.getType())){
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, LoveRecordFragment.newInstance("", -1)).commit();
        }else if(Constant.TabsConfigParams.TAB_CATE.value.equals(tagBtnInfo.getType())) {
            // Only the category type passes the entry's own id; the others get an empty title and
            // -1.
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, LableTingFragment.newInstance("", tagBtnInfo.getId())).commit();
        }
        setTitle(tagBtnInfo.getName());
    }
}
