// Stand-in for an obfuscated contract-ABI library (not served), under the name the code uses:
// encodes a contract call as Ethereum ABI call data, "0x" + the 4-byte selector (the start of
// the Keccak-256 hash of "name(type,...)") + the head and tail words of the arguments.
package k.g.a;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import k.g.a.e.h_2;
import k.g.a.e.l_2;

import org.bouncycastle.jcajce.provider.digest.Keccak;
import org.bouncycastle.util.encoders.Hex;

public final class a {
    private a() {
    }

    public static String c(h_2 function) {
        List<l_2> inputs = function.getInputParameters();
        StringBuilder signature = new StringBuilder(function.getName()).append('(');
        for (int i = 0; i < inputs.size(); i++) {
            signature.append(i == 0 ? "" : ",").append(inputs.get(i).typeName());
        }
        byte[] hash = new Keccak.Digest256().digest(signature.append(')').toString().getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        ByteArrayOutputStream tail = new ByteArrayOutputStream();
        for (l_2 value : inputs) {
            byte[] encoded = value.encode();
            if (value.dynamic()) {
                head.writeBytes(h_2.offsetWord(32L * inputs.size() + tail.size()));
                tail.writeBytes(encoded);
            } else {
                head.writeBytes(encoded);
            }
        }
        return "0x" + Hex.toHexString(hash, 0, 4) + Hex.toHexString(head.toByteArray()) + Hex.toHexString(tail.toByteArray());
    }
}
