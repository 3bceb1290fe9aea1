/*
 * Part of the host that runs the app here: Robolectric stands in for the Android device. Android
 * creates the content providers that the manifest declares (the app's own and WorkManager's
 * initializer) before Application.onCreate; Robolectric leaves that out unless told, so this runner
 * tells it. Each test is a new start of the app in a new process, as on a device: it gets a sandbox
 * (class loader) of its own, so no state of an earlier start is left in memory. Tests and the start
 * run the app through it.
 */
package com.samsung.kidsplay.host;

import android.provider.Settings;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import javax.inject.Named;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration;
import org.robolectric.shadows.ShadowChoreographer;

public class HostRunner extends RobolectricTestRunner {
    /** The id of the device the app runs on here. */
    private static final String DEVICE_ID = "5a1d0c3e7b29f486";

    static {
        keepTrafficOnThisMachine();
    }

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector()
                .bind(AndroidSandbox.TestEnvironmentSpec.class,
                        new AndroidSandbox.TestEnvironmentSpec(HostEnvironment.class))
                .build());
    }

    /**
     * The device here has no way out of this machine: a connection to any other host (the
     * attribution SDK's own calls to its service, say) goes to a closed local port and fails at
     * once, while the app's calls to the stub server on this machine go through.
     */
    private static void keepTrafficOnThisMachine() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host == null || host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]")) {
                    return List.of(Proxy.NO_PROXY);
                }
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /**
     * A key of its own for each test, so that each runs in a sandbox of its own. The stub server
     * runs on this machine, outside the device: its classes stay out of the sandboxes.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .doNotAcquirePackage("com.samsung.kidsplay.stubserver")
                .build();
    }

    /** The device environment, with the manifest's content providers installed as Android does. */
    public static class HostEnvironment extends AndroidTestEnvironment {
        public HostEnvironment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                               ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
            super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
            setInstallContentProviders(true);
        }

        /**
         * A device holds its id (the secure setting ANDROID_ID) before the app starts; Robolectric
         * sets none. A device's display draws frames as its clock runs; here frames follow the
         * host's clock, so an endless animation (the landing page's cars) runs only while the host
         * runs time (Host.runUntil, Host.settle) instead of keeping the looper busy for ever.
         */
        @Override
        public void setUpApplicationState(String tmpDirName, Configuration config, AndroidManifest appManifest) {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, DEVICE_ID);
            ShadowChoreographer.setPaused(true);
            super.setUpApplicationState(tmpDirName, config, appManifest);
        }

    }
}
