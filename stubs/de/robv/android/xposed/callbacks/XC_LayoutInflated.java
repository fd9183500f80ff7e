package de.robv.android.xposed.callbacks;

import android.content.res.XResources;
import android.view.View;

/** Stand-in for the hooking framework's API (a host, not rebuilt): code run after a hooked layout inflates. */
public abstract class XC_LayoutInflated {

    public abstract void handleLayoutInflated(LayoutInflatedParam liparam) throws Throwable;

    public static class LayoutInflatedParam {
        public View view;
        public XResources res;
    }
}
