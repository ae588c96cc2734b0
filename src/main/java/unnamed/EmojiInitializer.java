/*
 * Starts EmojiCompat metadata loading on a background thread and decodes a wallpaper image into a
 * bitmap sized for the largest display it can measure. initialize hands a load task to a
 * one-thread executor and returns at once. decodeWallpaper picks effect and scale settings for the
 * target screen and finds a screen size. It decodes the image at that size, then scales or frames
 * it. After that it applies adjustments and an optional theme overlay, recycling each intermediate
 * bitmap it replaces. Cancellation of the calling coroutine is checked before any work and again
 * before the result is returned.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.JobKt;

public final class EmojiInitializer implements Initializer {
   public final Context appContext;

   public EmojiInitializer(Context context) {
      this.appContext = context.getApplicationContext();
   }

   @Override
   public final void initialize(final EmojiCompat.MetadataRepoLoaderCallback callback) {
      NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
      LinkedBlockingDeque queue = new LinkedBlockingDeque();
      TimeUnit unit = TimeUnit.SECONDS;
      // With zero core threads, one maximum thread and an unbounded queue, the queue never
      // rejects, so tasks run one at a time on a single worker created on demand; it ends after 15
      // idle seconds.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, unit, queue, threadFactory);
      executor.allowCoreThreadTimeOut(true);
      // The load runs on the executor, so initialize never waits for the metadata; the callback is
      // handed to the task.
      executor.execute(new InitTask(this, callback, executor, (byte) 2));
   }

   public Bitmap decodeWallpaper(
      Wallpaper request,
      ScreenType target,
      ScheduleSettings settings,
      Continuation<?> monitor
   ) {
      try {
         // Throws if the caller's coroutine is already cancelled, so nothing is measured or
         // decoded for a dead job.
         JobKt.ensureActive(monitor.getContext());

         EffectSettings adjustments;
         // Ordinals 0 and 2 share the home settings, 1 uses lock and 3 uses live; the same mapping
         // is repeated for scale mode below, and any other ordinal ends in Failures.unreachable.
         switch (target.ordinal()) {
            case 0:
            case 2:
               adjustments = settings.homeEffects;
               break;
            case 1:
               adjustments = settings.lockEffects;
               break;
            case 3:
               adjustments = settings.liveEffects;
               break;
            default:
               Failures.unreachable();
               return null;
         }

         ScaleMode scaleMode;
         switch (target.ordinal()) {
            case 0:
            case 2:
               scaleMode = settings.homeScalingType;
               break;
            case 1:
               scaleMode = settings.lockScalingType;
               break;
            case 3:
               scaleMode = settings.liveScalingType;
               break;
            default:
               Failures.unreachable();
               return null;
         }

         Context context = this.appContext;
         // The current window size is kept only as a fallback for when no usable display size is
         // found.
         WindowMetrics windowMetrics = context.getSystemService(WindowManager.class).getCurrentWindowMetrics();
         Integer windowWidth = windowMetrics.getBounds().width();
         Integer windowHeight = windowMetrics.getBounds().height();
         ValuePair windowSize = new ValuePair(windowWidth, windowHeight);

         DisplayManager displayManager = context.getSystemService(DisplayManager.class);
         Display[] builtInDisplays;
         if (displayManager != null) {
            // A missing DisplayManager or a null result both become an empty array, so the length
            // check below covers all three cases.
            builtInDisplays = displayManager.getDisplays("android.hardware.display.category.BUILT_IN_DISPLAYS");
         } else {
            builtInDisplays = null;
         }
         if (builtInDisplays == null) {
            builtInDisplays = new Display[0];
         }

         ItemSequence displaySequence = EmptyItemSequence.INSTANCE;
         // If the manager is missing or returns null, displaySequence stays empty and the window
         // fallback decides the size.
         if (builtInDisplays.length == 0) {
            // No built-in displays reported: fall back to all displays, filtered.
            Display[] allDisplays;
            FilteringItemSequence filtered;
            if (displayManager != null && (allDisplays = displayManager.getDisplays()) != null) {
               ItemSequence all = allDisplays.length == 0 ? displaySequence : new ArrayItemSequence(allDisplays, (byte) 0);
               SelectorFunction displayFilter = new SelectorFunction((byte) 8);
               filtered = new FilteringItemSequence(all, true, displayFilter);
            } else {
               filtered = null;
            }
            if (filtered != null) {
               displaySequence = filtered;
            }
         } else {
            displaySequence = new ArrayItemSequence(builtInDisplays, (byte) 0);
         }

         SelectorFunction sizeOfDisplay = new SelectorFunction((byte) 9);
         // Each display is mapped to a width and height pair and the whole sequence is collected
         // into a list before filtering.
         Iterable displaySizes = SequenceLists.toList(new MappingItemSequence(displaySequence, sizeOfDisplay));
         Integer one = 1;

         ArrayList validSizes = new ArrayList<>();
         for (Object item : displaySizes) {
            ValuePair displaySize = (ValuePair) item;
            int displayWidth = ((Number) displaySize.first).intValue();
            int displayHeight = ((Number) displaySize.second).intValue();
            // Drops any size with a zero or negative side, so such a size can never win the
            // maximum search.
            if (displayWidth > 0 && displayHeight > 0) {
               validSizes.add(item);
            }
         }

         // Pick the largest size, comparing by each selector in turn.
         UnaryFunction[] selectors = {new SelectorFunction((byte) 11), new SelectorFunction((byte) 12), new SelectorFunction((byte) 13)};
         Iterator iterator = validSizes.iterator();
         Object largest;
         if (!iterator.hasNext()) {
            largest = null;
         } else {
            // Keeps the first size and replaces it only when a later one compares strictly
            // greater, so ties keep the earlier display; the first selector giving a nonzero
            // result decides each comparison.
            largest = iterator.next();
            while (iterator.hasNext()) {
               Object candidate = iterator.next();
               int comparison = 0;
               for (UnaryFunction selector : selectors) {
                  comparison = ComparisonUtils.compareValues((Comparable) selector.call(largest), (Comparable) selector.call(candidate));
                  if (comparison != 0) {
                     break;
                  }
               }
               if (comparison < 0) {
                  largest = candidate;
               }
            }
         }

         ValuePair screenSize = (ValuePair) largest;
         // With no valid display size, the window size is used if both sides are positive,
         // otherwise 1x1; for example a 0x2400 window yields 1x1.
         if (screenSize == null) {
            int currentWidth = ((Number) windowSize.first).intValue();
            int currentHeight = ((Number) windowSize.second).intValue();
            if (currentWidth <= 0 || currentHeight <= 0) {
               windowSize = null;
            }
            if (windowSize == null) {
               screenSize = new ValuePair(one, one);
            } else {
               screenSize = windowSize;
            }
         }

         Size size = new Size(((Number) screenSize.first).intValue(), ((Number) screenSize.second).intValue());
         Uri uri = Uri.parse(request.uri);
         int width = size.getWidth();
         int height = size.getHeight();
         boolean homeScrolling = settings.homeScrollingEnabled;
         ScaleMode fill = ScaleMode.FILL;
         // When scrolling on the home screen, scale to cover without cropping to the exact size.
         boolean keepAspect = homeScrolling && (target == ScreenType.HOME || target == ScreenType.BOTH) && scaleMode == fill;

         Bitmap bitmap;
         try {
            ImageDecoder.Source source = ImageDecoder.createSource(context.getContentResolver(), uri);
            // Both exceptions and OutOfMemoryError are logged and leave the bitmap null, which
            // makes the method return null rather than throw.
            bitmap = ImageDecoder.decodeBitmap(source, new TargetSizeDecodeListener(width, height, scaleMode, keepAspect));
         } catch (Exception e) {
            Log.w("WallpaperUtil", "Could not decode " + uri + ": " + e);
            bitmap = null;
         } catch (OutOfMemoryError e) {
            Log.e("WallpaperUtil", "OOM during retrieveBitmap for " + uri + ": " + e);
            bitmap = null;
         }

         if (bitmap != null) {
            if (keepAspect && scaleMode == fill) {
               // Cover factor without cropping: for a 1080x2400 target and a 540x1000 bitmap the
               // ratios are 2.0 and 2.4, so 2.4 gives 1296x2400, leaving extra width for
               // scrolling.
               float factor = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
               int scaledWidth = Math.round(bitmap.getWidth() * factor);
               int scaledHeight = Math.round(bitmap.getHeight() * factor);
               if (scaledWidth != bitmap.getWidth() || scaledHeight != bitmap.getHeight()) {
                  Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                  // createScaledBitmap can return the same object when no scaling is needed, so
                  // the source is recycled only when a new bitmap came back.
                  if (scaled != bitmap) {
                     bitmap.recycle();
                  }
                  bitmap = scaled;
               }
            } else if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
               float targetWidth = width;
               float widthRatio = targetWidth / bitmap.getWidth();
               float targetHeight = height;
               float heightRatio = targetHeight / bitmap.getHeight();
               float factor;
               // Ordinal 0 covers and crops, ordinal 1 fits inside, 2 and 3 keep scale 1; for a
               // 1080x2400 target and a 2160x2400 bitmap, ratios are 0.5 and 1.0, so cover draws
               // 2160x2400 at left -540 and fit draws 1080x1200 at top 600.
               switch (scaleMode.ordinal()) {
                  case 0:
                     factor = Math.max(widthRatio, heightRatio);
                     break;
                  case 1:
                     factor = Math.min(widthRatio, heightRatio);
                     break;
                  case 2:
                  case 3:
                     factor = 1.0F;
                     break;
                  default:
                     Failures.unreachable();
                     return null;
               }
               float drawWidth;
               float drawHeight;
               // STRETCH ignores the factor and fills the whole target, changing the aspect ratio.
               if (scaleMode == ScaleMode.STRETCH) {
                  drawWidth = targetWidth;
                  drawHeight = targetHeight;
               } else {
                  drawWidth = bitmap.getWidth() * factor;
                  drawHeight = bitmap.getHeight() * factor;
               }
               float left = (targetWidth - drawWidth) / 2.0F;
               float top = (targetHeight - drawHeight) / 2.0F;
               Bitmap framed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
               Canvas canvas = new Canvas(framed);
               // Black fills whatever the centred image leaves uncovered, such as the bars in fit
               // mode.
               canvas.drawColor(Color.BLACK);
               canvas.drawBitmap(bitmap, null, new RectF(left, top, drawWidth + left, drawHeight + top), new Paint(Paint.FILTER_BITMAP_FLAG));
               // The decoded source is no longer needed once drawn into the new frame.
               bitmap.recycle();
               bitmap = framed;
            }
         }
         // Reached when decoding failed; no effects are attempted.
         if (bitmap == null) {
            return null;
         }

         Bitmap adjusted;
         try {
            // If adjustment returns a new bitmap the input is recycled; if it throws, the input is
            // recycled before the exception propagates, so no bitmap is left behind.
            adjusted = BitmapEffects.applyAdjustments(bitmap, adjustments);
            if (adjusted != bitmap) {
               bitmap.recycle();
            }
         } catch (Exception e) {
            bitmap.recycle();
            throw e;
         }

         try {
            if (settings.adaptiveBrightness) {
               // The overlay is chosen from the dominant colour of the adjusted image, and the
               // adjusted bitmap is recycled only if the overlay produced a different one.
               bitmap = BitmapEffects.applyOverlay(adjusted, BitmapEffects.themeOverlay(context, ColorSampler.dominantColor(adjusted)));
               if (bitmap != adjusted) {
                  adjusted.recycle();
               }
            } else {
               bitmap = adjusted;
            }
         } catch (Exception e) {
            adjusted.recycle();
            throw e;
         }

         try {
            // A cancellation during decoding surfaces here, and the finished bitmap is recycled
            // before the exception leaves.
            JobKt.ensureActive(monitor.getContext());
            return bitmap;
         } catch (Exception e) {
            bitmap.recycle();
            throw e;
         }
      } catch (Throwable thrown) {
         // Every throwable, checked or not, is rethrown unchanged instead of being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Keeps the given context as is instead of its application context.
   public EmojiInitializer(Context context, boolean direct) {
      this.appContext = context;
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased, so the original throwable propagates as is; the declared
      // return type lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
