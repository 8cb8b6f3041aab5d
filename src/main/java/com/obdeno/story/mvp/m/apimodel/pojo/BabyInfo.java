/*
 * Holds a child's profile: avatar address, id, name, birthday and gender, each read and written
 * directly through its getter and setter with no checks.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;

public class BabyInfo implements Serializable {
    
    private String AvatarUrl;
    private int BabyId;
    private String BabyName;
    /**
     * Birthday is an unparsed string and Gender is a plain int. Nothing here validates either one,
     * and an unset Gender reads as 0.
     */
    private String Birthday;
    private int Gender;
    
    public String getAvatarUrl() {
        return AvatarUrl;
    }
    
    public void setAvatarUrl(String AvatarUrl) {
        this.AvatarUrl = AvatarUrl;
    }
    
    public int getBabyId() {
        return BabyId;
    }
    
    public void setBabyId(int BabyId) {
        this.BabyId = BabyId;
    }
    
    public String getBabyName() {
        return BabyName;
    }
    
    public void setBabyName(String BabyName) {
        this.BabyName = BabyName;
    }
    
    public String getBirthday() {
        return Birthday;
    }
    
    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }
    
    public int getGender() {
        return Gender;
    }
    
    public void setGender(int Gender) {
        this.Gender = Gender;
    }
}
