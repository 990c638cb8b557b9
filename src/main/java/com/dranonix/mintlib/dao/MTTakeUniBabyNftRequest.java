/*
 * Holds one purchase time, set through its constructor or the public field.
 */
package com.dranonix.mintlib.dao;

public class MTTakeUniBabyNftRequest {
    public long purchaseTime;

    public MTTakeUniBabyNftRequest(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }
}
