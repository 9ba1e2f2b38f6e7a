/*
 * Stand-in for the WebView provider's ServiceWorkerController under Robolectric, which has no
 * WebView provider (the framework's getInstance() would throw). It keeps the client the app sets.
 * Registered in src/test/resources/robolectric.properties.
 */
package stubs;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {
  private static final HostController INSTANCE = new HostController();

  @Implementation
  protected static ServiceWorkerController getInstance() {
    return INSTANCE;
  }

  /** The host's controller: remembers the service-worker client. */
  public static final class HostController extends ServiceWorkerController {
    public ServiceWorkerClient client;

    @Override
    public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
      throw new UnsupportedOperationException("the app does not use service-worker settings");
    }

    @Override
    public void setServiceWorkerClient(ServiceWorkerClient client) {
      this.client = client;
    }
  }
}
