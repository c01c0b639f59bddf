/*
 * Read-only apart from all_credit. dateline must be multiplied by 1000 before it is passed to
 * millisecond helpers such as AppUtil.isToday.
 */
package com.zm.heinote.sign.model;

/**
 * Daily sign-in state: code 0 means signed in by this request; dateline is in seconds;
 * continue_sign and sign are the consecutive and total days; all_credit the credit balance and
 * credit today's gain.
 */
public class SignInfo {

    private int code;

    private long dateline;

    private int continue_sign;

    private int sign;

    private long all_credit;

    private int credit;

    public int getCode() {
        return code;
    }

    public long getDateline() {
        return dateline;
    }

    public int getContinue_sign() {
        return continue_sign;
    }

    public int getSign() {
        return sign;
    }

    public long getAll_credit() {
        return all_credit;
    }

    /**
     * The only setter, so the cached balance can be changed without a new reply.
     */
    public void setAll_credit(long all_credit) {
        this.all_credit = all_credit;
    }

    public int getCredit() {
        return credit;
    }
}
