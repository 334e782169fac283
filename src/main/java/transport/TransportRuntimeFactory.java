/*
 * Injection factory that builds a TransportRuntime from five providers. Each get call queries
 * every provider and constructs a new runtime, which also runs the work initializer, so this
 * factory caches and shares nothing itself.
 */
package transport;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.time.Clock;
import javax.inject.Provider;
import upload.EventUploader;
import work.RuntimeConfiguration;
import work.WorkInitializer;

public final class TransportRuntimeFactory implements Factory<TransportRuntime> {
  private final Provider<Clock> wallClockProvider;

  private final Provider<Clock> uptimeClockProvider;

  private final Provider<EventUploader> uploaderProvider;

  private final Provider<RuntimeConfiguration> configurationProvider;

  private final Provider<WorkInitializer> workInitializerProvider;

  public TransportRuntimeFactory(Provider<Clock> wallClockProvider,
                                 Provider<Clock> uptimeClockProvider, Provider<EventUploader> uploaderProvider,
                                 Provider<RuntimeConfiguration> configurationProvider, Provider<WorkInitializer> workInitializerProvider) {
    this.wallClockProvider = wallClockProvider;
    this.uptimeClockProvider = uptimeClockProvider;
    this.uploaderProvider = uploaderProvider;
    this.configurationProvider = configurationProvider;
    this.workInitializerProvider = workInitializerProvider;
  }

  /**
   * Provider order matters here: the wall clock comes before the uptime clock, and both are of
   * type Clock, so passing them in swapped order would silently swap the clocks.
   */
  @Override
  public TransportRuntime get() {
    return newInstance(wallClockProvider.get(), uptimeClockProvider.get(), uploaderProvider.get(), configurationProvider.get(), workInitializerProvider.get());
  }

  /**
   * Static creation entry point; it only stores the providers, and nothing is resolved until get
   * runs.
   */
  public static TransportRuntimeFactory create(
      Provider<Clock> wallClockProvider, Provider<Clock> uptimeClockProvider,
      Provider<EventUploader> uploaderProvider, Provider<RuntimeConfiguration> configurationProvider,
      Provider<WorkInitializer> workInitializerProvider) {
    return new TransportRuntimeFactory(wallClockProvider, uptimeClockProvider, uploaderProvider, configurationProvider, workInitializerProvider);
  }

  /**
   * Direct construction path that bypasses the providers; like get, it triggers
   * WorkInitializer.initialize through the TransportRuntime constructor.
   */
  public static TransportRuntime newInstance(Clock wallClock,
                                             Clock uptimeClock, EventUploader uploader,
                                             RuntimeConfiguration configuration, WorkInitializer workInitializer) {
    return new TransportRuntime(wallClock, uptimeClock, uploader, configuration, workInitializer);
  }
}
