/*
 * Stand-in for the Robust hot-patch SDK (not served by any registry). Each wrapped method asks
 * isSupport whether a patch replaces it; with no patch registered (a null redirect) the answer
 * is false and the method's own body runs. A registered redirect is asked and dispatched to.
 */
package com.meituan.robust;

public final class PatchProxy {

    private PatchProxy() {
    }

    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                    boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        return changeQuickRedirect != null && changeQuickRedirect.isSupport(methodName(current, isStatic, methodNumber), paramsArray);
    }

    public static Object accessDispatch(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                        boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        if (changeQuickRedirect == null) {
            return null;
        }
        return changeQuickRedirect.accessDispatch(methodName(current, isStatic, methodNumber), paramsArray);
    }

    private static String methodName(Object current, boolean isStatic, int methodNumber) {
        return (isStatic || current == null ? "static" : current.getClass().getName()) + ":" + methodNumber;
    }
}
