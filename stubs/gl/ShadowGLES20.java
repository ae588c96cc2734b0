// Stand-in for the GPU's OpenGL ES 2 driver, for Robolectric, which draws no OpenGL: it hands out
// handles for textures, buffers, shaders and programs, compiles and links everything, reports
// framebuffers complete, and keeps the calls it receives (and the last value of each uniform) so a
// run can show what was drawn. It draws nothing. Registered in robolectric.properties.
package gl;

import android.opengl.GLES20;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20 {
    /** Every call received, as "name(arguments)", in order. */
    public static final List<String> calls = new ArrayList<>();
    /** The location given for each program's attribute or uniform name. */
    public static final Map<String, Integer> locations = new HashMap<>();
    /** The last value set for each uniform location. */
    public static final Map<Integer, Object> uniforms = new HashMap<>();
    private static int nextHandle = 1;

    private static synchronized void call(String name, Object... args) {
        calls.add(name + Arrays.deepToString(args).replace('[', '(').replace(']', ')'));
    }

    private static synchronized void generate(String name, int n, int[] handles, int offset) {
        for (int i = 0; i < n; i++) {
            handles[offset + i] = nextHandle++;
        }
        call(name, n);
    }

    private static synchronized int location(String name, int program, String variable) {
        call(name, program, variable);
        // Any name gets a location from the same counter as textures and programs; real GL returns
        // -1 for a name that is not an active attribute or uniform.
        return locations.computeIfAbsent(program + ":" + variable, key -> nextHandle++);
    }

    /** The location the last linked program gave a uniform or attribute, or -1. */
    public static synchronized int locationOf(int program, String variable) {
        return locations.getOrDefault(program + ":" + variable, -1);
    }

    public static synchronized void reset() {
        calls.clear();
        locations.clear();
        uniforms.clear();
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        generate("glGenTextures", n, textures, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        generate("glGenFramebuffers", n, framebuffers, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        generate("glGenBuffers", n, buffers, offset);
    }

    @Implementation
    protected static synchronized int glCreateShader(int type) {
        call("glCreateShader", type);
        return nextHandle++;
    }

    @Implementation
    protected static synchronized int glCreateProgram() {
        call("glCreateProgram");
        return nextHandle++;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, int[] params, int offset) {
        // Every query answers 1 whatever is asked, so compiling always passes; real GL reports the
        // shader's actual status and lengths.
        params[offset] = 1;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, int[] params, int offset) {
        // Likewise 1 for any program query, so linking always passes.
        params[offset] = 1;
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        call("glCheckFramebufferStatus", target);
        // Always complete here; real GL checks the attachments.
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return location("glGetAttribLocation", program, name);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return location("glGetUniformLocation", program, name);
    }

    @Implementation
    protected static synchronized void glUniform1f(int location, float x) {
        uniforms.put(location, x);
        call("glUniform1f", location, x);
    }

    @Implementation
    protected static synchronized void glUniform1i(int location, int x) {
        uniforms.put(location, x);
        call("glUniform1i", location, x);
    }

    @Implementation
    protected static synchronized void glUniform2f(int location, float x, float y) {
        uniforms.put(location, new float[] {x, y});
        call("glUniform2f", location, x, y);
    }

    @Implementation
    protected static synchronized void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        // Only the first of count matrices is kept, and transpose is ignored.
        uniforms.put(location, Arrays.copyOfRange(value, offset, offset + 16));
        call("glUniformMatrix4fv", location);
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        call("glShaderSource", shader);
    }

    @Implementation
    protected static void glCompileShader(int shader) {
        call("glCompileShader", shader);
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        call("glAttachShader", program, shader);
    }

    @Implementation
    protected static void glLinkProgram(int program) {
        call("glLinkProgram", program);
    }

    @Implementation
    protected static void glUseProgram(int program) {
        call("glUseProgram", program);
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        call("glBindTexture", target, texture);
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        call("glBindFramebuffer", target, framebuffer);
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        call("glFramebufferTexture2D", target, attachment, textarget, texture, level);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border,
            int format, int type, Buffer pixels) {
        // The pixels, format and type are ignored; only the size is recorded.
        call("glTexImage2D", target, level, width, height);
    }

    @Implementation
    protected static void glTexParameteri(int target, int name, int param) {
        call("glTexParameteri", target, name, param);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        // Only the first handle is recorded, whatever n is.
        call("glDeleteTextures", textures[offset]);
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
        call("glDeleteFramebuffers", framebuffers[offset]);
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        call("glViewport", x, y, width, height);
    }

    @Implementation
    protected static void glClear(int mask) {
        call("glClear", mask);
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        call("glClearColor", red, green, blue, alpha);
    }

    @Implementation
    protected static void glEnable(int cap) {
        call("glEnable", cap);
    }

    @Implementation
    protected static void glBlendFunc(int sfactor, int dfactor) {
        call("glBlendFunc", sfactor, dfactor);
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        call("glActiveTexture", texture);
    }

    @Implementation
    protected static void glEnableVertexAttribArray(int index) {
        call("glEnableVertexAttribArray", index);
    }

    @Implementation
    protected static void glDisableVertexAttribArray(int index) {
        call("glDisableVertexAttribArray", index);
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
        call("glVertexAttribPointer", index, size);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        call("glDrawArrays", mode, first, count);
    }
}
