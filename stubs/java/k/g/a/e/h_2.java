// Stand-in for an obfuscated contract-ABI library (not served): a contract function call, its
// name, input values and output types.
package k.g.a.e;

import java.math.BigInteger;
import java.util.List;

public class h_2 {
    final String name;
    final List<l_2> inputs;
    final List<?> outputs;

    public h_2(String name, List<l_2> inputs, List<?> outputs) {
        this.name = name;
        this.inputs = inputs;
        this.outputs = outputs;
    }

    public String getName() {
        return name;
    }

    public List<l_2> getInputParameters() {
        return inputs;
    }

    /** An unsigned number as one 32-byte big-endian word. */
    static byte[] word(BigInteger n) {
        byte[] raw = n.toByteArray();
        byte[] word = new byte[32];
        int len = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - len, word, 32 - len, len);
        return word;
    }

    public static byte[] offsetWord(long offset) {
        return word(BigInteger.valueOf(offset));
    }
}
