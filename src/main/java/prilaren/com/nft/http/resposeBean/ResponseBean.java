/*
 * Mutable holder for an integer result code and a string payload, used as the status object passed
 * to Callback next to the data; the no-arg constructor and setters allow building it field by
 * field.
 */
package prilaren.com.nft.http.resposeBean;

import androidx.annotation.NonNull;

import com.dranonix.mintlib.request.http.MTResponseBase;

public class ResponseBean {

    /**
     * 返回值
     */
    private int resultCode;
    /**
     * 返回数据，字符串
     */
    private String data;

    public ResponseBean() {
    }

    public ResponseBean(int resultCode, String data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * True only when resultCode equals the code of the library's MTResponseBase.SUCCESS.
     */
    public boolean isSuccessful() {
        return resultCode == MTResponseBase.SUCCESS.resultCode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @NonNull
    @Override
    public String toString() {
        return "ResponseBean{" +
                "resultCode=" + resultCode +
                ", data='" + data + '\'' +
                '}';
    }
}
