/*
 * Stand-in for the hidden platform interface android.content.pm.IPackageInstallObserver, which
 * the SDK 35 platform jar no longer has: the observer the old hidden installPackage call takes
 * (used by the app only before Android P).
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told the outcome of a package install.
 */
public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /**
     * The local side an installer reports to.
     */
    abstract class Stub extends Binder implements IPackageInstallObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
