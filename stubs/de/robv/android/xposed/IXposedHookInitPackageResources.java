package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_InitPackageResources;

/** Stand-in for the hooking framework's API (a host, not rebuilt): a module called as each app's resources load. */
public interface IXposedHookInitPackageResources {
    void handleInitPackageResources(XC_InitPackageResources.InitPackageResourcesParam resparam) throws Throwable;
}
