/*
 * Creates a new BackendRegistry on every get(), taking a Context and a BackendContext from the two
 * injected providers at call time, so each registry gets whatever those providers return then.
 */
package app.backend;

import android.content.Context;

import inject.Provider;

public final class BackendRegistryProvider implements Provider<BackendRegistry> {
  public final Provider<Context> contextProvider;

  public final Provider<BackendContext> backendContextProvider;

  public BackendRegistryProvider(Provider<Context> contextProvider, Provider<BackendContext> backendContextProvider) {
    this.contextProvider = contextProvider;
    this.backendContextProvider = backendContextProvider;
  }

  @Override
  public BackendRegistry get() {
    return new BackendRegistry(this.contextProvider.get(), this.backendContextProvider.get());
  }
}
