/*
 * Immutable screen-changer settings for home, lock and live targets. copy builds variants with a
 * bit mask that chooses, per field, between the source and the argument. Queries resolve which
 * targets are active for a mode and which album and interval each target uses. differsInSchedule
 * and differsInRender split field changes into scheduling fields and display fields, so callers
 * can react to each group separately.
 */
package unnamed;

import java.util.Set;

public final class ScheduleSettings {
   /**
    * Master switch; isActiveFor requires it, while isEnabledFor ignores it.
    */
   public final boolean enableChanger;
   /**
    * When false, home and lock on the same album merge into one BOTH target in getTargets, and the
    * lock target uses the home interval.
    */
   public final boolean separateSchedules;
   public final boolean shuffleEnabled;
   public final boolean homeEnabled;
   public final boolean lockEnabled;
   /**
    * Null means no album, which keeps home out of getTargets even when homeEnabled is set;
    * lockAlbumId and liveAlbumId behave the same for their targets.
    */
   public final String homeAlbumId;
   public final String lockAlbumId;
   public final int homeIntervalMinutes;
   /**
    * Read only when home and lock are both enabled and separateSchedules is true; otherwise the
    * lock target uses homeIntervalMinutes.
    */
   public final int lockIntervalMinutes;
   public final int liveIntervalMinutes;
   public final ScaleMode homeScalingType;
   public final ScaleMode lockScalingType;
   public final boolean homeScrollingEnabled;
   public final EffectSettings homeEffects;
   public final EffectSettings lockEffects;
   public final String liveAlbumId;
   public final ScaleMode liveScalingType;
   public final EffectSettings liveEffects;
   public final boolean adaptiveBrightness;

   public ScheduleSettings(boolean enableChanger, boolean separateSchedules, boolean shuffleEnabled, boolean homeEnabled, boolean lockEnabled, String homeAlbumId, String lockAlbumId, int homeIntervalMinutes, int lockIntervalMinutes, int liveIntervalMinutes, ScaleMode homeScalingType, ScaleMode lockScalingType, boolean homeScrollingEnabled, EffectSettings homeEffects, EffectSettings lockEffects, String liveAlbumId, ScaleMode liveScalingType, EffectSettings liveEffects, boolean adaptiveBrightness) {
      super();
      this.enableChanger = enableChanger;
      this.separateSchedules = separateSchedules;
      this.shuffleEnabled = shuffleEnabled;
      this.homeEnabled = homeEnabled;
      this.lockEnabled = lockEnabled;
      this.homeAlbumId = homeAlbumId;
      this.lockAlbumId = lockAlbumId;
      this.homeIntervalMinutes = homeIntervalMinutes;
      this.lockIntervalMinutes = lockIntervalMinutes;
      this.liveIntervalMinutes = liveIntervalMinutes;
      this.homeScalingType = homeScalingType;
      this.lockScalingType = lockScalingType;
      this.homeScrollingEnabled = homeScrollingEnabled;
      this.homeEffects = homeEffects;
      this.lockEffects = lockEffects;
      this.liveAlbumId = liveAlbumId;
      this.liveScalingType = liveScalingType;
      this.liveEffects = liveEffects;
      this.adaptiveBrightness = adaptiveBrightness;
   }

