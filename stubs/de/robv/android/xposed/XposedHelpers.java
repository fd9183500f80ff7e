package de.robv.android.xposed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the hooking framework's API (a host, not rebuilt). It patches no code: it keeps
 * each hook that a module registers, so that whoever plays the framework can find and fire it.
 */
public final class XposedHelpers {

    /** Every hook registered so far, in order. */
    public static final List<Hook> hooks = new ArrayList<>();

    private XposedHelpers() {
    }

    /** Takes the parameter types, then the callback last, as the framework does. */
    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... parameterTypesAndCallback) {
        // Nothing is resolved, so a wrong class or method name never throws here, unlike Xposed.
        int last = parameterTypesAndCallback.length - 1;
        Class<?>[] types = Arrays.copyOf(parameterTypesAndCallback, last, Class[].class);
        hooks.add(new Hook(className, methodName, types, (XC_MethodHook) parameterTypesAndCallback[last]));
    }

    public static final class Hook {
        public final String className;
        public final String methodName;
        public final Class<?>[] parameterTypes;
        public final XC_MethodHook callback;

        Hook(String className, String methodName, Class<?>[] parameterTypes, XC_MethodHook callback) {
            this.className = className;
            this.methodName = methodName;
            this.parameterTypes = parameterTypes;
            this.callback = callback;
        }

        /**
         * A call of the hooked method: the callback's before, the original unless a result was
         * set, then its after. Returns the call's result.
         */
        public Object invoke(Object[] args, Function<Object[], Object> original) throws Throwable {
            XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
            param.args = args;
            callback.beforeHookedMethod(param);
            if (!param.returnEarly) {
                param.setResult(original.apply(param.args));
            }
            callback.afterHookedMethod(param);
            return param.getResult();
        }
    }
}
