package com.sy277.app.config;

/**
 * The order being paid: its id, its amount and the third party that takes it.
 */
public class OnPayConfig {

    public static String orderId = "";
    public static int amount;
    public static String third = "";

    /**
     * Static and shared, so a new order replaces the previous one's values.
     */
    public static void setPayConfig(String orderId, int amount, String third) {
        OnPayConfig.orderId = orderId;
        OnPayConfig.amount = amount;
        OnPayConfig.third = third;
    }
}
