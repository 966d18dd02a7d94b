package com.belrania.meet.bean;

/**
 * The User.sendSms reply; code is the verification code sent.
 */
public class GetMsm {

    private String code;

    public String getCode() {
        return code;
    }
}
