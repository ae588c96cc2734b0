/*
 * Function over a PagedScrollState whose behaviour is chosen by kind. Kind 0 takes a scroll delta,
 * moves the offset within bounds, then either steps pages or advances scroll progress, and returns
 * the amount it consumed. Any other kind runs a ScrollConsumer on the state's viewport inside a
 * scheduler snapshot scope.
 */
package unnamed;

public final class ScrollStepHandler implements KeySelector {
    /**
     * 0 selects the scroll-delta branch; every other value selects the consumer branch.
     */
    public final byte kind;
    public final PagedScrollState state;

    public ScrollStepHandler(PagedScrollState scrollState, byte kind) {
        this.kind = kind;
        state = scrollState;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0: {
                Float delta = (Float) o;
                Number consumed = delta;
                float floatValue = delta;
                PagedScrollState scrollState = state;
                long currentOffset = CoroutineHelper.currentOffset(scrollState);
                // carry the fractional part over to the next step
                float accumulated = scrollState.residual + floatValue;
                long whole = FloatRounding.truncate(accumulated);
                scrollState.residual = accumulated - whole;
                // Near-zero deltas are returned unchanged and move nothing, though the residual
                // has already been updated above.
                if (!(Math.abs(floatValue) < 0.0001f)) {
                    long targetOffset = currentOffset + whole;
                    long clampLong = MathHelper.clampLong(targetOffset, scrollState.maxOffset, scrollState.minOffset);
                    // When the clamp changed the target, only the applied distance is reported:
                    // current 10, whole 5 and a bound of 12 give appliedDelta 2 and a return of
                    // 2.0; otherwise the full input delta, fraction included, is returned.
                    boolean clamped = targetOffset != clampLong;
                    long appliedDelta = clampLong - currentOffset;
                    float lastDelta = appliedDelta;
                    scrollState.lastDelta = lastDelta;
                    // A zero step leaves both direction flags as they were.
                    if (appliedDelta != 0) {
                        scrollState.isScrollingUp.setValue(lastDelta > 0.0f);
                        scrollState.isScrollingDown.setValue(lastDelta < 0.0f);
                    }
                    int pageDelta = (int) appliedDelta;
                    // The page moves opposite to the delta; with a pending page, both must have a
                    // neighbor at that distance, otherwise neither moves and the progress path
                    // below runs instead.
                    PageNode pageNeighbor = ((PageNode) scrollState.currentPage.getValue()).neighbor(-pageDelta);
                    PageNode targetPage = null;
                    if (pageNeighbor != null) {
                        PageNode pendingPage = scrollState.pendingPage;
                        if (pendingPage != null) {
                            PageNode pendingPageNeighbor = pendingPage.neighbor(-pageDelta);
                            if (pendingPageNeighbor != null) {
                                scrollState.pendingPage = pendingPageNeighbor;
                                targetPage = pageNeighbor;
                            }
                        } else {
                            targetPage = pageNeighbor;
                        }
                    }
                    if (targetPage != null) {
                        scrollState.scrollToPage(targetPage, scrollState.anchorOffset, true);
                        scrollState.settled.setValue(UnitValue.UNIT);
                    } else {
                        // No page change: progress grows by pageDelta / pageCount, e.g. 1 / 4 adds
                        // 0.25; with zero pages it adds 0.
                        ScrollController scrollController = scrollState.scrollController;
                        PagedScrollState controllerState = scrollController.state;
                        ScrollProgress scrollProgress = scrollController.progress;
                        float pageFraction = controllerState.pageCount() != 0 ? (float) pageDelta / controllerState.pageCount() : 0.0f;
                        scrollProgress.setValue(scrollProgress.getValue() + pageFraction);
                        ScrollCallback callback = (ScrollCallback) scrollState.callbackState.getValue();
                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                    floatValue = (clamped ? Long.valueOf(appliedDelta) : consumed).floatValue();
                }
                return floatValue;
            }
            default: {
                ScrollConsumer consumer = (ScrollConsumer) o;
                SnapshotContext current = Scheduler.current();
                KeySelector keySelector = current != null ? current.getKeySelector() : null;
                SnapshotContext enter = Scheduler.enter(current);
                // The finally block makes sure the entered scope is always left, even when consume
                // throws.
                try {
                    consumer.consume(state.viewport);
                } finally {
                    Scheduler.exit(current, enter, keySelector);
                }
                return UnitValue.UNIT;
            }
        }
    }
}
