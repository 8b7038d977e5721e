/*
 * Holds a user's profile as plain fields. They are filled either through setters after the empty
 * constructor or in one step from a JsonUserInfo, whose integer flags and level code are turned
 * into booleans and a Level enum.
 */
package com.http.javaversion.pojo;

import com.http.javaversion.service.responce.objects.JsonUserInfo;

import java.security.InvalidParameterException;

public class User {
    /**
     * Fields have package access, so classes in this package can read and write them without going
     * through the accessors.
     */
    long id;
    String trueName;
    int sex;
    String birthday;
    String email;
    boolean isEmailBound;
    String phone;
    boolean isPhoneBound;
    long inviterId;
    String inviterName;
    String avatarSn;
    /**
     * Null after the no-argument constructor until setLevel is called; the JsonUserInfo
     * constructor always sets it or throws.
     */
    Level level;

    /**
     * Matches the server codes 1, 2 and 3, which the JsonUserInfo constructor maps in that order.
     */
    public enum Level {
        SILVER,
        GOLD,
        DIAMOND
    }

    public User() {
    }

    /**
     * Copies each field from the server record; construction fails if the level code is unknown,
     * so callers get either a fully filled User or an exception.
     */
    public User(JsonUserInfo userinfo) {
        id = userinfo.getMember_id();
        trueName = userinfo.getMember_truename();
        sex = userinfo.getMember_sex();
        birthday = userinfo.getMember_birthday();
        email = userinfo.getMember_email();
        // Only a flag of exactly 1 counts as bound; 0, 2 or any other value gives false. The phone
        // flag below follows the same rule.
        isEmailBound = userinfo.getMember_email_bind() == 1;
        phone = userinfo.getMember_mobile();
        isPhoneBound = userinfo.getMember_mobile_bind() == 1;
        inviterId = userinfo.getInviter_id();
        inviterName = userinfo.getInviter_name();
        avatarSn = userinfo.getMember_avatar();
        // Example: level 2 gives GOLD, while level 0 or 4 falls to the default branch.
        switch (userinfo.getMember_level()) {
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
                // InvalidParameterException is an unchecked IllegalArgumentException, so callers
                // are not forced to catch it and no User is produced.
                throw new InvalidParameterException("unknown level " + userinfo.getMember_level());
        }
    }

    public String getAvatarSn() {
        return avatarSn;
    }

    public void setAvatarSn(String avatarSn) {
        this.avatarSn = avatarSn;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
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
        // Lists all twelve fields and quotes the string ones; avatarSn and inviterName come out in
        // the reverse of their declaration order.
        return "User{" +
                "id=" + id +
                ", trueName='" + trueName + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", isEmailBound=" + isEmailBound +
                ", phone='" + phone + '\'' +
                ", isPhoneBound=" + isPhoneBound +
                ", inviterId=" + inviterId +
                ", avatarSn='" + avatarSn + '\'' +
                ", inviterName='" + inviterName + '\'' +
                ", level=" + level +
                '}';
    }
}
