/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (plain stand-in): the account a
 * Platform's showUser() took from its system property, held in memory until removeAccount().
 * Gender and icon are not part of that setting and stay null.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void putUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void putUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Always null; ShareSDK returns stored gender and icon.
     */
    public String getUserGender() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public void removeAccount() {
        userId = null;
        userName = null;
    }
}
