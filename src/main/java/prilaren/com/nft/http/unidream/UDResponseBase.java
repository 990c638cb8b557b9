/*
 * Reply envelope for the text-art server: an integer resultCode and an untyped data value, read
 * from JSON by ReqManagerV2 and handed to each ReqCallback. The static instances name known server
 * codes and serve as comparison values. Code 100 is success; ReqManagerV2 answers INVALID_TOKEN by
 * refreshing the token and passes every other code on to the caller unchanged.
 */
package prilaren.com.nft.http.unidream;

import androidx.annotation.NonNull;

public class UDResponseBase {


    /**
     * System
     */
    public static final UDResponseBase SUCCESS = new UDResponseBase(100, "SUCCESS");
    public static final UDResponseBase SERVER_ERROR = new UDResponseBase(-101, "SERVER ERROR");
    public static final UDResponseBase INVALID_INPUT = new UDResponseBase(-102, "INVALID INPUT");
    /**
     * ReqManagerV2 compares a reply's code against this one (-106) to decide whether to start a
     * token refresh.
     */
    public static final UDResponseBase INVALID_TOKEN = new UDResponseBase(-106, "INVALID TOKEN");
    public static final UDResponseBase INVALID_CODE = new UDResponseBase(-109, "INVALID CODE");

    /**
     * 服务器繁忙
     */
    public static final UDResponseBase SERVER_BUSY = new UDResponseBase(-108, "SERVER BUSY");

    /**
     * GPU服务器异常
     */
    public static final UDResponseBase GPU_SERVER_ERROR = new UDResponseBase(-109, "GPU SERVER ERROR");

    /**
     * 任务取消失败
     */
    public static final UDResponseBase TASK_CANCEL_FAILED = new UDResponseBase(-111, "TASK CANCEL FAILED");


    /**
     * 任务未完成
     */
    public static final UDResponseBase TASK_UN_FINISH = new UDResponseBase(-112, "TASK UN FINISH");

    /**
     * 版本低需要升级
     */
    public static final UDResponseBase LOW_VERSION = new UDResponseBase(-113, "LOWER VERSION");

    /**
     * 和服务器时间相差过大
     */
    public static final UDResponseBase TIME_OUT_OF_SYNC = new UDResponseBase(-114, "TIME OUT OF SYNC");



    /**
     * 没有Pro卡
     */
    public static final UDResponseBase NO_PRO_CARD = new UDResponseBase(-220, "NO PRO CARD");


    /**
     * 接口错误
     */
    public static final UDResponseBase ERROR = new UDResponseBase(100001, "error");

    /**
     * 回调错误
     */
    public static final UDResponseBase ERROR_CALLBACK = new UDResponseBase(100007, "error-无法连接直接报错");


    /**
     * The public fields, getters and setters let the JSON reader fill the envelope. data holds
     * whatever that reader produces for an untyped value, such as a map, list, string or number.
     */
    public int resultCode;
    /**
     * 返回数据
     */
    public Object data;

    public UDResponseBase() {
    }

    public UDResponseBase(int resultCode, Object data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * True only for code 100. ReqManagerV2 decodes data into the caller's type only when this
     * holds.
     */
    public boolean isSuccessful() {
        return resultCode == SUCCESS.resultCode;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @NonNull
    @Override
    public String toString() {
        return "ResponseBase{" +
                "resultCode=" + resultCode +
                ", data='" + data + '\'' +
                '}';
    }
}