   // Each set bit in the mask keeps the source's value for that field instead of the argument.
   public static ScheduleSettings copy(ScheduleSettings source, boolean enableChanger, boolean separateSchedules, boolean shuffleEnabled, boolean homeEnabled, boolean lockEnabled, String homeAlbumId, String lockAlbumId, int homeIntervalMinutes, int lockIntervalMinutes, int liveIntervalMinutes, ScaleMode homeScalingType, ScaleMode lockScalingType, boolean homeScrollingEnabled, EffectSettings homeEffects, EffectSettings lockEffects, String liveAlbumId, ScaleMode liveScalingType, EffectSettings liveEffects, boolean adaptiveBrightness, int mask) {
      // Bit k selects the k-th field in constructor order: 1 enableChanger, 2 separateSchedules,
      // and so on up to 262144 for adaptiveBrightness. For example, mask 96 (32 | 64) keeps both
      // the home and lock album ids from source and takes every other field from the arguments.
      boolean newEnableChanger = (mask & 1) != 0 ? source.enableChanger : enableChanger;
      boolean newSeparateSchedules = (mask & 2) != 0 ? source.separateSchedules : separateSchedules;
      boolean newShuffleEnabled = (mask & 4) != 0 ? source.shuffleEnabled : shuffleEnabled;
      boolean newHomeEnabled = (mask & 8) != 0 ? source.homeEnabled : homeEnabled;
      boolean newLockEnabled = (mask & 16) != 0 ? source.lockEnabled : lockEnabled;
      String newHomeAlbumId = (mask & 32) != 0 ? source.homeAlbumId : homeAlbumId;
      String newLockAlbumId = (mask & 64) != 0 ? source.lockAlbumId : lockAlbumId;
      int newHomeIntervalMinutes = (mask & 128) != 0 ? source.homeIntervalMinutes : homeIntervalMinutes;
      int newLockIntervalMinutes = (mask & 256) != 0 ? source.lockIntervalMinutes : lockIntervalMinutes;
      int newLiveIntervalMinutes = (mask & 512) != 0 ? source.liveIntervalMinutes : liveIntervalMinutes;
      ScaleMode newHomeScalingType;
      if ((mask & 1024) != 0) {
         newHomeScalingType = source.homeScalingType;
      } else {
         newHomeScalingType = homeScalingType;
      }

      ScaleMode newLockScalingType;
      if ((mask & 2048) != 0) {
         newLockScalingType = source.lockScalingType;
      } else {
         newLockScalingType = lockScalingType;
      }

      boolean newHomeScrollingEnabled = (mask & 4096) != 0 ? source.homeScrollingEnabled : homeScrollingEnabled;
      EffectSettings newHomeEffects;
      if ((mask & 8192) != 0) {
         newHomeEffects = source.homeEffects;
      } else {
         newHomeEffects = homeEffects;
      }

      EffectSettings newLockEffects;
      if ((mask & 16384) != 0) {
         newLockEffects = source.lockEffects;
      } else {
         newLockEffects = lockEffects;
      }

      String newLiveAlbumId = (mask & 32768) != 0 ? source.liveAlbumId : liveAlbumId;
      ScaleMode newLiveScalingType = (mask & 65536) != 0 ? source.liveScalingType : liveScalingType;
      EffectSettings newLiveEffects = (mask & 131072) != 0 ? source.liveEffects : liveEffects;
      boolean newAdaptiveBrightness = (mask & 262144) != 0 ? source.adaptiveBrightness : adaptiveBrightness;
      // source is read only for set bits, so a call with mask 0 never touches it, and source
      // itself is left unchanged.
      return new ScheduleSettings(newEnableChanger, newSeparateSchedules, newShuffleEnabled, newHomeEnabled, newLockEnabled, newHomeAlbumId, newLockAlbumId, newHomeIntervalMinutes, newLockIntervalMinutes, newLiveIntervalMinutes, newHomeScalingType, newLockScalingType, newHomeScrollingEnabled, newHomeEffects, newLockEffects, newLiveAlbumId, newLiveScalingType, newLiveEffects, newAdaptiveBrightness);
   }

   public final Set<ScreenType> getTargets(ScreenMode screen) {
      // LIVE yields a one-element LIVE set only when a live album is set, and the empty set
      // otherwise; any other mode resolves home and lock targets.
      if (screen == ScreenMode.LIVE) {
         if (this.liveAlbumId != null) {
            return SetUtils.setOf(ScreenType.LIVE);
         }

         return EmptySet.INSTANCE;
      } else {
         // A screen counts as active only when it is enabled and has an album.
         boolean homeActive = this.homeEnabled && this.homeAlbumId != null;
         boolean lockActive = this.lockEnabled && this.lockAlbumId != null;
         // The targets merge only when both are active on the same album and schedules are not
         // separate. For example, home and lock both on album "a" give BOTH when separateSchedules
         // is false, but HOME and LOCK when it is true.
         if (homeActive && lockActive && ObjectsUtils.areEqual(this.homeAlbumId, this.lockAlbumId) && !this.separateSchedules) {
            return SetUtils.setOf(ScreenType.BOTH);
         }

         // If neither screen is active, the built set is empty.
         SetBuilder targets = new SetBuilder();
         if (homeActive) {
            targets.add(ScreenType.HOME);
         }

         if (lockActive) {
            targets.add(ScreenType.LOCK);
         }

         return SetUtils.build(targets);
      }
   }

   public final String getAlbumId(ScreenType target) {
      String albumId;
      // The mapping depends on ScreenType ordinals: 0 and 2 read the home album, 1 the lock
      // album, 3 the live album. Reordering the enum changes the result.
      switch (target.ordinal()) {
         case 0:
         case 2:
            albumId = this.homeAlbumId;
            break;
         case 1:
            albumId = this.lockAlbumId;
            break;
         case 3:
            albumId = this.liveAlbumId;
            break;
         // Any other ordinal calls Failures.unreachable; null comes back only if that call
         // returns.
         default:
            Failures.unreachable();
            albumId = null;
            break;
      }

      return albumId;
   }

