/*
 * Stand-in for the Adjust SDK's event (see Adjust): it keeps what the app sets.
 */
package com.adjust.sdk;

public class AdjustEvent {

    public final String eventToken;
    public Double revenue;
    public String currency;
    public String orderId;

    /**
     * Any token is taken here, while the SDK flags an invalid one.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return String.format("token:%s revenue:%s currency:%s orderId:%s", eventToken, revenue, currency, orderId);
    }
}
