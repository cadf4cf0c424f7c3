package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Adjust's AdjustEvent: the event's token, revenue, order id and callback parameters
 * (each as "key=value", in the order given).
 */
public class AdjustEvent {
    public final String token;
    public Double revenue;
    public String currency;
    public String orderId;
    public final List<String> callbackParameters = new ArrayList<String>();

    public AdjustEvent(String token) {
        this.token = token;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.add(key + "=" + value);
    }
}
