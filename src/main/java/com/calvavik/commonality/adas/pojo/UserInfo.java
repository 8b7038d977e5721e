/*
 * Holds a user record as named by its JSON keys: each field carries a fastjson JSONField
 * annotation giving the member_ or inviter_ key it binds to, and getters and setters expose the
 * values. User's constructor reads this object and converts the numeric flags and level, so the
 * int fields here keep raw codes rather than booleans or enum values.
 */
package com.calvavik.commonality.adas.pojo;

import com.alibaba.fastjson.annotation.JSONField;

public class UserInfo {

    /**
     * Maps the member_id key; held as long, like inviteUserId, so ids beyond the int range fit.
     */
    @JSONField(name = "member_id")
    long id;
    /**
     * 用户的真实姓名
     */
    @JSONField(name = "member_truename")
    String trueName;
    /**
     * 会员头像
     */
    @JSONField(name = "member_avatar")
    String avatar;
    /**
     * 会员性别
     */
    @JSONField(name = "member_sex")
    int sex;
    /**
     * 生日
     */
    @JSONField(name = "member_birthday")
    String birthday;
    /**
     * 用户邮箱
     */
    @JSONField(name = "member_email")
    String email;
    /**
     * 邮箱是否验证/绑定
     */
    @JSONField(name = "member_email_bind")
    int emailBind;
    /**
     * 用户的电话号码
     */
    @JSONField(name = "member_mobile")
    String mobile;
    /**
     * 电话是否绑定(绑定=1,未绑定=0)
     */
    @JSONField(name = "member_mobile_bind")
    int mobileBind;
    /**
     * 用户的推荐用户的ID
     */
    @JSONField(name = "inviter_id")
    long inviteUserId;

    /**
     * Raw level code; User accepts only 1, 2 or 3 here and throws for anything else, including 0,
     * the int default when the value is never set.
     */
    @JSONField(name = "member_level")
    int level;
    /**
     * 推荐用户的名称
     */
    @JSONField(name = "inviter_name")
    String inviteUserName;


    /**
     * Value of inviter_name, null when never set.
     */
    public String getInviteUserName() {
        return inviteUserName;
    }

    public void setInviteUserName(String inviteUserName) {
        this.inviteUserName = inviteUserName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Leaves all ints 0 and references null; a JSON library that creates the object before filling
     * fields can use it.
     */
    public UserInfo() {

    }

    /**
     * Value of inviter_id, 0 when never set.
     */
    public long getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(long inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    ///                                 Getters & Setters                                   ///
    ///////////////////////////////////////////////////////////////////////////////////////////

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    /**
     * Returns the raw int; User treats only 1 as bound.
     */
    public int getEmailBind() {
        return emailBind;
    }

    public void setEmailBind(int emailBind) {
        this.emailBind = emailBind;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Same rule as emailBind: 1 is bound, anything else is read as unbound by User.
     */
    public int getMobileBind() {
        return mobileBind;
    }

    public void setMobileBind(int mobileBind) {
        this.mobileBind = mobileBind;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "avatar='" + avatar + '\'' +
                ", id=" + id +
                ", trueName='" + trueName + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", emailBind=" + emailBind +
                ", mobile='" + mobile + '\'' +
                ", mobileBind=" + mobileBind +
                ", inviteUserId=" + inviteUserId +
                ", level=" + level +
                ", inviteUserName='" + inviteUserName + '\'' +
                '}';
    }
}
