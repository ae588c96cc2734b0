/*
 * Bundles three captured objects with a kind byte so one class can stand in for many composable
 * bodies and float callbacks. invoke reads kind, casts first, second and third to the types that
 * branch expects, and runs it. Most branches take a Composer and a boxed int of changed flags,
 * while kinds 9 and 10 receive two Float values instead. Kinds 0, 1, 4, 11, 12, 17 and 19 build a
 * layout node in place, kind 20 assembles a top bar, the default branch starts two effects, and
 * the remaining kinds forward their captures to another composable. Every branch returns
 * UnitValue.INSTANCE, so the only result is the effect on the composition.
 */
package unnamed;

import android.net.Uri;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.MultiContentMeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlinx.coroutines.CoroutineScope;

import net.engawapg.lib.zoomable.ScrollGesturePropagation;
import net.engawapg.lib.zoomable.ZoomState;

import java.util.Arrays;
import java.util.List;

// One lambda class for several composable bodies; kind selects which one runs.
public final class ComposeLambda implements ComposableBlock {
   /**
    * Captured value whose type depends on kind, for example the content ComposableLambda in kinds
    * 0 and 17, an Action in kinds 2 and 8, or a Wallpaper in kinds 19 and 21; a value of the wrong
    * type fails with ClassCastException at the cast in invoke.
    */
   public final Object first;
   /**
    * Second captured value, also typed by kind, such as the WindowInsets for kind 0 or the
    * MutableState for kind 17.
    */
   public final Object second;
   /**
    * Third captured value, such as the PaddingValues for kinds 0 and 17 or the ZoomState for kind
    * 19.
    */
   public final Object third;
   /**
    * Chooses the branch of invoke: values 0 to 21 each have their own case, and any other value
    * falls into the default branch, which casts its captures to ViewerModel, Presenter and
    * ComposableLambda.
    */
   public final byte kind;

   /**
    * Builds a kind 17 instance, storing state in second, padding in third and content in first,
    * which are exactly the slots case 17 casts them from.
    */
   public ComposeLambda(MutableState state, LayoutHint hint, PaddingValues padding, ComposableLambda content) {
      this.kind = 17;
      this.second = state;
      this.third = padding;
      this.first = content;
   }

