package com.zm.heinote.util;

public class Constants {

    /**
     * EventBus codes and request codes. CODE_n is n; each named code shares the value of the
     * numbered code whose listener it must reach.
     */
    public static class EventCodes {
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
        public static final int CODE_8 = 8;
        public static final int CODE_9 = 9;
        public static final int CODE_16 = 16;
        public static final int CODE_17 = 17;

        /** Notes changed: the note list reloads. */
        public static final int NOTES_CHANGED = CODE_2;
        /** Groups stored: the drawer reloads its groups. */
        public static final int GROUPS_CHANGED = CODE_3;
        public static final int GROUP_CHANGED = CODE_3;
        public static final int LOGIN_SUCCESS = CODE_4;
        /** A prize was claimed: the prize page closes. */
        public static final int PRIZE_EXCHANGED = CODE_16;
        public static final int HEAD_IMAGE_CHANGED = 100;
    }
}