   /**
    * Compares only the scaling, scrolling, effect and brightness fields; enable flags, albums and
    * intervals are covered by differsInSchedule instead. shuffleEnabled is checked by neither
    * method, so a change to it alone makes both return false.
    */
   public final boolean differsInRender(ScheduleSettings other) {
      boolean differs;
      // Scaling types are compared by identity, and effects through areEqual.
      if (this.homeScalingType != other.homeScalingType
         || this.lockScalingType != other.lockScalingType
         || this.homeScrollingEnabled != other.homeScrollingEnabled
         || !ObjectsUtils.areEqual(this.homeEffects, other.homeEffects)
         || !ObjectsUtils.areEqual(this.lockEffects, other.lockEffects)
         || !ObjectsUtils.areEqual(this.liveEffects, other.liveEffects)
         || this.liveScalingType != other.liveScalingType
         || this.adaptiveBrightness != other.adaptiveBrightness) {
         differs = true;
      } else {
         differs = false;
      }

      return differs;
   }

   public final boolean isEnabledFor(ScreenMode screen) {
      switch (screen.ordinal()) {
         // At least one of home and lock must be enabled, and each enabled screen needs an album.
         // For example, home on with an album but lock on without one gives false.
         case 0: {
            boolean lock = this.lockEnabled;
            boolean home = this.homeEnabled;
            return (home || lock) && (!home || this.homeAlbumId != null) && (!lock || this.lockAlbumId != null);
         }
         // Ordinal 1 depends only on whether a live album is set.
         case 1:
            return this.liveAlbumId != null;
         default:
            Failures.unreachable();
            return false;
      }
   }

   @Override
   public final boolean equals(Object other) {
      // Checks all nineteen fields in declaration order: booleans, ints and scaling types by value
      // or identity, album ids and effects through areEqual.
      if (this == other) {
         return true;
      } else if (!(other instanceof ScheduleSettings)) {
         return false;
      } else {
         ScheduleSettings settings = (ScheduleSettings)other;
         if (this.enableChanger != settings.enableChanger) {
            return false;
         } else if (this.separateSchedules != settings.separateSchedules) {
            return false;
         } else if (this.shuffleEnabled != settings.shuffleEnabled) {
            return false;
         } else if (this.homeEnabled != settings.homeEnabled) {
            return false;
         } else if (this.lockEnabled != settings.lockEnabled) {
            return false;
         } else if (!ObjectsUtils.areEqual(this.homeAlbumId, settings.homeAlbumId)) {
            return false;
         } else if (!ObjectsUtils.areEqual(this.lockAlbumId, settings.lockAlbumId)) {
            return false;
         } else if (this.homeIntervalMinutes != settings.homeIntervalMinutes) {
            return false;
         } else if (this.lockIntervalMinutes != settings.lockIntervalMinutes) {
            return false;
         } else if (this.liveIntervalMinutes != settings.liveIntervalMinutes) {
            return false;
         } else if (this.homeScalingType != settings.homeScalingType) {
            return false;
         } else if (this.lockScalingType != settings.lockScalingType) {
            return false;
         } else if (this.homeScrollingEnabled != settings.homeScrollingEnabled) {
            return false;
         } else if (!ObjectsUtils.areEqual(this.homeEffects, settings.homeEffects)) {
            return false;
         } else if (!ObjectsUtils.areEqual(this.lockEffects, settings.lockEffects)) {
            return false;
         } else if (!ObjectsUtils.areEqual(this.liveAlbumId, settings.liveAlbumId)) {
            return false;
         } else if (this.liveScalingType != settings.liveScalingType) {
            return false;
         } else if (!ObjectsUtils.areEqual(this.liveEffects, settings.liveEffects)) {
            return false;
         } else {
            return this.adaptiveBrightness == settings.adaptiveBrightness;
         }
      }
   }

   public final boolean differsInSchedule(ScheduleSettings other) {
      boolean differs;
      // Covers the master switch, all three album ids, both enable flags, all three intervals and
      // separateSchedules; display fields are left to differsInRender.
      if (this.enableChanger != other.enableChanger
         || !ObjectsUtils.areEqual(this.homeAlbumId, other.homeAlbumId)
         || !ObjectsUtils.areEqual(this.lockAlbumId, other.lockAlbumId)
         || !ObjectsUtils.areEqual(this.liveAlbumId, other.liveAlbumId)
         || this.homeEnabled != other.homeEnabled
         || this.lockEnabled != other.lockEnabled
         || this.homeIntervalMinutes != other.homeIntervalMinutes
         || this.lockIntervalMinutes != other.lockIntervalMinutes
         || this.separateSchedules != other.separateSchedules
         || this.liveIntervalMinutes != other.liveIntervalMinutes) {
         differs = true;
      } else {
         differs = false;
      }

      return differs;
   }

