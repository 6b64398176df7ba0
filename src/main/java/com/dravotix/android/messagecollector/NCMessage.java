/*
 * One collected event: screen name, action name, description and NCType, with null strings
 * replaced by empty ones. The fields are public, and refererPage is left for callers to fill in.
 */
package com.dravotix.android.messagecollector;

public class NCMessage {

    public String screenName;
    public String actionName;
    public String desc;

    public NCType action;

    public String latitude;
    public String longitude;

    public String refererPage;

    public NCMessage(String screenName, String actionName, NCType action, String desc) {

        this.screenName = (screenName == null ? "" : screenName);
        this.actionName = (actionName == null ? "" : actionName);
        this.desc = (desc == null ? "" : desc);
        this.action = action;

        // Copies the current location from the NCMediator singleton, creating it if needed, so
        // setLocation must run before a message is built for it to carry coordinates.
        this.latitude = NCMediator.shareInstance().latitude;
        this.longitude = NCMediator.shareInstance().longitude;

    }

    @Override
    public String toString() {
        return "NCMessage [screenName=" + screenName + ", actionName=" + actionName + ", desc=" + desc + ", action="
                + action + ", latitude=" + latitude + ", longitude=" + longitude + ", refererPage=" + refererPage + "]";
    }

}
