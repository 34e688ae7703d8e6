/*
 * Mutable data holder for one stored content entry: its text, tag, modified time, device id, an
 * integer id and a UUID. It has only getters and setters, plus a constructor that assigns the
 * UUID.
 */
package com.galtato;

import java.util.UUID;

public class ContentModel {
    private String contentTag,modifiedTime,deviceId;
    private int incrementId;

    public String getContentTag() {
        return contentTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public int getIncrementId() {
        return incrementId;
    }

    public void setIncrementId(int incrementId) {
        this.incrementId = incrementId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private UUID mId;
    private String mContent;

    public ContentModel() {
        // Each new instance gets a random UUID; setId replaces it when another id must be used.
        mId = UUID.randomUUID();
    }

    public UUID getId() {
        return mId;
    }

    /**
     * The string form is the content text itself, which is null until setmContent is called.
     */
    @Override
    public String toString() {
        return mContent;
    }

    public void setId(UUID id) {
        mId = id;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }
}