   public final int getIntervalMinutes(ScreenType target) {
      int minutes;
      switch (target.ordinal()) {
         // Ordinals 0 and 2 read the home interval and ordinal 3 reads the live interval, matching
         // how getAlbumId maps ordinals to albums.
         case 0:
         case 2:
            minutes = this.homeIntervalMinutes;
            break;
         case 1:
            // The lock screen has its own interval only when both screens run separate schedules.
            if (!this.homeEnabled || !this.lockEnabled || !this.separateSchedules) {
               minutes = this.homeIntervalMinutes;
               break;
            }

            // This is reached only with both screens enabled and separate schedules. For example,
            // home 60 and lock 15 give 15 here, while the same values with separateSchedules false
            // give 60.
            minutes = this.lockIntervalMinutes;
            break;
         case 3:
            minutes = this.liveIntervalMinutes;
            break;
         default:
            Failures.unreachable();
            minutes = 0;
            break;
      }

      return minutes;
   }

   public final boolean isActiveFor(ScreenMode screen) {
      boolean active;
      // enableChanger is tested first, so isEnabledFor is not evaluated when the master switch is
      // off.
      if (this.enableChanger && this.isEnabledFor(screen)) {
         active = true;
      } else {
         active = false;
      }

      return active;
   }

   @Override
   public final int hashCode() {
      // Fields are folded in the same order equals checks them, with multiplier 31.
      int hash = HashHelper.addBoolean(HashHelper.addBoolean(HashHelper.addBoolean(HashHelper.addBoolean(Boolean.hashCode(this.enableChanger) * 31, 31, this.separateSchedules), 31, this.shuffleEnabled), 31, this.homeEnabled), 31, this.lockEnabled);
      String homeAlbumId = this.homeAlbumId;
      // Null album ids add 0, but scaling types and effects are dereferenced directly and must be
      // non-null.
      hash = (hash + (homeAlbumId == null ? 0 : homeAlbumId.hashCode())) * 31;
      String lockAlbumId = this.lockAlbumId;
      hash = (hash + (lockAlbumId == null ? 0 : lockAlbumId.hashCode())) * 31;
      hash = HashHelper.addInt(this.homeIntervalMinutes, hash, 31);
      hash = HashHelper.addInt(this.lockIntervalMinutes, hash, 31);
      hash = HashHelper.addInt(this.liveIntervalMinutes, hash, 31);
      hash = (this.homeScalingType.hashCode() + hash) * 31;
      // lockScalingType and homeScrollingEnabled are folded in one step.
      hash = HashHelper.addBoolean((this.lockScalingType.hashCode() + hash) * 31, 31, this.homeScrollingEnabled);
      hash = (this.homeEffects.hashCode() + hash) * 31;
      hash = (this.lockEffects.hashCode() + hash) * 31;
      String liveAlbumId = this.liveAlbumId;
      hash = (hash + (liveAlbumId != null ? liveAlbumId.hashCode() : 0)) * 31;
      hash = (this.liveScalingType.hashCode() + hash) * 31;
      hash = (this.liveEffects.hashCode() + hash) * 31;
      return Boolean.hashCode(this.adaptiveBrightness) + hash;
   }

   @Override
   public final String toString() {
      // Lists every field as name=value in declaration order; a null album id prints as null.
      return "ScheduleSettings(enableChanger="
         + this.enableChanger
         + ", separateSchedules="
         + this.separateSchedules
         + ", shuffleEnabled="
         + this.shuffleEnabled
         + ", homeEnabled="
         + this.homeEnabled
         + ", lockEnabled="
         + this.lockEnabled
         + ", homeAlbumId="
         + this.homeAlbumId
         + ", lockAlbumId="
         + this.lockAlbumId
         + ", homeIntervalMinutes="
         + this.homeIntervalMinutes
         + ", lockIntervalMinutes="
         + this.lockIntervalMinutes
         + ", liveIntervalMinutes="
         + this.liveIntervalMinutes
         + ", homeScalingType="
         + this.homeScalingType
         + ", lockScalingType="
         + this.lockScalingType
         + ", homeScrollingEnabled="
         + this.homeScrollingEnabled
         + ", homeEffects="
         + this.homeEffects
         + ", lockEffects="
         + this.lockEffects
         + ", liveAlbumId="
         + this.liveAlbumId
         + ", liveScalingType="
         + this.liveScalingType
         + ", liveEffects="
         + this.liveEffects
         + ", adaptiveBrightness="
         + this.adaptiveBrightness
         + ")";
   }

   /**
    * Defaults are changer and all screens off, no albums, 60-minute intervals, FILL scaling, a
    * separate EffectSettings per screen and no adaptive brightness. With these values, isActiveFor
    * is false for every mode.
    */
   public ScheduleSettings() {
      this(false, false, false, false, false, null, null, 60, 60, 60, ScaleMode.FILL, ScaleMode.FILL, false, new EffectSettings(), new EffectSettings(), null, ScaleMode.FILL, new EffectSettings(), false);
   }
}
