package de.robv.android.xposed;

/**
 * Stand-in for the hooking framework's API (a host, not rebuilt): code run before and after a
 * hooked method. Whoever plays the framework runs it through {@link XposedHelpers.Hook#invoke}.
 */
public abstract class XC_MethodHook {

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    public static class MethodHookParam {
        public Object[] args;
        private Object result;
        boolean returnEarly;

        /** Sets the call's result; set before the method runs, it skips the method. */
        public void setResult(Object result) {
            this.result = result;
            returnEarly = true;
        }

        public Object getResult() {
            return result;
        }
    }
}
