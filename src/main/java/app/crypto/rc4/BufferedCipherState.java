/*
 * A CipherBase, so key size starts at 40, plus a public untyped list.
 */
package app.crypto.rc4;

import java.util.ArrayList;

public final class BufferedCipherState extends CipherBase {
    public final ArrayList buffer = new ArrayList<>();
}
