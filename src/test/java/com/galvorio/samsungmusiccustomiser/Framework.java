package com.galvorio.samsungmusiccustomiser;

import android.content.res.XResources;
import android.view.View;

import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LayoutInflated;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/** Test helper: plays the hooking framework's part for Module, through the stand-in in stubs/. */
final class Framework {

    private Framework() {
    }

    /** Loads Module into an app as the framework does, and returns that app's resources. */
    static XResources load(String packageName) throws Throwable {
        // The hook list is static, so without clearing it, hooks from earlier loads would pile up
        // and hook() could find a stale one.
        XposedHelpers.hooks.clear();
        Module module = new Module();
        XC_LoadPackage.LoadPackageParam app = new XC_LoadPackage.LoadPackageParam();
        app.packageName = packageName;
        app.classLoader = Framework.class.getClassLoader();
        module.handleLoadPackage(app);
        XC_InitPackageResources.InitPackageResourcesParam resources = new XC_InitPackageResources.InitPackageResourcesParam();
        resources.packageName = packageName;
        // A new XResources on each load, so replacements from an earlier load do not carry over.
        resources.res = new XResources();
        // Resources come after handleLoadPackage, so its hooks already exist.
        module.handleInitPackageResources(resources);
        return resources.res;
    }

    static XposedHelpers.Hook hook(String className, String methodName) {
        for (XposedHelpers.Hook hook : XposedHelpers.hooks) {
            // The first match by class and method name only: overloads are not told apart.
            if (hook.className.equals(className) && hook.methodName.equals(methodName)) return hook;
        }
        // null when Module hooked nothing by that name in this load.
        return null;
    }

    /** Gives the view the id that the music app's layouts give it. */
    static <V extends View> V withId(XResources res, String name, V view) {
        view.setId(res.getIdentifier(name, "id", App.MUSIC));
        return view;
    }

    /** Fires what Module hooked on one of the music app's layouts, as if view had been inflated from it. */
    static void inflate(XResources res, String layout, View view) throws Throwable {
        XC_LayoutInflated.LayoutInflatedParam param = new XC_LayoutInflated.LayoutInflatedParam();
        param.view = view;
        param.res = res;
        // A layout that Module did not hook gives null here, and the call throws.
        res.layoutHooks.get(App.MUSIC + ":layout/" + layout).handleLayoutInflated(param);
    }
}
