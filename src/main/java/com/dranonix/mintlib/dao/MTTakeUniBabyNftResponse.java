/*
 * Pairs one MTNftProfile with an integer rarity value, its only fields.
 */
package com.dranonix.mintlib.dao;

public class MTTakeUniBabyNftResponse {
    public MTNftProfile nftProfile;
    public int rarity;
}
