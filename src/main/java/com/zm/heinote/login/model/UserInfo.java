/*
 * account, password, name, sign and head_img have setters, so the cached user can be changed in
 * place after an edit. id and token are read-only and keep whatever the reply carried.
 */
package com.zm.heinote.login.model;

/**
 * The logged-in user, as the server returns it. password is the MD5 form, empty when none is set;
 * sign is the personal signature.
 */
public class UserInfo {

    private String id;

    private String account;

    private String password;

    private String name;

    private String sign;

    private String head_img;

    private String token;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getToken() {
        return token;
    }
}
