/*
 * OpenGL ES 2.0 renderer that draws wallpaper images with scaling, parallax pan, an optional
 * two-pass blur and a darken, vignette, grayscale and brightness shader, cross-fading from one
 * image to the next. onSurfaceCreated resets state and builds programs, locations and quad
 * buffers; onSurfaceChanged stores the size, drops blur targets and reloads when needed;
 * onDrawFrame draws currentImage and nextImage through drawImage. reloadWallpaper cancels any
 * running load and launches a LoadWallpaperTask on a background scope with a new request id.
 * currentConfig and reloadJob change under the renderer's monitor, and the volatile settings are
 * read fresh on each frame.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class WallpaperRenderer implements GLSurfaceView.Renderer {
    /**
     * Two offscreen framebuffers and their color textures for the blur passes; 0 means not
     * allocated. drawImage creates all four together on the first blurred draw and releaseTargets
     * frees them.
     */
    public int blurFramebuffer1;
    public int blurFramebuffer2;
    public int blurProgram;
    public int blurTexture1;
    public int blurTexture2;
    /**
     * Rebuilt by each drawImage call: a pixel-space ortho centred on the view, then the pan offset
     * and the image size.
     */
    public final float[] projectionMatrix = new float[16];
    public final Context context;
    /**
     * Image drawn at full alpha each frame; replaced by nextImage once its fade reaches 1.
     */
    public WallpaperFrame currentImage;
    /**
     * Identity after onSurfaceCreated, so drawQuad draws the quad positions straight in clip
     * space.
     */
    public final float[] mvpMatrix = new float[16];
    /**
     * Image fading in over currentImage; null when no transition is running.
     */
    public WallpaperFrame nextImage;
    public WallpaperConfig currentConfig;
    public final TaskScope scope;
    public final WallpaperRenderHost listener;
    /**
     * Holds IntPair(width, height), or null before the first onSurfaceChanged; getWidth and
     * getHeight read 0 while it is null.
     */
    public final ValueFlow sizeState;
    /**
     * Incremented on each reload so every LoadWallpaperTask gets a distinct, increasing id.
     */
    public final AtomicLong requestCounter;
    /**
     * System.nanoTime value from which onDrawFrame measures the fade of nextImage.
     */
    public long transitionStartNanos;
    public volatile EffectSettings effectSettings;
    /**
     * Horizontal pan position, clamped to 0..1 when used; 0.5 centres the image.
     */
    public volatile float focusPosition;
    public FloatBuffer vertexBuffer;
    /**
     * Load started by the last reloadWallpaper call; cancelled when the next one starts.
     */
    public ActiveJob reloadJob;
    public int vignetteProgram;
    public int vignettePositionLoc;
    public int vignetteTexCoordLoc;
    public int vignetteTextureLoc;
    public int vignetteMvpLoc;
    public int vignetteAlphaLoc;
    public int vignetteDarkenLoc;
    public int vignetteFactorLoc;
    public int vignetteGrayscaleLoc;
    public int vignetteBrightnessLoc;
    public int blurPositionLoc;
    public int blurTexCoordLoc;
    public int blurMvpLoc;
    public int blurTextureLoc;
    public int blurResolutionLoc;
    public int blurRadiusLoc;
    public int blurDirectionLoc;
    public volatile boolean adaptiveBrightnessEnabled;
    public volatile ScaleMode scaleMode;
    public FloatBuffer texCoordBuffer;

    public WallpaperRenderer(Context ctx, WallpaperRenderHost hostView) {
        this.context = ctx;
        this.listener = hostView;
        this.sizeState = RuntimeSupport.stateFlowOf(null);
        this.effectSettings = new EffectSettings();
        this.focusPosition = 0.5F;
        this.scaleMode = ScaleMode.FILL;
        // Background scope on the default dispatcher; the SupervisorJob keeps one failed load from
        // cancelling the scope and the loads after it.
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        this.scope = new TaskScope(CoroutineScopeKt.CoroutineScope(dispatcher.plus(job)));
        this.requestCounter = new AtomicLong();
    }

    /**
     * Allocates a width by height RGBA texture with linear filtering and edge clamping, attaches
     * it as the color buffer of a new framebuffer and returns IntPair(framebuffer, texture). The
     * framebuffer binding is reset to 0 on success and on failure alike.
     */
    public static IntPair createRenderTarget(int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int texture = textures[0];
        int[] framebuffers = new int[1];

        IntPair target;
        try {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // A null pixel pointer only reserves storage; the blur passes render into it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glGenFramebuffers(1, framebuffers, 0);
            int framebuffer = framebuffers[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            // An incomplete framebuffer is handled like any other failure: both names are deleted
            // and the exception goes to the caller.
            if(status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                StringBuilder message = new StringBuilder();
                message.append("Framebuffer not complete: ");
                message.append(status);
                throw new RuntimeException(message.toString());
            }

            target = new IntPair(framebuffer, texture);
        } catch (Throwable e) {
            try {
                // If the failure came before glGenFramebuffers, framebuffers[0] is still 0, which
                // glDeleteFramebuffers ignores.
                GLES20.glDeleteFramebuffers(1, framebuffers, 0);
                GLES20.glDeleteTextures(1, textures, 0);
                throw e;
            } finally {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return target;
    }

    /**
     * Deletes whichever blur objects exist and zeroes all four handles, so the next blurred draw
     * recreates them at the current size.
     */
    public final void releaseTargets() {
        int handle = this.blurFramebuffer1;
        if(handle != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{handle}, 0);
        }

        handle = this.blurFramebuffer2;
        if(handle != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{handle}, 0);
        }

        handle = this.blurTexture1;
        if(handle != 0) {
            GLES20.glDeleteTextures(1, new int[]{handle}, 0);
        }

        handle = this.blurTexture2;
        if(handle != 0) {
            GLES20.glDeleteTextures(1, new int[]{handle}, 0);
        }

        this.blurFramebuffer1 = 0;
        this.blurFramebuffer2 = 0;
        this.blurTexture1 = 0;
        this.blurTexture2 = 0;
    }

    /**
     * Draws one frame either straight to the screen through the effect program or, when blurRadius
     * exceeds 0.01, through two blur passes and then the effect program. Both view and image sizes
     * must be positive, else Failures.requirementFailed is called.
     */
    public final void drawImage(WallpaperFrame frame, float alpha, float blurRadius) {
        float[] projection = this.projectionMatrix;
        float viewWidth = (float)this.getWidth();
        float viewHeight = (float)this.getHeight();
        float imageWidth = frame.width;
        float imageHeight = frame.height;
        ScaleMode mode = this.scaleMode;
        boolean zoomEnabled = this.effectSettings.parallaxEnabled;
        int zoomPercent = this.effectSettings.parallaxStrength;
        float focus = this.focusPosition;
        Float one = 1.0F;
        if(viewWidth > 0.0F && viewHeight > 0.0F) {
            if(imageWidth > 0.0F && imageHeight > 0.0F) {
                float widthRatio = viewWidth / imageWidth;
                float heightRatio = viewHeight / imageHeight;
                IntPair scales;
                // Scale per mode ordinal: 0 covers the view (larger ratio), 1 fits inside it
                // (smaller ratio), 2 stretches each axis, 3 keeps the image at its own pixel size.
                // E.g. view 1080x1920 and image 2000x1000 give ratios 0.54 and 1.92, so mode 0
                // scales both by 1.92 to 3840x1920.
                switch(mode.ordinal()) {
                case 0: {
                    float max = Math.max(widthRatio, heightRatio);
                    scales = new IntPair(max, max);
                    break;
                }
                case 1: {
                    float min = Math.min(widthRatio, heightRatio);
                    scales = new IntPair(min, min);
                    break;
                }
                case 2:
                    scales = new IntPair(widthRatio, heightRatio);
                    break;
                case 3:
                    scales = new IntPair(one, one);
                    break;
                default:
                    Failures.unreachable();
                    return;
                }

                float scaleX = ((Number)scales.first).floatValue();
                float scaleY = ((Number)scales.second).floatValue();
                float zoom;
                if(zoomEnabled) {
                    // parallaxStrength is a percentage clamped to 0..100, so zoom is 0..1; with
                    // parallax disabled there is no pan.
                    zoom = RangesKt.coerceIn(zoomPercent, 0, 100) / 100.0F;
                } else {
                    zoom = 0.0F;
                }

                if(zoom > 0.0F) {
                    // make the image wide enough that a zoom-scaled share of the view can pan
                    float scaledWidth = imageWidth * scaleX;
                    float minOverflow = viewWidth * zoom * 0.2F;
                    // E.g. fit mode with a 1080-wide view, the image drawn 1080 wide and zoom 0.5:
                    // minOverflow is 108, so factor (108 + 1080) / 1080 = 1.1 widens the image to
                    // 1188 and keeps its aspect ratio.
                    if(scaledWidth - viewWidth < minOverflow) {
                        float factor = (minOverflow + viewWidth) / scaledWidth;
                        scaleX *= factor;
                        scaleY *= factor;
                    }
                }

                float drawWidth = scaleX * imageWidth;
                float drawHeight = imageHeight * scaleY;
                float overflow = Math.max(0.0F, drawWidth - viewWidth);
                // The pan covers zoom times the overflow, centred at focus 0.5: in the 3840-wide
                // cover example with zoom 0.5, overflow 2760 gives offsetX 690 at focus 0 and -690
                // at focus 1.
                float offsetX = (0.5F - RangesKt.coerceIn(focus, 0.0F, 1.0F)) * (overflow * zoom);
                // Units are view pixels with the origin at the view centre; the final scale makes
                // model coordinates -1..1 span drawWidth by drawHeight.
                Matrix.orthoM(projection, 0, -viewWidth / 2.0F, viewWidth / 2.0F, -viewHeight / 2.0F, viewHeight / 2.0F, -1.0F, 1.0F);
                Matrix.translateM(projection, 0, offsetX, 0.0F, 0.0F);
                Matrix.scaleM(projection, 0, drawWidth / 2.0F, drawHeight / 2.0F, 1.0F);
                if(blurRadius > 0.01F) {
                    // Only the first handle is checked because all four are created together; a
                    // failure part-way frees the ones already made and rethrows.
                    if(this.blurFramebuffer1 == 0) {
                        int width = this.getWidth();
                        int height = this.getHeight();

                        try {
                            IntPair target = createRenderTarget(width, height);
                            this.blurFramebuffer1 = ((Number)target.first).intValue();
                            this.blurTexture1 = ((Number)target.second).intValue();
                            target = createRenderTarget(width, height);
                            this.blurFramebuffer2 = ((Number)target.first).intValue();
                            this.blurTexture2 = ((Number)target.second).intValue();
                        } catch (Throwable e) {
                            this.releaseTargets();
                            throw e;
                        }
                    }

                    // two-pass blur: horizontal into the first target, vertical into the second
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFramebuffer1);
                    GLES20.glViewport(0, 0, this.getWidth(), this.getHeight());
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // glUniform calls act on the program in use, so the blur program is bound
                    // before its uniforms are set; it stays bound for the vertical pass too.
                    GLES20.glUseProgram(this.blurProgram);
                    GLES20.glUniform2f(this.blurDirectionLoc, 1.0F, 0.0F);
                    GLES20.glUniform2f(this.blurResolutionLoc, (float)this.getWidth(), (float)this.getHeight());
                    GLES20.glUniform1f(this.blurRadiusLoc, blurRadius);
                    GLES20.glUniform1i(this.blurTextureLoc, 0);
                    // The first pass draws the frame with the image projection, so pan and scale
                    // are applied before blurring.
                    frame.draw(this.blurPositionLoc, this.blurTexCoordLoc, this.projectionMatrix, this.blurMvpLoc);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFramebuffer2);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.blurTexture1);
                    GLES20.glUniform2f(this.blurDirectionLoc, 0.0F, 1.0F);
                    // The second pass samples the first target through drawQuad's identity matrix,
                    // covering the whole target.
                    this.drawQuad(this.blurPositionLoc, this.blurTexCoordLoc, this.blurMvpLoc);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    GLES20.glViewport(0, 0, this.getWidth(), this.getHeight());
                    // The blurred texture reaches the screen through the effect program at the
                    // given alpha, again with the identity matrix, so the pan is not applied
                    // twice.
                    this.applyEffectUniforms(frame, alpha);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.blurTexture2);
                    GLES20.glUniform1i(this.vignetteTextureLoc, 0);
                    this.drawQuad(this.vignettePositionLoc, this.vignetteTexCoordLoc, this.vignetteMvpLoc);
                    return;
                }

                this.applyEffectUniforms(frame, alpha);
                // Unblurred path: the frame draws itself with the image projection through the
                // effect program.
                frame.draw(this.vignettePositionLoc, this.vignetteTexCoordLoc, this.projectionMatrix, this.vignetteMvpLoc);
                return;
            }

            Failures.requirementFailed("Failed requirement.");
            return;
        }

        Failures.requirementFailed("Failed requirement.");
    }

    /**
     * Binds the effect program and sets its per-draw uniforms. Each disabled effect sends a value
     * the shader leaves neutral: 0 for darken, vignette and grayscale, 1.0 for brightness.
     * Percentages become fractions, e.g. darkenPercent 30 sends 0.3 and the shader multiplies the
     * colour by 0.7.
     */
    public final void applyEffectUniforms(WallpaperFrame frame, float f) {
        GLES20.glUseProgram(this.vignetteProgram);
        GLES20.glUniform1f(this.vignetteAlphaLoc, f);
        GLES20.glUniform1f(this.vignetteDarkenLoc, this.effectSettings.darkenEnabled ? ((float) this.effectSettings.darkenPercent) / 100.0f : 0.0f);
        GLES20.glUniform1f(this.vignetteFactorLoc, this.effectSettings.vignetteEnabled ? ((float) this.effectSettings.vignettePercent) / 100.0f : 0.0f);
        GLES20.glUniform1f(this.vignetteGrayscaleLoc, this.effectSettings.grayscaleEnabled ? ((float) this.effectSettings.grayscalePercent) / 100.0f : 0.0f);
        // With adaptive brightness on, the factor is recomputed from the frame's bitmap on every
        // call.
        GLES20.glUniform1f(this.vignetteBrightnessLoc, this.adaptiveBrightnessEnabled ? BitmapUtils.computeBrightness(this.context, frame.bitmap) : 1.0f);
    }

    /**
     * Draws a four-vertex triangle strip from vertexBuffer and texCoordBuffer with mvpMatrix. The
     * caller must already have a program in use and the source texture bound; it throws if
     * onSurfaceCreated has not yet filled the buffers.
     */
    public final void drawQuad(int posLoc, int texLoc, int mvpLoc) {
        GLES20.glEnableVertexAttribArray(posLoc);
        GLES20.glEnableVertexAttribArray(texLoc);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, this.mvpMatrix, 0);
        FloatBuffer fbuffer = this.vertexBuffer;
        if (fbuffer == null) {
            RuntimeSupport.throwUninitializedPropertyAccessException("vertexBuffer");
        }
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(posLoc, 2, GLES20.GL_FLOAT, false, 0, fbuffer);
        fbuffer = this.texCoordBuffer;
        if (fbuffer == null) {
            RuntimeSupport.throwUninitializedPropertyAccessException("texCoordBuffer");
        }
        GLES20.glVertexAttribPointer(texLoc, 2, GLES20.GL_FLOAT, false, 0, fbuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(posLoc);
        GLES20.glDisableVertexAttribArray(texLoc);
    }

    /**
     * Returns 0 until onSurfaceChanged has stored a size.
     */
    public final int getHeight() {
        IntPair value = (IntPair) this.sizeState.getValue();
        return value != null ? ((Number) value.second).intValue() : 0;
    }

    public final int getWidth() {
        IntPair value = (IntPair) this.sizeState.getValue();
        return value != null ? ((Number) value.first).intValue() : 0;
    }

    /**
     * The whole update runs under the renderer's monitor, so a config change, its id and the job
     * swap do not interleave with another reload or with onSurfaceChanged reading currentConfig.
     */
    public final void reloadWallpaper(WallpaperConfig config, boolean forceReload) {
        synchronized(this) {
            this.currentConfig = config;
            long requestId = this.requestCounter.incrementAndGet();
            ActiveJob job = this.reloadJob;
            if (job != null) {
                // Cancelling asks the previous load to stop; the new id is passed on to the task.
                job.cancel(null);
            }

            this.reloadJob = RuntimeSupport.launch(this.scope, null, null, new LoadWallpaperTask(this, forceReload, config, requestId, null), 3);
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
        // Clearing first means a frame with no size or no image shows the opaque black clear
        // colour set in onSurfaceCreated.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        WallpaperFrame current = this.currentImage;
        WallpaperFrame next = this.nextImage;
        if (current != null || next != null) {
            // Blur radius scales from 0 to 25 with blurPercent; e.g. 40 percent gives 10.
            float blurRadius = this.effectSettings.blurEnabled ? 25.0f * (((float) this.effectSettings.blurPercent) / 100.0f) : 0.0f;
            // cross-fade progress towards the next image over 750 ms
            float progress = 0.0f;
            if (next != null) {
                // E.g. 375 ms after the start gives 0.5, so nextImage draws half-transparent over
                // currentImage through the alpha blending set up in onSurfaceCreated.
                progress = RangesKt.coerceIn(((float) (System.nanoTime() - this.transitionStartNanos) / 1000000.0f) / 750.0f, 0.0f, 1.0f);
            }
            if (current != null) {
                drawImage(current, 1.0f, blurRadius);
            }
            if (next != null) {
                drawImage(next, progress, blurRadius);
                // At full progress the old image is released and nextImage takes its place; until
                // then another frame is requested so the fade keeps animating.
                if (progress >= 1.0f) {
                    WallpaperFrame previous = this.currentImage;
                    if (previous != null) {
                        previous.release();
                    }
                    this.currentImage = next;
                    this.nextImage = null;
                } else {
                    this.listener.requestRender();
                }
            }
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int w, int h) {
        boolean hasImage = true;
        boolean sizeChanged;
        // A change only counts when a positive size was known before; the first size after
        // onSurfaceCreated is not a change.
        if(this.getWidth() > 0 && this.getHeight() > 0 && (this.getWidth() != w || this.getHeight() != h)) {
            sizeChanged = true;
        } else {
            sizeChanged = false;
        }

        ValueFlow sizeFlow = this.sizeState;
        IntPair size = new IntPair(w, h);
        // Every new size is stored: the blur targets and the reload below use it.
        sizeFlow.setValue(size);
        GLES20.glViewport(0, 0, w, h);
        // Blur targets were sized for the previous surface, so they are freed and recreated
        // lazily.
        this.releaseTargets();
        // The same size with an image shown needs no reload; a new size or a missing image reloads
        // the last config with forceReload set, if a config was ever given.
        if(!sizeChanged) {
            WallpaperFrame current = this.currentImage;
            if(current == null) {
                hasImage = false;
            }

            if(hasImage) {
                return;
            }
        }

        // reloadWallpaper takes the same monitor again, which Java allows because the lock is
        // reentrant.
        synchronized(this) {
            WallpaperConfig config = this.currentConfig;
            if(config != null) {
                this.reloadWallpaper(config, true);
            }

        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        this.sizeState.setValue(null);
        this.currentImage = null;
        this.nextImage = null;
        this.blurFramebuffer1 = 0;
        this.blurFramebuffer2 = 0;
        this.blurTexture1 = 0;
        this.blurTexture2 = 0;

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Standard source-alpha blending, which the cross-fade relies on.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Blur shader: sums the texel with weighted pairs at ±0.5 to ±4 steps along u_direction,
        // one step being u_blurRadius pixels turned into texture space by dividing by
        // u_resolution.
        this.blurProgram = ShaderUtils.compileProgram("\n        precision mediump float;\n        uniform sampler2D u_texture;\n        uniform vec2 u_resolution;\n        uniform vec2 u_direction;\n        uniform float u_blurRadius;\n        varying vec2 v_texCoord;\n\n        void main() {\n            vec2 stepSize = u_direction * u_blurRadius / u_resolution;\n\n            vec4 color = texture2D(u_texture, v_texCoord) * 0.1120;\n\n            color += (texture2D(u_texture, v_texCoord + (-0.5 * stepSize)) +\n                      texture2D(u_texture, v_texCoord + (0.5 * stepSize))) * 0.1078;\n            color += (texture2D(u_texture, v_texCoord + (-1.0 * stepSize)) +\n                      texture2D(u_texture, v_texCoord + (1.0 * stepSize))) * 0.0962;\n            color += (texture2D(u_texture, v_texCoord + (-1.5 * stepSize)) +\n                      texture2D(u_texture, v_texCoord + (1.5 * stepSize))) * 0.0796;\n            color += (texture2D(u_texture, v_texCoord + (-2.0 * stepSize)) +\n                      texture2D(u_texture, v_texCoord + (2.0 * stepSize))) * 0.0610;\n            color += (texture2D(u_texture, v_texCoord + (-2.5 * stepSize)) +\n                      texture2D(u_texture, v_texCoord + (2.5 * stepSize))) * 0.0434;\n            color += (texture2D(u_texture, v_texCoord + (-3.0 * stepSize)) +\n                      texture2D(u_texture, v_texCoord + (3.0 * stepSize))) * 0.0286;\n            color += (texture2D(u_texture, v_texCoord + (-3.5 * stepSize)) +\n                      texture2D(u_texture, v_texCoord + (3.5 * stepSize))) * 0.0175;\n            color += (texture2D(u_texture, v_texCoord + (-4.0 * stepSize)) +\n                      texture2D(u_texture, v_texCoord + (4.0 * stepSize))) * 0.0099;\n\n            gl_FragColor = color;\n        }\n    ");
        // Effect shader: darken, radial vignette over image coordinates, grayscale mix and
        // brightness factor, with the output alpha multiplied by u_alpha.
        this.vignetteProgram = ShaderUtils.compileProgram("\n        precision mediump float;\n        uniform sampler2D u_texture;\n        uniform float u_alpha;\n        uniform float u_darkenFactor;\n        uniform float u_vignetteFactor;\n        uniform float u_grayscaleFactor;\n        uniform float u_adaptiveBrightnessFactor;\n        varying vec2 v_texCoord;\n        varying vec2 v_imageCoord;\n \n        void main() {\n            vec4 color = texture2D(u_texture, v_texCoord);\n \n            color.rgb *= (1.0 - u_darkenFactor);\n \n            // Vignette: darkening ramps to 10% at 70% of the radius and 80% at the edge,\n            // scaled by u_vignetteFactor over a fixed radius of 0.5 in image coordinates,\n            // as the static path (BitmapEffects) draws it too.\n            vec2 vignetteCenter = v_imageCoord - 0.5;\n            float dist = length(vignetteCenter);\n            float t = clamp(dist / 0.5, 0.0, 1.0);\n            float innerDark = smoothstep(0.0, 0.7, t) * 0.1;\n            float outerDark = smoothstep(0.7, 1.0, t) * 0.7;\n            float darkAmount = innerDark + outerDark;\n            color.rgb *= (1.0 - darkAmount * u_vignetteFactor);\n \n            // Grayscale (branchless - mix handles factor 0 correctly)\n            // ITU-R BT.709 standard luminance calculation\n            float gray = dot(color.rgb, vec3(0.2126, 0.7152, 0.0722));\n            color.rgb = mix(color.rgb, vec3(gray), u_grayscaleFactor);\n \n            color.rgb *= u_adaptiveBrightnessFactor;\n\n            gl_FragColor = vec4(color.rgb, color.a * u_alpha);\n        }\n    ");
        // Locations are looked up by name once per context; drawImage, applyEffectUniforms and
        // drawQuad use them.
        this.vignettePositionLoc = GLES20.glGetAttribLocation(this.vignetteProgram, "a_position");
        this.vignetteTexCoordLoc = GLES20.glGetAttribLocation(this.vignetteProgram, "a_texCoord");
        this.vignetteTextureLoc = GLES20.glGetUniformLocation(this.vignetteProgram, "u_texture");
        this.vignetteMvpLoc = GLES20.glGetUniformLocation(this.vignetteProgram, "u_mvpMatrix");
        this.vignetteAlphaLoc = GLES20.glGetUniformLocation(this.vignetteProgram, "u_alpha");
        this.vignetteDarkenLoc = GLES20.glGetUniformLocation(this.vignetteProgram, "u_darkenFactor");
        this.vignetteFactorLoc = GLES20.glGetUniformLocation(this.vignetteProgram, "u_vignetteFactor");
        this.vignetteGrayscaleLoc = GLES20.glGetUniformLocation(this.vignetteProgram, "u_grayscaleFactor");
        this.vignetteBrightnessLoc = GLES20.glGetUniformLocation(this.vignetteProgram, "u_adaptiveBrightnessFactor");
        this.blurPositionLoc = GLES20.glGetAttribLocation(this.blurProgram, "a_position");
        this.blurTexCoordLoc = GLES20.glGetAttribLocation(this.blurProgram, "a_texCoord");
        this.blurTextureLoc = GLES20.glGetUniformLocation(this.blurProgram, "u_texture");
        this.blurMvpLoc = GLES20.glGetUniformLocation(this.blurProgram, "u_mvpMatrix");
        this.blurResolutionLoc = GLES20.glGetUniformLocation(this.blurProgram, "u_resolution");
        this.blurRadiusLoc = GLES20.glGetUniformLocation(this.blurProgram, "u_blurRadius");
        this.blurDirectionLoc = GLES20.glGetUniformLocation(this.blurProgram, "u_direction");
        // Direct buffer in native order for glVertexAttribPointer: 32 bytes hold four vertices of
        // two floats.
        FloatBuffer fbuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fbuffer.put(AppHelpers.QUAD_POSITIONS);
        ((Buffer) fbuffer).position(0);
        this.vertexBuffer = fbuffer;
        fbuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fbuffer.put(AppHelpers.QUAD_TEX_COORDS);
        ((Buffer) fbuffer).position(0);
        this.texCoordBuffer = fbuffer;
        // Identity for drawQuad, used by the second blur pass and the blurred composite.
        Matrix.setIdentityM(this.mvpMatrix, 0);
    }
}
