// Stand-in for okserver 1.x's UploadInfo: the state of one upload task.
package com.lzy.okserver.upload;

public class UploadInfo {
    public static final int WAITING = 1, UPLOADING = 2, FINISH = 4, ERROR = 5;
    final String taskKey, url;
    int state = WAITING;
    long uploadLength, totalLength, networkSpeed;
    float progress;

    UploadInfo(String taskKey, String url) {
        this.taskKey = taskKey;
        this.url = url;
    }

    @Override
    public String toString() {
        return "UploadInfo{taskKey=" + taskKey + ", url=" + url + ", state=" + state + ", progress=" + progress
                + ", uploadLength=" + uploadLength + ", totalLength=" + totalLength + ", networkSpeed=" + networkSpeed + "}";
    }
}
