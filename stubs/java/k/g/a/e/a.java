// Stand-in for an obfuscated contract-ABI library (not served): an address value.
package k.g.a.e;

import org.bouncycastle.util.encoders.Hex;

public class a implements l_2 {
    private final String address;

    public a(String address) {
        this.address = address;
    }

    @Override
    public String typeName() {
        return "address";
    }

    @Override
    public boolean dynamic() {
        return false;
    }

    @Override
    public byte[] encode() {
        byte[] raw = Hex.decode(address.startsWith("0x") ? address.substring(2) : address);
        byte[] word = new byte[32];
        System.arraycopy(raw, 0, word, 32 - raw.length, raw.length);
        return word;
    }
}
