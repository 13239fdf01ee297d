/*
 * Builds a new BackendContext on every get() from the injected Context provider and two clock
 * sources. The clocks are not injected: the wall clock and the monotonic clock come from fixed
 * holder singletons, and each is read on every call.
 */
package app.backend;

import android.content.Context;

import inject.Provider;
import time.ClockSource;
import time.MonotonicClockProvider;
import time.WallClockProvider;

public final class BackendContextProvider implements Provider<BackendContext> {

  public final Provider<Context> contextProvider;

  public final Provider<ClockSource> wallClockProvider = WallClockProvider.Holder.INSTANCE;

  public final Provider<ClockSource> monotonicClockProvider = MonotonicClockProvider.Holder.INSTANCE;

  public BackendContextProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BackendContext get() {
    return new BackendContext(this.contextProvider.get(), this.wallClockProvider.get(), this.monotonicClockProvider.get());
  }
}
