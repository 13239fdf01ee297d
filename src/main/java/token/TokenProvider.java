package token;

import com.google.android.gms.common.annotation.KeepForSdk;

import com.google.android.gms.tasks.Task;

/** A token provider. */
@KeepForSdk
public interface TokenProvider {

  /** Gets the current available token. */
  @KeepForSdk
  public String getToken();

  /** Gets a {@link Task} containing the available token. */
  @KeepForSdk
  public Task<String> getTokenTask();

  /** Releases a token provider. */
  @KeepForSdk
  void release();
}
