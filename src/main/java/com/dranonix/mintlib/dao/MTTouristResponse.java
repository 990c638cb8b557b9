/*
 * Holds a single tourist id as a long, its only field.
 */
package com.dranonix.mintlib.dao;

public class MTTouristResponse {
    public long touristId;
}
