/*
 * Abstract base holding a public key size that the constructor sets to 40.
 */
package app.crypto.rc4;

public abstract class CipherBase {
    public short keySize;

    public CipherBase() {
        this.keySize = (short) 40;
    }
}
