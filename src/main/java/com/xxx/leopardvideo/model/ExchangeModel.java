package com.xxx.leopardvideo.model;

/**
 * A VIP package: its name (the VIP time), its price in coins (value) for an exchange and in money
 * (price) for a recharge. choose marks the one picked on the screen.
 */
public class ExchangeModel {
    private String id;
    private String name;
    /**
     * value and price are strings, so sums or comparisons need parsing first.
     */
    private String value;
    private String price;
    /**
     * Only choose has a setter: the picked state changes on the screen while the other fields stay
     * as loaded.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
