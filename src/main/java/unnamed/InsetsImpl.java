/*
 * Abstract inset provider backed by a platform WindowInsets that lazily caches the system-window
 * insets. It turns each type bit's safe and cutout insets into rect arrays stored at that bit's
 * position, then concatenates those arrays for a bitmask query. Subclasses supply getSafeInsets
 * and getCutoutInsets. Until initRects or a setter fills the arrays, every slot is null and rect
 * queries return empty lists.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class InsetsImpl extends InsetsBase {

    /**
     * Ten slots, one per type bit 0x1 through 0x200, indexed by the bit's trailing-zero count.
     */
    public Rect[][] primaryRects;

    public Rect[][] secondaryRects = new Rect[10][];
    public int mode;
    /**
     * Filled on the first getSystemInsets call; nothing in this class resets it, and windowInsets
     * is final.
     */
    public InsetValues cachedInsets = null;
    public final WindowInsets windowInsets;

    public InsetsImpl(WindowInsetsWrapper res, WindowInsets windowInsets) {
        super(res);

        primaryRects = new Rect[10][];
        this.windowInsets = windowInsets;
    }

    @Override
    public void copyFrom(WindowInsetsWrapper tmp) {

    }

    @Override
    public final InsetValues getSystemInsets() {
        if (cachedInsets == null)
            cachedInsets = InsetValues.of(windowInsets.getSystemWindowInsetLeft(),
                    windowInsets.getSystemWindowInsetTop(),
                    windowInsets.getSystemWindowInsetRight(),
                    windowInsets.getSystemWindowInsetBottom());
        return cachedInsets;
    }

    @Override
    public void setExtraInsets(InsetValues[] mExtraDatas) {

    }

    @Override
    public void updateDisplaySize(View view) {
        computeDisplaySize(view);
    }

    private DisplaySize computeDisplaySize(View view) {
        // A null view, or a view whose getDisplay returns null, yields null.
        if (view == null) return null;
        Display display = view.getDisplay();
        if (display == null)
            return null;

        Point p = new Point();
        display.getRealSize(p);
        // From Android R the real size is returned with the flag true and all insets 0. Before R,
        // the four side insets are fetched with indexes 0 to 3, and any missing side counts as 0.
        if (Platform.current.isAtLeastR()) {
            return DisplaySize.create(p.x, p.y, true, 0, 0, 0, 0);
        }
        DisplayInset displayInsetLeft = LiveWallpaperUtils.getDisplayInset(display, 0);
        DisplayInset displayInsetTop = LiveWallpaperUtils.getDisplayInset(display, 1);
        DisplayInset displayInsetRight = LiveWallpaperUtils.getDisplayInset(display, 2);
        DisplayInset displayInsetBottom = LiveWallpaperUtils.getDisplayInset(display, 3);
        return DisplaySize.create(p.x
                , p.y,
                false,
                displayInsetLeft != null ? displayInsetLeft.value : 0,
                displayInsetTop != null ? displayInsetTop.value : 0,
                displayInsetRight != null ? displayInsetRight.value : 0,
                displayInsetBottom != null ? displayInsetBottom.value : 0);
    }

    /**
     * Only bits 1 and 2 are compared: matchesMask(7, 6) gives 6 == 6, true, and matchesMask(6, 2)
     * gives 6 == 2, false.
     */
    public static boolean matchesMask(int mask, int systemWindowInsetLeft) {
        return (mask & 0x6) == (systemWindowInsetLeft & 0x6);

    }

    @Override
    public void setDisplaySize(DisplaySize other) {

    }

    @Override
    public abstract InsetValues getSafeInsets(int typeMask);

    @Override
    public abstract InsetValues getCutoutInsets(int d);

    // one rect array per inset type bit; type 8 gets no secondary rects
    @Override
    public void initRects() {
        // Walks ten single-bit types, 1, 2, 4 up to 0x200; type 0x40, for example, lands at index
        // 6.
        for (int type = 0x0001; type <= 0x200; type <<= 1) {
            int typeIndex = Bits.trailingZeros(type);
            primaryRects[typeIndex] = toRects(getSafeInsets(type));
            // Index 3 of secondaryRects therefore stays null, so bit 8 adds nothing to secondary
            // queries.
            if (type != 8) {
                secondaryRects[typeIndex] = toRects(getCutoutInsets(type));
            }
        }

    }

    /**
     * Creates an array of rects. For zero inset, no rect will be created and the array will have
     * shorter length.
     */
    private Rect[] toRects(InsetValues res) {
        // Each nonzero side becomes a zero-area rect holding its size on one axis, negated for
        // right and bottom. Insets (left 24, top 0, right 0, bottom 48) give Rect(0,0,24,0) and
        // Rect(0,-48,0,0).
        final List<Rect> rectList = new ArrayList<>();
        int left = res.left;
        int bottom = res.bottom;
        int right = res.right;
        int top = res.top;
        if (left != 0) {
            rectList.add(new Rect(0, 0, res.left, 0));
        }
        if (top != 0) {
            rectList.add(new Rect(0, 0, 0, top));
        }
        if (right != 0) {
            rectList.add(new Rect(0 - right, 0, 0, 0));
        }
        if (bottom != 0) {
            rectList.add(new Rect(0, 0 - bottom, 0, 0));
        }
        return rectList.toArray(new Rect[rectList.size()]);
    }
    /**
     * Arrays of set bits are joined in ascending bit order, and null slots are skipped. If only
     * one type contributes, its stored array is used without copying, so the Arrays.asList view is
     * backed by it. A mask of 0 gives an empty list.
     */
    private static List<Rect> collectRects(Rect[][] rectsArray, int mask) {
        Rect[] rects = null;
        for (int type = 1; type <= 0x200; type <<= 1) {
            if ((mask & type) != 0) {
                Rect[] typeSideRects = rectsArray[Bits.trailingZeros(type)];
                if (typeSideRects != null) {
                    if (rects == null) {
                        rects = typeSideRects;
                    } else {
                        Rect[] tmp = new Rect[rects.length + typeSideRects.length];
                        System.arraycopy(rects, 0, tmp, 0, rects.length);
                        System.arraycopy(typeSideRects, 0, tmp,
                                rects.length, typeSideRects.length);
                        rects = tmp;
                    }
                }
            }
        }
        return rects != null ?
                Arrays.asList(rects) : Collections.emptyList();
    }
    @Override
    public List<Rect> getPrimaryRects(int mask) {
        return collectRects(primaryRects, mask);
    }
    @Override
    public List<Rect> getSecondaryRects(int mask) {
        return collectRects(secondaryRects, mask);
    }

    @Override
    public boolean isRound() {
        return windowInsets.isRound();
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setPrimaryRects(Rect[][] rc) {
        Objects.requireNonNull(rc);
        // clone copies only the outer array, so the inner rect arrays stay shared with the caller;
        // null throws NullPointerException.
        primaryRects = rc.clone();
    }

    @Override
    public void setSecondaryRects(Rect[][] rc) {
        Objects.requireNonNull(rc);
        secondaryRects = rc.clone();
    }
}
