package com.dranonix.mintlib.dao;

import java.util.List;

/**
 * Holds the purchase times as boxed longs and a sold-out flag; a missing flag reads as false.
 */
public class MTUnibabyNftSpaceDetailResponse {
  /**
   * purchaseTime
   */
  public List<Long> uniBabyPurchaseTimes;
  /**
   * is Nft Sold Out
   */
  public boolean nftSoldOut;

}