   /**
    * For composable kinds input is the Composer and other the boxed changed-flags int; for kinds 9
    * and 10 both are Floats. A null or mistyped argument throws at the cast or unboxing in the
    * chosen branch.
    */
   @Override
   public final Object invoke(Object input, Object other) {
      switch (this.kind) {
         // Kind 0: a horizontal row whose modifier is shaped by the captured insets and padding,
         // with content run in RowScope as its children.
         case 0: {
            final WindowInsets insets = (WindowInsets)this.second;
            PaddingValues padding = (PaddingValues)this.third;
            ComposableLambda content = (ComposableLambda)this.first;
            Composer composer = (Composer)input;
            int flags = (int)other;
            // The test passes whether the low two bits of flags differ from binary 10, plus the
            // lowest bit; for example flags 2 gives false and 0, flags 7 gives true and 1. When
            // shouldExecute returns false, the branch only skips to the group end.
            if (Composers.shouldExecute(composer, (flags & 3) != 2, flags & 1)) {
               // Wrappers are chained fill, window-insets padding, an 80f height, then the
               // captured padding; Compose applies modifiers in chain order, so reordering them
               // changes which padding the fixed height includes.
               Modifier modifier = ObjectsUtils.withPadding(SizeModifiers.height(WindowInsetsPaddingKt.windowInsetsPadding(SizeModifiers.fillAll, insets), 80f), padding);
               Alignment.Vertical alignment = LayoutConstants.alignCenterVertically;
               MeasurePolicy policy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), alignment, composer, 48);
               // The compound key hash, the current composition locals and the materialized
               // modifier are all read from the composer before the node is started, then written
               // onto the node below.
               int keyHash = Long.hashCode(composer.getCompoundKeyHash());
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
               // A new UI node is created when the composer is inserting, meaning this group has
               // no node yet; otherwise the existing node is reused, and the updates that follow
               // apply to whichever node is current.
               composer.startReusableNode();
               boolean inserting = composer.getInserting();
               if (inserting) {
                  composer.createNode(ComposeUiNode.Companion.getConstructor());
               } else {
                  composer.useNode();
               }
               // Measure policy, locals and key hash are set before refresh and the modifier after
               // it; every node-building branch in this class uses this same sequence.
               NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
               NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
               Integer hash = keyHash;
               NodeUpdater.update(LayoutConstants.setKeyHash, composer, hash);
               NodeUpdater.refresh(composer);
               NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
               // Content runs between node start and endNode, so whatever it emits becomes
               // children of this row.
               content.invoke(RowScopeInstance.INSTANCE, composer, 6);
               composer.endNode();
            } else {
               // skipToGroupEnd leaves the row emitted by the previous composition in place
               // without running content.
               composer.skipToGroupEnd();
            }
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 1: places header, body and a footer through one multi-content measure policy
         // driven by a scroll position created here with initial value 0.
         case 1: {
            ComposableLambda header = (ComposableLambda)this.first;
            ComposableLambda body = (ComposableLambda)this.second;
            ComposableLambda footer = (ComposableLambda)this.third;
            Composer composer = (Composer)input;
            int flags = (int)other;
            if (Composers.shouldExecute(composer, (flags & 3) != 2, flags & 1)) {
               ScrollState position = ScrollPositions.rememberPosition(0, composer);
               // rememberedValue reads the composer's slots in call order, so the holder, the
               // layout delegate and the policy must be remembered in this same sequence on every
               // composition. Each is built only when its slot still holds the Empty marker, that
               // is, on first composition.
               Object remembered = composer.rememberedValue();
               Object empty = Composer.Companion.getEmpty();
               if (remembered == empty) {
                  remembered = new ScrollHolder(position);
                  composer.updateRememberedValue(remembered);
               }
               ScrollHolder holder = (ScrollHolder)remembered;
               Modifier fill = SizeModifiers.fillAll;
               // The footer is wrapped in a ContentLambda of kind 2 together with the scroll
               // holder, and rememberComposableLambda keeps one lambda instance per fixed key
               // across recompositions. The slots are listed header, body, footer before
               // ShaderUtils.merge combines them.
               List contents = Arrays.asList(new Object[] { header, body, ComposableLambdaKt.rememberComposableLambda(-1333331860, true, new ContentLambda(footer, holder, (byte)2), composer, 54) });
               Object rememberedDelegate = composer.rememberedValue();
               if (rememberedDelegate == empty) {
                  // The delegate and the policy wrapping it depend only on the holder, which is
                  // itself remembered once, so building them only on first composition keeps all
                  // three tied to the same scroll position.
                  rememberedDelegate = new ScrollLayoutDelegate(holder);
                  composer.updateRememberedValue(rememberedDelegate);
               }
               MultiContentMeasurePolicy delegate = (MultiContentMeasurePolicy)rememberedDelegate;
               ComposableLambda merged = ShaderUtils.merge(contents);
               Object rememberedPolicy = composer.rememberedValue();
               if (rememberedPolicy == empty) {
                  rememberedPolicy = new DelegatingPolicy(delegate);
                  composer.updateRememberedValue(rememberedPolicy);
               }
               MeasurePolicy policy = (MeasurePolicy)rememberedPolicy;
               int keyHash = Long.hashCode(composer.getCompoundKeyHash());
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, fill);
               composer.startReusableNode();
               boolean inserting = composer.getInserting();
               if (inserting) {
                  composer.createNode(ComposeUiNode.Companion.getConstructor());
               } else {
                  composer.useNode();
               }
               NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
               NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
               Integer hash = keyHash;
               NodeUpdater.update(LayoutConstants.setKeyHash, composer, hash);
               NodeUpdater.refresh(composer);
               NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
               int changedFlags = 0;
               StringFormatter.emit(changedFlags, merged, composer, true);
            } else {
               composer.skipToGroupEnd();
            }
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 2 forwards its three captures to ComposeHelpers.eventContent without any node of
         // its own.
         case 2: {
            final Event event = (Event)this.second;
            ValueFunction onValue = (ValueFunction)this.third;
            Action onClick = (Action)this.first;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            // Unboxing other throws if it is null or not an Integer; the callee's flags come from
            // updateChangedFlags applied to a constant rather than from the caller's value.
            int updated = RecomposeScopeImplKt.updateChangedFlags(1);
            ComposeHelpers.eventContent(event, onValue, onClick, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 3 forwards the model, click action and modifier to PanelViews.content in the same
         // way.
         case 3: {
            final PanelModel model = (PanelModel)this.second;
            Action onClick = (Action)this.third;
            Modifier modifier = (Modifier)this.first;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(1);
            PanelViews.content(model, onClick, modifier, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 4: a box whose modifier carries a callback over the captured state, with content
         // emitted inside it.
         case 4: {
            Modifier modifier = (Modifier)this.second;
            MutableState state = (MutableState)this.third;
            ComposableLambda content = (ComposableLambda)this.first;
            Composer composer = (Composer)input;
            int flags = (int)other;
            UnitValue unit;
            if (Composers.shouldExecute(composer, (flags & 3) != 2, flags & 1)) {
               // A ValueLambda of kind 1 over the state is built on first composition only, so
               // recomposition keeps passing the same callback object to AppHelpers.withCallback.
               Object remembered = composer.rememberedValue();
               Object empty = Composer.Companion.getEmpty();
               if (remembered == empty) {
                  remembered = new ValueLambda(state, (byte)1);
                  composer.updateRememberedValue(remembered);
               }
               modifier = AppHelpers.withCallback(modifier, (ValueFunction)remembered);
               // With propagateMinConstraints true, the box passes its minimum size constraints on
               // to its children, and they are aligned top-start.
               boolean propagateMinConstraints = true;
               MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(LayoutConstants.alignTopStart, propagateMinConstraints);
               int keyHash = Long.hashCode(composer.getCompoundKeyHash());
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
               composer.startReusableNode();
               boolean inserting = composer.getInserting();
               if (inserting) {
                  composer.createNode(ComposeUiNode.Companion.getConstructor());
               } else {
                  composer.useNode();
               }
               NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
               NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
               Integer hash = keyHash;
               NodeUpdater.update(LayoutConstants.setKeyHash, composer, hash);
               NodeUpdater.refresh(composer);
               NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
               int changedFlags = 0;
               StringFormatter.emit(changedFlags, content, composer, true);
            } else {
               composer.skipToGroupEnd();
            }
            unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 5 uses the same forwarding pattern as kind 2 with a different constant given to
         // updateChangedFlags; kinds 6, 7, 8, 13 to 16, 18 and 21 follow it too.
         case 5: {
            Modifier modifier = (Modifier)this.second;
            Alignment alignment = (Alignment)this.third;
            ComposableLambda content = (ComposableLambda)this.first;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(3073);
            CardLayout.content(modifier, alignment, content, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         case 6: {
            final AnimationState animation = (AnimationState)this.second;
            final HostProps props = (HostProps)this.third;
            ComposableLambda content = (ComposableLambda)this.first;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(1);
            AnimatedHost.content(animation, props, content, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         case 7: {
            Modifier modifier = (Modifier)this.second;
            ViewConfig config = (ViewConfig)this.third;
            ComposableLambda content = (ComposableLambda)this.first;
            int defaultFlags = 385;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(defaultFlags);
            ComparisonUtils.content(modifier, config, content, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         case 8: {
            final EventData data = (EventData)this.second;
            final Event event = (Event)this.third;
            Action onClick = (Action)this.first;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(7);
            ChangedBits.render(data, event, onClick, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 9 is a float callback rather than a composable: input carries the target value and
         // other is unboxed but not used further.
         case 9: {
            CoroutineScope scope = (CoroutineScope)this.second;
            ScrollTarget target = (ScrollTarget)this.third;
            MotionSpec spec = (MotionSpec)this.first;
            // The value is handed with the captured target and motion spec to a ScrollToTask,
            // which ObjectsUtils.launch receives on the captured coroutine scope.
            float floatValue = ((Float)input).floatValue();
            ((Float)other).floatValue();
            ObjectsUtils.launch(scope, null, null, new ScrollToTask(floatValue, target, spec, null), 3);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 10 turns an absolute float from input into incremental scroll steps, with
         // accumulated.value holding how much has already been consumed.
         case 10: {
            FloatHolder accumulated = (FloatHolder)this.second;
            ScrollLogic logic = (ScrollLogic)this.third;
            ScrollSession session = (ScrollSession)this.first;
            float floatValue = ((Float)input).floatValue();
            ((Float)other).floatValue();
            // Only the difference from the accumulated value is converted to an offset. Example
            // without reversal: accumulated 10 and input 25 send 15; if the session consumes the
            // equivalent of 12, accumulated becomes 22, and a following input of 25 sends 3.
            long offset = logic.toOffset(logic.reverseIfNeeded(floatValue - accumulated.value));
            ScrollLogic sessionLogic = session.logic;
            // The session's own logic and scroll scope perform the scroll, and the consumed amount
            // it returns, not the requested offset, is added back, so any distance not consumed is
            // requested again on the next call.
            long consumed = sessionLogic.performScroll(sessionLogic.scrollScope, offset, 1);
            float delta = logic.reverseIfNeeded(logic.toFloat(consumed));
            accumulated.value += delta;
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 11: a two-slot form of kind 1, where header and body share a measure policy built
         // from a remembered coroutine scope and the captured scroll position.
         case 11: {
            ComposableLambda header = (ComposableLambda)this.first;
            ComposableLambda body = (ComposableLambda)this.second;
            ScrollState position = (ScrollState)this.third;
            Composer composer = (Composer)input;
            int flags = (int)other;
            UnitValue unit;
            if (Composers.shouldExecute(composer, (flags & 3) != 2, flags & 1)) {
               // Scope, delegate and policy take three consecutive remembered slots in this fixed
               // order, and each is created only when its slot holds Empty.
               Object rememberedScope = composer.rememberedValue();
               Object empty = Composer.Companion.getEmpty();
               if (rememberedScope == empty) {
                  rememberedScope = ComposeHelpers.rememberScope(composer);
                  composer.updateRememberedValue(rememberedScope);
               }
               CoroutineScope scope = (CoroutineScope)rememberedScope;
               Object rememberedDelegate = composer.rememberedValue();
               if (rememberedDelegate == empty) {
                  rememberedDelegate = new ScopedLayoutDelegate(scope, position);
                  composer.updateRememberedValue(rememberedDelegate);
               }
               ScopedLayoutDelegate delegate = (ScopedLayoutDelegate)rememberedDelegate;
               Modifier modifier = ComposeHelpers.defaultModifier();
               ComposableLambda merged = ShaderUtils.merge(Arrays.asList(new Object[] { header, body }));
               Object rememberedPolicy = composer.rememberedValue();
               if (rememberedPolicy == empty) {
                  rememberedPolicy = new DelegatingPolicy(delegate);
                  composer.updateRememberedValue(rememberedPolicy);
               }
               MeasurePolicy policy = (MeasurePolicy)rememberedPolicy;
               int keyHash = Long.hashCode(composer.getCompoundKeyHash());
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
               composer.startReusableNode();
               boolean inserting = composer.getInserting();
               if (inserting) {
                  composer.createNode(ComposeUiNode.Companion.getConstructor());
               } else {
                  composer.useNode();
               }
               NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
               NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
               Integer hash = keyHash;
               NodeUpdater.update(LayoutConstants.setKeyHash, composer, hash);
               NodeUpdater.refresh(composer);
               NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
               int changedFlags = 0;
               StringFormatter.emit(changedFlags, merged, composer, true);
            } else {
               composer.skipToGroupEnd();
            }
            unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 12: a column laid out by the captured vertical arrangement with start alignment,
         // and content run in ColumnScope as its children.
         case 12: {
            Modifier modifier = (Modifier)this.second;
            Arrangement.Vertical arrangement = (Arrangement.Vertical)this.third;
            ComposableLambda content = (ComposableLambda)this.first;
            final Composer composer = (Composer)input;
            int flags = (int)other;
            UnitValue unit;
            if (Composers.shouldExecute(composer, (flags & 3) != 2, flags & 1)) {
               // withPaddingXY receives 20f and 16f for the captured modifier before it is
               // materialized.
               Modifier padded = ObjectsUtils.withPaddingXY(modifier, 20f, 16f);
               MeasurePolicy policy = ColumnKt.columnMeasurePolicy(arrangement, LayoutConstants.alignStart, composer, 0);
               int keyHash = Long.hashCode(composer.getCompoundKeyHash());
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, padded);
               composer.startReusableNode();
               boolean inserting = composer.getInserting();
               if (inserting) {
                  composer.createNode(ComposeUiNode.Companion.getConstructor());
               } else {
                  composer.useNode();
               }
               NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
               NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
               Integer hash = keyHash;
               NodeUpdater.update(LayoutConstants.setKeyHash, composer, hash);
               NodeUpdater.refresh(composer);
               NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
               int changedFlags = 6;
               content.invoke(ColumnScopeInstance.INSTANCE, composer, changedFlags);
               composer.endNode();
            } else {
               composer.skipToGroupEnd();
            }
            unit = UnitValue.INSTANCE;
            return unit;
         }
         case 13: {
            final MutexGate gate = (MutexGate)this.second;
            Modifier modifier = (Modifier)this.third;
            ComposableLambda content = (ComposableLambda)this.first;
            int defaultFlags = 7;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(defaultFlags);
            BitmapUtils.content(gate, modifier, content, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         case 14: {
            Integer count = (Integer)this.second;
            final MutexGate gate = (MutexGate)this.third;
            Action onClick = (Action)this.first;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(49);
            GateContent.show(count, gate, onClick, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         case 15: {
            final ListModel model = (ListModel)this.second;
            ValueFunction onValue = (ValueFunction)this.third;
            Action onClick = (Action)this.first;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(1);
            ListScreen.content(model, onValue, onClick, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         case 16: {
            final Action onFirst = (Action)this.second;
            Action onSecond = (Action)this.third;
            Modifier modifier = (Modifier)this.first;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(1);
            PrivacyScreens.content(onFirst, onSecond, modifier, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 17: a box tagged "Container" whose draw-related modifier follows the captured
         // state; the if is written negated, but it skips exactly when shouldExecute returns
         // false, as the other node branches do.
         case 17: {
            final MutableState state = (MutableState)this.second;
            PaddingValues padding = (PaddingValues)this.third;
            ComposableLambda content = (ComposableLambda)this.first;
            Composer composer = (Composer)input;
            int flags = (int)other;
            UnitValue unit;
            if (!Composers.shouldExecute(composer, (flags & 3) != 2, flags & 1)) {
               composer.skipToGroupEnd();
            } else {
               Modifier tagged = PanelViews.withTag(Modifier.Companion, "Container");
               // A bound reference to the state's getValue is passed instead of the value itself,
               // so PaddingDrawAction can read the state each time it uses the reference rather
               // than the value seen at this composition.
               PropertyReference0Impl reference = new PropertyReference0Impl(state, MutableState.class, "value", "getValue()Ljava/lang/Object;", 0);
               Modifier modifier = tagged.then(new PaddingDrawAction(reference, padding, (byte)2));
               boolean propagateMinConstraints = true;
               MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(LayoutConstants.alignTopStart, propagateMinConstraints);
               int keyHash = Long.hashCode(composer.getCompoundKeyHash());
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
               composer.startReusableNode();
               boolean inserting = composer.getInserting();
               if (inserting) {
                  composer.createNode(ComposeUiNode.Companion.getConstructor());
               } else {
                  composer.useNode();
               }
               NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
               NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
               Integer hash = keyHash;
               NodeUpdater.update(LayoutConstants.setKeyHash, composer, hash);
               NodeUpdater.refresh(composer);
               NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
               boolean isNode = true;
               int changedFlags = 0;
               StringFormatter.emit(changedFlags, content, composer, isNode);
            }
            unit = UnitValue.INSTANCE;
            return unit;
         }
         case 18: {
            Action onClick = (Action)this.second;
            Modifier modifier = (Modifier)this.third;
            SheetSpec sheet = (SheetSpec)this.first;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(1);
            AppHelpers.actionContent(onClick, modifier, sheet, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 19: a centred column inside the captured padding that holds one remote image and
         // responds to zoom gestures through the captured ZoomState.
         case 19: {
            final PaddingValues padding = (PaddingValues)this.second;
            final ZoomState zoom = (ZoomState)this.third;
            Wallpaper item = (Wallpaper)this.first;
            Composer composer = (Composer)input;
            int flags = (int)other;
            UnitValue unit;
            if (Composers.shouldExecute(composer, (flags & 3) != 2, flags & 1)) {
               Alignment.Horizontal alignment = LayoutConstants.alignCenter;
               Modifier padded = ObjectsUtils.withPadding(Modifier.Companion, padding);
               ZoomHandler handler = new ZoomHandler(zoom, null);
               // ZoomableElement gets the zoom state, ContentEdge scroll propagation, a
               // ZoomHandler over the same zoom state, and scroll zoom gated by the Ctrl key.
               Modifier modifier = padded.then(new ZoomableElement(zoom, ScrollGesturePropagation.ContentEdge, handler, ScrollZoomMode.EnabledWithCtrlKey));
               MeasurePolicy policy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getCenter(), alignment, composer, 54);
               int keyHash = Long.hashCode(composer.getCompoundKeyHash());
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
               composer.startReusableNode();
               boolean inserting = composer.getInserting();
               if (inserting) {
                  composer.createNode(ComposeUiNode.Companion.getConstructor());
               } else {
                  composer.useNode();
               }
               NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
               NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
               Integer hash = keyHash;
               NodeUpdater.update(LayoutConstants.setKeyHash, composer, hash);
               NodeUpdater.refresh(composer);
               NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
               // Uri.parse does not validate the string, so item.uri is passed on exactly as
               // stored; the image then fills a 1.0f fraction of the column and scales with
               // ContentScale Fit.
               Uri uri = Uri.parse(item.uri);
               RemoteImage.show(uri, item.fileName, SizeModifiers.fillFraction(Modifier.Companion, 1.0f), ContentScale.Companion.getFit(), 0.0f, composer, 1573248, 1976);
               composer.endNode();
            } else {
               composer.skipToGroupEnd();
            }
            unit = UnitValue.INSTANCE;
            return unit;
         }
         // Kind 20: resolves bar colours against the current theme and renders a top bar for the
         // wallpaper viewer.
         case 20: {
            ZoomState zoom = (ZoomState)this.second;
            Wallpaper item = (Wallpaper)this.third;
            Action onBack = (Action)this.first;
            Composer composer = (Composer)input;
            int flags = (int)other;
            UnitValue unit;
            if (Composers.shouldExecute(composer, (flags & 3) != 2, flags & 1)) {
               PaddingValues insets = AppBarDefaults.defaultInsets;
               long background = Colors.barBackground;
               long content = Colors.barContent;
               BarColors defaults = AppBarDefaults.colorsFor(((ThemeValues)composer.consume(ThemeLocals.LOCAL_THEME)).colorScheme);
               // 16L marks an unspecified color, which falls back to the theme default
               long backgroundColor = background == 16L ? defaults.background : background;
               long secondary;
               long title;
               long action;
               long subtitle;
               // A specified content colour fills all five content slots; otherwise each slot
               // takes its own theme default. For example, with barContent set to 16L, title comes
               // from defaults.titleContent, while any other barContent value becomes secondary,
               // title, action and subtitle alike.
               if (content != 16L) {
                  secondary = content;
                  title = secondary;
                  action = title;
                  subtitle = action;
               } else {
                  content = defaults.primaryContent;
                  secondary = defaults.secondaryContent;
                  title = defaults.titleContent;
                  action = defaults.actionContent;
                  subtitle = defaults.subtitleContent;
               }
               BarColors colors = new BarColors(backgroundColor, content, secondary, title, action, subtitle);
               // The first lambda is a ContentLambda of kind 8 over zoom and item, and the third
               // is an ActionLambda of kind 7 over onBack; both are remembered under fixed keys,
               // so recomposition passes the same instances to TopBarLayout.
               TopBarLayout.render(ComposableLambdaKt.rememberComposableLambda(-1875602808, true, new ContentLambda(zoom, item, (byte)8), composer, 54), null, ComposableLambdaKt.rememberComposableLambda(643289414, true, new ActionLambda(onBack, (byte)7), composer, 54), null, 0f, null, colors, null, composer, 390, 442);
            } else {
               composer.skipToGroupEnd();
            }
            unit = UnitValue.INSTANCE;
            return unit;
         }
         case 21: {
            Action onClick = (Action)this.second;
            Modifier modifier = (Modifier)this.third;
            Wallpaper item = (Wallpaper)this.first;
            Composer composer = (Composer)input;
            ((Integer)other).intValue();
            int updated = RecomposeScopeImplKt.updateChangedFlags(1);
            WallpaperViewer.content(onClick, modifier, item, composer, updated);
            UnitValue unit = UnitValue.INSTANCE;
            return unit;
         }
         // Default kind: starts two effects tied to the model's animation, then lets the presenter
         // render content with that animation.
         default: {
            final ViewerModel model = (ViewerModel)this.second;
            Presenter presenter = (Presenter)this.third;
            ComposableLambda content = (ComposableLambda)this.first;
            Composer composer = (Composer)input;
            int flags = (int)other;
            UnitValue unit;
            if (Composers.shouldExecute(composer, (flags & 3) != 2, flags & 1)) {
               AnimationState animation = model.animation;
               // Each StateEffect is rebuilt when composer.changed reports a different model or
               // when nothing is remembered yet, so neither effect keeps a model from an earlier
               // composition; the two use kinds 0 and 1.
               boolean changed = composer.changed(model);
               Object remembered = composer.rememberedValue();
               Object empty = Composer.Companion.getEmpty();
               if (changed || remembered == empty) {
                  remembered = new StateEffect(model, null, (byte)0);
                  composer.updateRememberedValue(remembered);
               }
               ComposeHelpers.launchedEffect((BiCallback)remembered, composer, animation);
               // changed is queried a second time because each changed call reads its own slot,
               // and the second effect needs its own check in slot order.
               changed = composer.changed(model);
               remembered = composer.rememberedValue();
               if (changed || remembered == empty) {
                  remembered = new StateEffect(model, null, (byte)1);
                  composer.updateRememberedValue(remembered);
               }
               ComposeHelpers.launchedEffect((BiCallback)remembered, composer, animation);
               int changedFlags = 0;
               // presenter.present runs only after both effects are registered, receiving the same
               // animation they are keyed on.
               presenter.present(animation, content, composer, changedFlags);
            } else {
               composer.skipToGroupEnd();
            }
            unit = UnitValue.INSTANCE;
            return unit;
         }
      }
   }

   /**
    * Parameters arrive in the order second, third, first, unlike the field order; callers must
    * place each value where the case for kind casts it from.
    */
   public ComposeLambda(Object second, Object third, Object first, byte kind) {
      this.kind = kind;
      this.second = second;
      this.third = third;
      this.first = first;
   }

   /**
    * Assigns exactly as the constructor above; only the extra int parameter tells the two
    * signatures apart.
    */
   public ComposeLambda(Object second, Object third, Object first, int marker, byte kind) {
      this.kind = kind;
      this.second = second;
      this.third = third;
      this.first = first;
   }

   /**
    * Typed variant for kinds whose first two captures are ComposableLambda, such as 1 and 11; here
    * parameters map straight to first, second and third in order.
    */
   public ComposeLambda(ComposableLambda first, ComposableLambda second, Object third, byte kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }
}
