/*
 * Integer codes shared by senders and receivers: event codes posted on the bus and request codes
 * for screens started for a result. A receiver tells codes apart only by value, so each value must
 * stay unique among the codes it handles.
 */
package com.zm.heinote.util;

public class Constants {

    /** EventBus codes and request codes. */
    public static class EventCodes {
        /** Notes changed: the note list reloads. */
        public static final int NOTES_CHANGED = 2;
        /** Groups stored: the drawer reloads its groups. */
        public static final int GROUPS_CHANGED = 3;
        public static final int LOGIN_SUCCESS = 4;
        /** A sync failed: the note list stops its refresh spinner. */
        public static final int SYNC_FAILED = 5;
        public static final int REQUEST_MODIFY_PHONE = 8;
        public static final int PROFILE_CHANGED = 9;
        /** A prize was claimed: the prize page closes. */
        public static final int PRIZE_EXCHANGED = 16;
        public static final int REQUEST_SET_PASSWORD = 17;
        public static final int HEAD_IMAGE_CHANGED = 100;
    }
}
