// Stand-in for an obfuscated contract-ABI library (not served), under the name the code uses: one
// ABI value of a contract call.
package k.g.a.e;

public interface l_2 {
    /** The ABI type name used in the function signature, such as "address". */
    String typeName();

    /** Dynamic values are stored after the head and referenced by offset. */
    boolean dynamic();

    /** The value's ABI encoding: 32-byte words. */
    byte[] encode();
}
