/*
 * Holds a user profile built from a UserInfo record: the converting constructor copies the plain
 * fields, turns the int bind flags into booleans and maps the numeric level onto the Level enum.
 * An unknown level makes that constructor throw, so a User made from UserInfo always has a
 * non-null level, while the no-arg constructor leaves every field at its default, including a null
 * level.
 */
package com.calvavik.commonality.adas.pojo;

import java.security.InvalidParameterException;

public class User {

    long id;
    String trueName;
    String avatar;
    int sex;
    String birthday;
    String email;
    /**
     * Derived from the int bind flag of UserInfo; the setter takes a boolean directly.
     */
    boolean isEmailBound;
    String phone;
    boolean isPhoneBound;
    /**
     * Copied from UserInfo.inviteUserId, so 0 when that was never set.
     */
    long inviterId;
    String inviterName;
    Level level;


    /**
     * Leaves level null and every flag false, unlike the converting constructor.
     */
    public User() {}

    public User(UserInfo userinfo) {
        id = userinfo.getId();
        trueName = userinfo.getTrueName();
        avatar = userinfo.getAvatar();
        sex = userinfo.getSex();
        birthday = userinfo.getBirthday();
        email = userinfo.getEmail();
        // Only the exact value 1 counts as bound; 0, 2 or -1 all give false.
        isEmailBound = userinfo.getEmailBind() == 1;
        phone = userinfo.getMobile();
        isPhoneBound = userinfo.getMobileBind() == 1;
        inviterId = userinfo.getInviteUserId();
        inviterName = userinfo.getInviteUserName();

        // Codes 1, 2 and 3 map to SILVER, GOLD and DIAMOND; for example level 2 gives GOLD.
        switch (userinfo.getLevel()) {
            case 1:
                level = Level.SILVER;
                break;
            case 2:
                level = Level.GOLD;
                break;
            case 3:
                level = Level.DIAMOND;
                break;
            default:
                // Any other code, such as 0 or 4, aborts construction with
                // InvalidParameterException, a RuntimeException subclass, so no User is returned.
                throw new InvalidParameterException("unknown level " + userinfo.getLevel());
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    ///                                 Getters & Setters                                   ///
    ///////////////////////////////////////////////////////////////////////////////////////////
    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getInviterId() {
        return inviterId;
    }

    public void setInviterId(long inviterId) {
        this.inviterId = inviterId;
    }

    public boolean isEmailBound() {
        return isEmailBound;
    }

    public void setEmailBound(boolean emailBound) {
        isEmailBound = emailBound;
    }

    public boolean isPhoneBound() {
        return isPhoneBound;
    }

    public void setPhoneBound(boolean phoneBound) {
        isPhoneBound = phoneBound;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level lvl) {
        this.level = lvl;
    }

    @Override
    public String toString() {
        return "User{" +
                "avatar='" + avatar + '\'' +
                ", id=" + id +
                ", trueName='" + trueName + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", isEmailBound=" + isEmailBound +
                ", phone='" + phone + '\'' +
                ", isPhoneBound=" + isPhoneBound +
                ", inviterId=" + inviterId +
                ", inviterName='" + inviterName + '\'' +
                ", level=" + level +
                '}';
    }

    /**
     * Ordinals run 0 to 2, one less than the level codes 1 to 3 read in the constructor, so
     * ordinal values cannot be used as codes directly.
     */
    public enum Level {
        SILVER,
        GOLD,
        DIAMOND
    }
}
