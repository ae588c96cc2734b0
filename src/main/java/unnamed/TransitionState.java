/*
 * Mutable holder for one transition. It starts with expanded true, collapsed false, fraction 0,
 * start time 0 and scale 1, two AnimationTracks labelled from the given name, and four timestamps
 * set to -1.
 */
package unnamed;

public final class TransitionState {
   public final StateHolder expandedState = DispatcherProvider.stateOf(true);
   public final StateHolder collapsedState = DispatcherProvider.stateOf(false);
   public final ScrollProgress fraction = new ScrollProgress(0.0F);
   public final LongState startTime = new LongState(0L);
   public final ScrollProgress scale = new ScrollProgress(1.0F);
   public final AnimationTrack sourceAnimation;
   public final AnimationTrack targetAnimation;
   public long endTime;
   public long frameTime;
   public long lastFrameTime;
   public long updateTime;

   public TransitionState(String label) {
      super();
      // For example, the label "menu" gives tracks named "menu source" and "menu target"; concat
      // throws NullPointerException if the label is null.
      String sourceLabel = label.concat(" source");
      this.sourceAnimation = new AnimationTrack(sourceLabel);
      String targetLabel = label.concat(" target");
      this.targetAnimation = new AnimationTrack(targetLabel);
      this.endTime = -1L;
      this.frameTime = -1L;
      this.lastFrameTime = -1L;
      this.updateTime = -1L;
   }
}
