package com.http.javaversion.service.responce.objects;

/**
 * The account of a login reply (userinfo). member_level is 1, 2 or 3; the bind flags are 1 when bound.
 */
public class JsonUserInfo {
    long member_id;
    String member_truename;
    int member_sex;
    String member_birthday;
    String member_email;
    int member_email_bind;
    String member_mobile;
    int member_mobile_bind;
    long inviter_id;
    String inviter_name;
    String member_avatar;
    int member_level;

    public long getMember_id() {
        return member_id;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public String getMember_truename() {
        return member_truename;
    }

    public void setMember_truename(String member_truename) {
        this.member_truename = member_truename;
    }

    public int getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(int member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_birthday() {
        return member_birthday;
    }

    public void setMember_birthday(String member_birthday) {
        this.member_birthday = member_birthday;
    }

    public String getMember_email() {
        return member_email;
    }

    public void setMember_email(String member_email) {
        this.member_email = member_email;
    }

    public int getMember_email_bind() {
        return member_email_bind;
    }

    public void setMember_email_bind(int member_email_bind) {
        this.member_email_bind = member_email_bind;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public int getMember_mobile_bind() {
        return member_mobile_bind;
    }

    public void setMember_mobile_bind(int member_mobile_bind) {
        this.member_mobile_bind = member_mobile_bind;
    }

    public long getInviter_id() {
        return inviter_id;
    }

    public void setInviter_id(long inviter_id) {
        this.inviter_id = inviter_id;
    }

    public String getInviter_name() {
        return inviter_name;
    }

    public void setInviter_name(String inviter_name) {
        this.inviter_name = inviter_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public int getMember_level() {
        return member_level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }
}
