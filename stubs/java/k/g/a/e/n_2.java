// Stand-in for an obfuscated contract-ABI library (not served): a UTF-8 string value.
package k.g.a.e;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public class n_2 implements l_2 {
    private final String value;

    public n_2(String value) {
        this.value = value;
    }

    @Override
    public String typeName() {
        return "string";
    }

    @Override
    public boolean dynamic() {
        return true;
    }

    @Override
    public byte[] encode() {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int padded = (bytes.length + 31) / 32 * 32;
        byte[] out = new byte[32 + padded];
        System.arraycopy(h_2.word(BigInteger.valueOf(bytes.length)), 0, out, 0, 32);
        System.arraycopy(bytes, 0, out, 32, bytes.length);
        return out;
    }
}
