package token;

import com.google.android.gms.common.annotation.KeepForSdk;

import tasks.PendingResult;

/** A token provider. */
@KeepForSdk
public interface TokenProvider {

  /** Gets the current available token. */
  @KeepForSdk
  public String getToken();

  /** Gets a {@link PendingResult} containing the available token. */
  @KeepForSdk
  public PendingResult<String> getTokenTask();

  /** Releases a token provider. */
  @KeepForSdk
  void release();
}
