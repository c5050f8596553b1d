/*
 * Mutable holder with a getter and setter per field, filled by the chat layer and read by the
 * screens. Nothing is checked or derived, so each value is whatever was last set.
 */
package org.vz;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat contact or group as the chat layer hands it to the app: the user name (the local part
 * of the JID, or the group id), display name, presence and, for a group, its members.
 */
public class VZTChatContact {
    private String name;
    private String nickName;
    private String status;
    private String availability;
    private String image;
    private String recentMessage;
    private int priority;
    /**
     * Set on its own and not taken from members, so it need not match members.size().
     */
    private int memberCount;
    private int unseenMgsCount;
    /**
     * Kept as an int, not a boolean; this class gives its values no meaning.
     */
    private int isMuc;
    /**
     * Starts as an empty list, so getMembers returns null only if setMembers is passed null.
     */
    private List<String> members = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    /**
     * image and recentMessage have setters only; nothing here reads them back.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setRecentMessage(String recentMessage) {
        this.recentMessage = recentMessage;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getUnseenMgsCount() {
        return unseenMgsCount;
    }

    public void setUnseenMgsCount(int unseenMgsCount) {
        this.unseenMgsCount = unseenMgsCount;
    }

    public int getIsMuc() {
        return isMuc;
    }

    public void setIsMuc(int isMuc) {
        this.isMuc = isMuc;
    }

    /**
     * Returns the list itself, so adding to it changes this contact.
     */
    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }
}
