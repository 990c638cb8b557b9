/*
 * One asset trait: type and value are strings, and traitCount is a BigDecimal, so integer or
 * fractional counts of any size map without overflow.
 */
package com.dranonix.mintlib.model.opensea;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class MTOpenSeaTraitModel implements Serializable {


    /**
     * 特征key
     */
    @JsonProperty("trait_type")
    public String traitType;

    /**
     * 值
     */
    @JsonProperty("value")
    public String value;

    /**
     * 这个特征的数量
     */
    @JsonProperty("trait_count")
    public BigDecimal traitCount;


}
