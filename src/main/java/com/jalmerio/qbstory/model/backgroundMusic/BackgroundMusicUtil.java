/*
 * Builds adapter lists of BackgroundMusicEntity from the string tables in BackgroundMusicData,
 * needing the Context only to resolve track names to raw resource ids.
 */
package com.jalmerio.qbstory.model.backgroundMusic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class BackgroundMusicUtil {
    public static ArrayList<MultiItemEntity> getMusicList(@NonNull Context context) {
        ArrayList<MultiItemEntity> arrayList = new ArrayList<>();
        // The no-music row goes first with id 0, so the list has one more row than the table: 11
        // tracks give 12 rows, and track k sits at index k+1.
        BackgroundMusicEntity empty = new BackgroundMusicEntity();
        empty.setMusicName("无音乐");
        empty.setMusicId(0);
        arrayList.add(empty);
        for (String s : BackgroundMusicData.MUSCI_ARRAY) {
            BackgroundMusicEntity entity = new BackgroundMusicEntity();
            String[] split = s.split(":");
            // getIdentifier returns 0 when res/raw has no resource of that name.
            entity.setMusicId(context.getResources().getIdentifier(split[0], "raw", context.getPackageName()));
            entity.setMusicName(split[1]);
            arrayList.add(entity);
        }
        return arrayList;
    }

    public static ArrayList<MultiItemEntity> getYinXiaoMusicList(@NonNull Context context) {
        ArrayList<MultiItemEntity> arrayList = new ArrayList<>();

        for (String s : BackgroundMusicData.YIN_XIAO_MUSCI_ARRAY) {
            BackgroundMusicEntity entity = new BackgroundMusicEntity();
            // These strings hold no colon, so split returns the whole string as split[0]; musicId
            // stays at its default 0.
            String[] split = s.split(":");
            entity.setMusicName(split[0]);
            arrayList.add(entity);
        }
        return arrayList;
    }
}
