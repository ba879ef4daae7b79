// Stand-in for the Windmill / Sigmob SDK's bid of a custom network (com.windmill.sdk.models.BidPrice), in fen as text.
package com.windmill.sdk.models;

public final class BidPrice {
    private final String price;

    public BidPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
