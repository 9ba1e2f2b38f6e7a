/*
 * Declares the single method through which a CmsDeviceAdminReceiver receives its dependencies.
 */
package com.zenderen.app.boot;

public interface CmsDeviceAdminReceiver_GeneratedInjector {
  void injectCmsDeviceAdminReceiver(CmsDeviceAdminReceiver cmsDeviceAdminReceiver);
}
