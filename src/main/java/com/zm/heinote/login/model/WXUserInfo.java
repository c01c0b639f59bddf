/*
 * Read-only holder with no setters and no constructor arguments, so its fields only ever hold what
 * a parser wrote into them; a getter returns null for any key the reply lacked.
 */
package com.zm.heinote.login.model;

/**
 * Profile handed back by the WeChat sign-in; the field names are its keys.
 */
public class WXUserInfo {

    private String uid;

    private String name;

    private String gender;

    private String iconurl;

    private String city;

    private String province;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
