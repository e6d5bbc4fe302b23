/*
 * Stand-in for the graphics device's EGL entry point, which Robolectric cannot shadow. Its EGL10
 * reports one config for every request and lets every other call succeed, so that libGDX finds
 * OpenGL ES 2 here. Nothing is drawn.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract javax.microedition.khronos.opengles.GL getGL();
}
