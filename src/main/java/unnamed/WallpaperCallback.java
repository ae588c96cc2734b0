/*
 * Measure result holding a fixed size, an option map and a change callback. apply passes the
 * node's inner layer coordinates to onDismiss, preferring the lookahead coordinates when the
 * settings use lookahead and the layer has them.
 */
package unnamed;

import java.util.Map;

public final class WallpaperCallback implements MeasuredLayout {
    public final int height;
    public final int width;
    public final Map options;
    public final ValueFunction onChanged;
    public final MeasureContext settings;
    public final NodeOwner holder;
    public final ValueFunction onDismiss;

    public WallpaperCallback(int width, int height, Map options, ValueFunction onChanged, MeasureContext settings, NodeOwner holder, ValueFunction onDismiss) {
        this.height = height;
        this.width = width;
        this.options = options;
        this.onChanged = onChanged;
        this.settings = settings;
        this.holder = holder;
        this.onDismiss = onDismiss;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final Map getOptions() {
        return this.options;
    }

    @Override
    public final void apply() {
        Callback node = this.holder.node;
        // When lookahead is not in use, or the inner layer has none, the regular coordinates are
        // passed instead; each path invokes onDismiss exactly once.
        if (this.settings.usesLookahead()) {
            LookaheadLayer lookahead = ((LayoutLayer) node.nodeChain.innerLayer).lookahead;
            if (lookahead != null) {
                this.onDismiss.invoke(lookahead.coordinates);
                return;
            }
        }
        this.onDismiss.invoke(((LayoutLayer) node.nodeChain.innerLayer).coordinates);
    }

    @Override
    public final ValueFunction getOnChanged() {
        return this.onChanged;
    }
}
