/*
 * RC4 stream cipher: setKey resets i and j and shuffles the 256-entry state from a 1-to-32-byte
 * key, and each later processByte call advances that shared state and writes the input XORed with
 * one keystream byte. Bytes must therefore pass through in stream order after setKey.
 */
package app.crypto.rc4;

import java.io.IOException;
import java.io.OutputStream;

/* RC4 stream cipher. */
public final class Rc4 {
    public int i;
    public int j;
    public final int[] state = new int[256];

    public final void setKey(byte[] keyBits) {
        this.i = 0;
        this.j = 0;
        if (keyBits.length >= 1 && keyBits.length <= 32) {
            for (int n = 0; n < this.state.length; n++) {
                this.state[n] = n;
            }
            byte[] key = keyBits;
            int swapIndex = 0;
            int keyIndex = 0;
            for (int n = 0; n < this.state.length; n++) {
                int index1 = keyIndex;
                int index2 = swapIndex;
                int tmp = this.state[n];
                // Wraps the key position: with a 5-byte key, index 5 becomes 0, so the key repeats
                // across all 256 steps.
                index1 %= key.length;
                int keyByte = key[index1];
                // Java bytes are signed, so -1 becomes 255 and the key byte falls in 0 to 255.
                if (keyByte < 0) {
                    keyByte += 256;
                }
                int index3 = (index2 + tmp + keyByte) % 256;
                int tmp2 = this.state[n];
                this.state[n] = this.state[index3];
                this.state[index3] = tmp2;
                swapIndex = index3;
                keyIndex = index1 + 1;
            }
            return;
        }
        throw new IllegalArgumentException("number of bytes must be between 1 and 32");
    }

    public final void processByte(byte b, OutputStream out) throws IOException {
        this.i = (this.i + 1) % 256;
        this.j = ((this.j + this.state[this.i]) + 256) % 256;
        int num = this.state[this.i];
        this.state[this.i] = this.state[this.j];
        this.state[this.j] = num;
        // write keeps only the low 8 bits of the XOR result.
        out.write(b ^ (byte) this.state[(this.state[this.j] + this.state[this.i]) % 256]);
    }
}
