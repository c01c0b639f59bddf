/*
 * Lets a view start a head image upload from a local file path.
 */
package com.zm.heinote.account.presenter;

public interface HeadImageUploader {
    void uploadHeadImage(String path);
}
