/*
 * Jackson-mapped OpenSea account holding an address, a config string, an avatar URL and a loose
 * user map. getUsername is ignored by Jackson and takes the username out of that map.
 */
package com.dranonix.mintlib.model.opensea;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用户定义
 */
public class MTOpenSeaUserModel implements Serializable {


    /**
     * address
     */
    @JsonProperty("address")
    public String address;

    /**
     * 配置
     */
    @JsonProperty("config")
    public String config;

    /**
     * 头像
     */
    @JsonProperty("profile_img_url")
    public String profileImgUrl;

    /**
     * user，opensea 账号
     */
    @JsonProperty("user")
    public HashMap<String, Object> user;

    /**
     * 获取用户名称
     */
    @JsonIgnore
    @Nullable
    public String getUsername() {

        if (null == user) {
            return "";
        }
        Object username = user.get("username");
        // instanceof also fails on null, so a missing key or a non-string username yields an empty
        // string, and the method never returns null.
        if (!(username instanceof String)) {
            return "";
        }

        return (String) username;
    }


}
