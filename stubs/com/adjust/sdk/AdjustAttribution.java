/*
 * Stand-in for the Adjust SDK's attribution (see Adjust).
 */
package com.adjust.sdk;

public class AdjustAttribution {

    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adid;

    @Override
    public String toString() {
        return String.format("tt:%s tn:%s net:%s cam:%s adid:%s", trackerToken, trackerName, network, campaign, adid);
    }
}
