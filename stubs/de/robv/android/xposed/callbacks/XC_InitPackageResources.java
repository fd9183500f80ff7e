package de.robv.android.xposed.callbacks;

import android.content.res.XResources;

/** Stand-in for the hooking framework's API (a host, not rebuilt): what it tells a module of an app's resources. */
public final class XC_InitPackageResources {

    private XC_InitPackageResources() {
    }

    public static class InitPackageResourcesParam {
        public String packageName;
        public XResources res;
    }
}
