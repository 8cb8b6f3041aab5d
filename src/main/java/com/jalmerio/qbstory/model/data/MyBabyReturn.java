/*
 * Holds a response that carries a list of baby records, each with id, name, avatar link, gender
 * and birthday kept as strings. The outer class adds the list to what it inherits from APIReturn.
 * Each nested item implements MultiItemEntity, so the list can be handed straight to a multi-type
 * adapter.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class MyBabyReturn extends APIReturn {

    /**
     * Stays null until setMyBaby is called, so callers of getMyBaby should check before iterating.
     */
    private List<MyBabyBean> MyBaby;

    public List<MyBabyBean> getMyBaby() {
        return MyBaby;
    }

    public void setMyBaby(List<MyBabyBean> myBaby) {
        MyBaby = myBaby;
    }

    public static class MyBabyBean implements MultiItemEntity {
        private String BabyId;
        private String BabyName;
        private String AvatarUrl;
        private String Gender;
        /**
         * Birthday is kept as raw text, and no date format is enforced here.
         */
        private String Birthday;

        public String getBabyId() {
            return BabyId;
        }

        public void setBabyId(String babyId) {
            BabyId = babyId;
        }

        public String getBabyName() {
            return BabyName;
        }

        public void setBabyName(String babyName) {
            BabyName = babyName;
        }

        public String getAvatarUrl() {
            return AvatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            AvatarUrl = avatarUrl;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String gender) {
            Gender = gender;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String birthday) {
            Birthday = birthday;
        }

        @Override
        public int getItemType() {
            // Every item reports type 0, so a multi-type adapter renders all babies with one
            // layout.
            return 0;
        }
    }
}
