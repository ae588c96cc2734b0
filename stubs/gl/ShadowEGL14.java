// Stand-in for the GPU's EGL, for Robolectric: a display, config, context and window surface that
// always come, and a count of the frames swapped onto the surface, one each 16 ms as a 60 Hz
// display takes them. Registered in robolectric.properties, beside ShadowGLES20.
package gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(EGL14.class)
public class ShadowEGL14 {
    /** Frames swapped onto a window surface. */
    public static int swaps;
    private static long nextHandle = 1;

    private static synchronized <T> T handle(Class<T> type) {
        return ReflectionHelpers.callConstructor(type, ClassParameter.from(long.class, nextHandle++));
    }

    @Implementation
    protected static EGLDisplay eglGetDisplay(int displayId) {
        return handle(EGLDisplay.class);
    }

    @Implementation
    protected static boolean eglInitialize(EGLDisplay display, int[] major, int majorOffset, int[] minor, int minorOffset) {
        // Always reports version 1.4 and success for any display, without the checks real EGL
        // makes.
        major[majorOffset] = 1;
        minor[minorOffset] = 4;
        return true;
    }

    @Implementation
    protected static boolean eglChooseConfig(EGLDisplay display, int[] attributes, int attributesOffset, EGLConfig[] configs,
            int configsOffset, int configSize, int[] count, int countOffset) {
        // The attributes are ignored and one new config always comes back, whereas real EGL
        // returns only configs that match.
        configs[configsOffset] = handle(EGLConfig.class);
        count[countOffset] = 1;
        return true;
    }

    @Implementation
    protected static EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attributes,
            int offset) {
        return handle(EGLContext.class);
    }

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes,
            int offset) {
        return handle(EGLSurface.class);
    }

    @Implementation
    protected static boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return true;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) throws InterruptedException {
        Thread.sleep(16);
        synchronized (ShadowEGL14.class) {
            swaps++;
        }
        return true;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Implementation
    protected static boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }
}
