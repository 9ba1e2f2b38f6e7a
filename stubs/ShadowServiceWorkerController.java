/*
 * Stand-in for the WebView provider's ServiceWorkerController under Robolectric, which has no
 * WebView provider (the framework's getInstance() would throw). It keeps the client the app sets
 * and the service workers' settings.
 * Registered in src/test/resources/robolectric.properties.
 */
package stubs;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import android.webkit.WebSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {
  private static final HostController INSTANCE = new HostController();

  @Implementation
  protected static ServiceWorkerController getInstance() {
    return INSTANCE;
  }

  /** The host's controller: remembers the service-worker client and settings. */
  public static final class HostController extends ServiceWorkerController {
    public ServiceWorkerClient client;

    private final HostSettings settings = new HostSettings();

    @Override
    public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
      return settings;
    }

    @Override
    public void setServiceWorkerClient(ServiceWorkerClient client) {
      this.client = client;
    }
  }

  /** Service-worker settings kept as plain values, with the framework's defaults. */
  public static final class HostSettings extends ServiceWorkerWebSettings {
    private int cacheMode = WebSettings.LOAD_DEFAULT;
    private boolean contentAccess = true;
    private boolean fileAccess = true;
    private boolean blockNetworkLoads;

    @Override public void setCacheMode(int mode) { cacheMode = mode; }
    @Override public int getCacheMode() { return cacheMode; }
    @Override public void setAllowContentAccess(boolean allow) { contentAccess = allow; }
    @Override public boolean getAllowContentAccess() { return contentAccess; }
    @Override public void setAllowFileAccess(boolean allow) { fileAccess = allow; }
    @Override public boolean getAllowFileAccess() { return fileAccess; }
    @Override public void setBlockNetworkLoads(boolean block) { blockNetworkLoads = block; }
    @Override public boolean getBlockNetworkLoads() { return blockNetworkLoads; }
  }
}
