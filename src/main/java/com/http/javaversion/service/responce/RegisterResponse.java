/*
 * Carries a member id as a long on top of the fields inherited from BaseResponse.
 */
package com.http.javaversion.service.responce;

public class RegisterResponse extends BaseResponse {
    public long getMember_id() {
        return member_id;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    long member_id;
}
