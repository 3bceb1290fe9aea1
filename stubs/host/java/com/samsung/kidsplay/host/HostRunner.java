/*
 * Part of the host that runs the app here: Robolectric stands in for the Android device. Android
 * creates the content providers that the manifest declares (the app's own and WorkManager's
 * initializer) before Application.onCreate; Robolectric leaves that out unless told, so this runner
 * tells it. Each test is a new start of the app in a new process, as on a device: it gets a sandbox
 * (class loader) of its own, so no state of an earlier start is left in memory. Tests and the start
 * run the app through it.
 */
package com.samsung.kidsplay.host;

import javax.inject.Named;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector()
                .bind(AndroidSandbox.TestEnvironmentSpec.class,
                        new AndroidSandbox.TestEnvironmentSpec(HostEnvironment.class))
                .build());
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

    }
}
