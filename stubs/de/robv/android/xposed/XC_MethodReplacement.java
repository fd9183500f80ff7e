package de.robv.android.xposed;

/** Stand-in for the hooking framework's API (a host, not rebuilt): a hook that replaces a method's result. */
public class XC_MethodReplacement extends XC_MethodHook {

    private final Object result;

    private XC_MethodReplacement(Object result) {
        this.result = result;
    }

    public static XC_MethodReplacement returnConstant(Object result) {
        return new XC_MethodReplacement(result);
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        param.setResult(result);
    }
}
