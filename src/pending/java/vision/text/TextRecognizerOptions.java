/*
 * Read-only configuration contract for a text recognizer, covering model location, caching,
 * language, execution and retry settings, each method kept with KeepForSdk.
 */
package vision.text;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

public interface TextRecognizerOptions {

  @KeepForSdk public boolean isEnabled();

  @KeepForSdk
  public String getModelPath();

  @KeepForSdk
  public String getCacheKey();

  @KeepForSdk
  String getLanguageHint();

  @KeepForSdk
  Executor getExecutor();

  @KeepForSdk
  int getThreadCount();

  @KeepForSdk
  int getRetryCount();

}
