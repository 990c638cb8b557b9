/*
 * Shared ResponseBean constants, each pairing a numeric result code with its name stored as the
 * data string. ReqManager hands SUCCESS to its Callback when the time request succeeds, and the
 * other entries name the failure codes.
 */
package prilaren.com.nft.http.resposeBean;

/**
 * 请求返回的code相同的部分
 */
public final class ResponseBase {
    /**
     * SUCCESS carries code 100. ResponseBean.isSuccessful compares against MTResponseBase.SUCCESS
     * from the library, not against this field.
     */
    public static final ResponseBean SUCCESS = new ResponseBean(100, "SUCCESS");
    public static final ResponseBean ERROR = new ResponseBean(101, "ERROR");

    /**
     * The negative codes are failure kinds: the -1xx group covers server, input, auth and password
     * problems, and the -2xx group covers content, verification, session, IP and user states, as
     * the inline notes label them.
     */
    public static final ResponseBean SERVER_ERROR = new ResponseBean(-101, "SERVER_ERROR");
    public static final ResponseBean INVALID_INPUT = new ResponseBean(-102, "INVALID_INPUT");
    public static final ResponseBean FILE_EMPTY = new ResponseBean(-103, "FILE_EMPTY");
    public static final ResponseBean NO_AUTH = new ResponseBean(-104, "NO_AUTH");
    //参数无效
    public static final ResponseBean REQUEST_DATA_ERROR = new ResponseBean(-105, "REQUEST_DATA_ERROR");
    //密码错误
    public static final ResponseBean PASSWORD_ERROR = new ResponseBean(-106, "PASSWORD_ERROR");
    //重复名称
    public static final ResponseBean DUPLICATE_NAME = new ResponseBean(-201, "DUPLICATE_NAME");
    //已经举报过的
    public static final ResponseBean ALREADY_REPORT = new ResponseBean(-202, "ALREADY_REPORT");
    //已经删除的
    public static final ResponseBean ALREADY_DELETE = new ResponseBean(-203, "ALREADY_DELETE");
    public static final ResponseBean ALREADY_BLOCK = new ResponseBean(-204, "ALREADY_BLOCK");
    //验证码无效
    public static final ResponseBean INVALID_CODE = new ResponseBean(-206, "INVALID_CODE");
    //未登录
    public static final ResponseBean NO_SELF_SESSION = new ResponseBean(-207, "NO_SELF_SESSION");
    //ip被锁定
    public static final ResponseBean BLOCK_IP = new ResponseBean(-208, "BLOCK_IP");
    //用户被封禁
    public static final ResponseBean BLOCK_USER = new ResponseBean(-209, "BLOCK_USER");
    //系统错误，
    public static final ResponseBean SYSTEM_SESSION = new ResponseBean(-210, "SYSTEM_SESSION");
    //稍后再试
    public static final ResponseBean TEMP_SESSION = new ResponseBean(-211, "TEMP_SESSION");

}
