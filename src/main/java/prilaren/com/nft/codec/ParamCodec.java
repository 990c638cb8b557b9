/*
 * Forwards parameter strings to ServerConfig's encodeParam and decodeParam, always passing true as
 * the flag.
 */
package prilaren.com.nft.codec;

import core.lib.server.ServerConfig;

public class ParamCodec {

    public static String encodeParam(String param){
       return ServerConfig.getInstance().encodeParam(true,param);
    }

    public static String decodeParam(String param){
       return ServerConfig.getInstance().decodeParam(true,param);
    }

}
