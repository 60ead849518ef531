/*
 * Describes a signed-in user: profile fields, a login token, cookie maps, an invitation code,
 * message settings and labels. It extends BasePageJumpPOJO, so it also carries the inherited jump
 * data. Equality and hashing use only the name, avatar and summary, so two objects with different
 * tokens or phone numbers can still be equal. The debug toString covers the fields declared in
 * this class.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Because equals below tests getClass, a UserInfoPOJO never equals a plain BasePageJumpPOJO, even
 * with matching data.
 */
public class UserInfoPOJO extends BasePageJumpPOJO implements Serializable {
    private String userName;
    /**
     * Sex and score are ints that default to 0; this class assigns no meaning to particular
     * values.
     */
    private int userSex;
    private String userBirthday;


    private String userAvatar;
    private int userScore;

    private String userPhone;
    private boolean newPeople;// 是否是新用户
    //用户登录的token
    private String token;
    /**
     * Each map holds one cookie's attributes keyed by name, with untyped values. The list is null
     * until set.
     */
    private List<Map<String, Object>> cookie;
    // 用户的邀请码
    private String inivtationCode;
    // 是否是手机用户
    private boolean isPhoneUser;

    // 消息提醒
    private Map<String,String> msgAlter;

    private String summary;//个人简介
    private List<LabelPOJO> userLabelList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public boolean isNewPeople() {
        return newPeople;
    }

    public void setNewPeople(boolean newPeople) {
        this.newPeople = newPeople;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<Map<String, Object>> getCookie() {
        return cookie;
    }

    public void setCookie(List<Map<String, Object>> cookie) {
        this.cookie = cookie;
    }

    public String getInivtationCode() {
        return inivtationCode;
    }

    public void setInivtationCode(String inivtationCode) {
        this.inivtationCode = inivtationCode;
    }

    public boolean isPhoneUser() {
        return isPhoneUser;
    }

    public void setPhoneUser(boolean phoneUser) {
        isPhoneUser = phoneUser;
    }

    public Map<String, String> getMsgAlter() {
        return msgAlter;
    }

    public void setMsgAlter(Map<String, String> msgAlter) {
        this.msgAlter = msgAlter;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<LabelPOJO> getUserLabelList() {
        return userLabelList;
    }

    public void setUserLabelList(List<LabelPOJO> userLabelList) {
        this.userLabelList = userLabelList;
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class, token and cookie included; nothing from
        // the superclass appears. Collections print through their own toString.
        return "UserInfoPOJO{" +
                "userName='" + userName + '\'' +
                ", userSex=" + userSex +
                ", userBirthday='" + userBirthday + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", userScore=" + userScore +
                ", userPhone='" + userPhone + '\'' +
                ", newPeople=" + newPeople +
                ", token='" + token + '\'' +
                ", cookie=" + cookie +
                ", inivtationCode='" + inivtationCode + '\'' +
                ", isPhoneUser=" + isPhoneUser +
                ", msgAlter=" + msgAlter +
                ", summary='" + summary + '\'' +
                ", userLabelList=" + userLabelList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserInfoPOJO that = (UserInfoPOJO) o;
        // Only userName, userAvatar and summary decide equality. The fields of the superclass and
        // the other fields here are ignored, so a change to those leaves set and map membership
        // unchanged.
        return ObjectUtils.equals(userName, that.userName) &&
                ObjectUtils.equals(userAvatar, that.userAvatar) &&
                ObjectUtils.equals(summary, that.summary);
    }

    @Override
    public int hashCode() {
        // Uses exactly the three fields that equals compares, so equal objects share a hash.
        return ObjectUtils.hash(userName, userAvatar, summary);
    }

}
