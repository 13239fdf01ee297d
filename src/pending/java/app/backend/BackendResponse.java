/*
 * Value type for a backend reply, holding a nonzero status code and how long to wait before the
 * next request. Equality takes any BackendResponseBase and compares both values, with status
 * compared through HashUtil. The hash is built from the same two fields.
 */
package app.backend;

import compat.HashUtil;

public final class BackendResponse extends BackendResponseBase {
  public final int status;

  public final long nextRequestWaitMillis;

  @Override
  public String toString() {
    return "BackendResponse{status=" + android.support.v4.media.b_2.b(this.status) + ", " + "nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
  }

  public BackendResponse(int status, long nextRequestWaitMillis) {
    // A status of 0 is rejected with a NullPointerException, so every instance holds a nonzero
    // status.
    if (status != 0) {
      this.status = status;
      this.nextRequestWaitMillis = nextRequestWaitMillis;
      return;
    } 
    throw new NullPointerException("Null status");
  }

  @Override
  public final long getNextRequestWaitMillis() {
    return this.nextRequestWaitMillis;
  }

  @Override
  public final int getStatus() {
    return this.status;
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this)
      return true; 
    if (object instanceof BackendResponseBase) {
      BackendResponseBase backendResponseBase = (BackendResponseBase)object;
      if (HashUtil.equal(this.status, backendResponseBase.getStatus()) && this.nextRequestWaitMillis == backendResponseBase.getNextRequestWaitMillis())
        return true; 
    } 
    return false;
  }

  @Override
  public final int hashCode() {
    int i = this.status, j = HashUtil.hash(i);
    long waitMillis = this.nextRequestWaitMillis, statusHash = 1000003L * (j ^ 0xF4243);
    // Folds the 64-bit wait into the int hash by XORing its high 32 bits into its low 32 bits
    // before mixing in the status hash.
    return (int)(statusHash ^ waitMillis ^ waitMillis >>> 32L);
  }
}
