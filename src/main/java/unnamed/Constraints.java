/*
 * Immutable value describing what a piece of work requires: a network type and request, charging,
 * device idle, battery and storage state, and content-URI triggers with two delay values. NONE is
 * the no-requirement instance built by the no-argument constructor, and the copy constructor takes
 * every field from another instance. equals, hashCode and toString read the same fields, except
 * that toString leaves out the network request, so equal instances hash alike and can be compared
 * or used as keys.
 */
package unnamed;

import android.net.NetworkRequest;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Constraints {
    /**
     * Shared default built by the no-argument constructor: null request, NOT_REQUIRED network,
     * every flag false, both delays -1 and an empty trigger set.
     */
    public static final Constraints NONE = new Constraints();
    public final NetworkRequestHolder networkRequest;
    public final NetworkType requiredNetworkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    /**
     * Set to -1 by the no-argument constructor, as is the max delay below.
     */
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    public final Set contentUriTriggers;

    /**
     * Copies references, so this instance shares the same request holder and trigger set with
     * other rather than duplicating them.
     */
    public Constraints(Constraints other) {
        networkRequest = other.networkRequest;
        requiredNetworkType = other.requiredNetworkType;
        requiresCharging = other.requiresCharging;
        requiresDeviceIdle = other.requiresDeviceIdle;
        requiresBatteryNotLow = other.requiresBatteryNotLow;
        requiresStorageNotLow = other.requiresStorageNotLow;
        contentUriTriggers = other.contentUriTriggers;
        contentTriggerUpdateDelayMillis = other.contentTriggerUpdateDelayMillis;
        contentTriggerMaxDelayMillis = other.contentTriggerMaxDelayMillis;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Needs the exact Constraints class; null or any other type is unequal.
        if (o == null || Constraints.class != o.getClass()) {
            return false;
        }

        Constraints constraints = (Constraints) o;

        if (requiresCharging != constraints.requiresCharging || requiresDeviceIdle != constraints.requiresDeviceIdle || requiresBatteryNotLow != constraints.requiresBatteryNotLow || requiresStorageNotLow != constraints.requiresStorageNotLow || contentTriggerUpdateDelayMillis != constraints.contentTriggerUpdateDelayMillis || contentTriggerMaxDelayMillis != constraints.contentTriggerMaxDelayMillis) {
            return false;
        }

        // Compares the wrapped NetworkRequest objects, not the holder objects, so two distinct
        // holders with equal requests still match.
        if (!ObjectsUtils.equal(networkRequest.request, constraints.networkRequest.request)) {
            return false;
        }

        // Set.equals ignores element order, so two trigger sets with the same URIs in different
        // order are equal.
        return requiredNetworkType == constraints.requiredNetworkType && contentUriTriggers.equals(constraints.contentUriTriggers);
    }

    @Override
    public final int hashCode() {
        // Folds the network type and the four flags with multiplier 31, each flag as 1 or 0; for
        // example, with only requiresCharging true this is ((((h*31+1)*31+0)*31+0)*31+0)*31, where
        // h is the network type's hash.
        int flagsHash = ((((this.requiredNetworkType.hashCode() * 31 + (requiresCharging ? 1 : 0)) * 31 + (requiresDeviceIdle ? 1 : 0)) * 31 + (requiresBatteryNotLow ? 1 : 0)) * 31 + (requiresStorageNotLow ? 1 : 0)) * 31;
        long updateDelay = this.contentTriggerUpdateDelayMillis;
        long maxDelay = this.contentTriggerMaxDelayMillis;
        // Each long delay is reduced to an int by xoring its high and low halves, as Long.hashCode
        // does, before the trigger set is mixed in.
        int result = (this.contentUriTriggers.hashCode() + ((flagsHash + (int) (updateDelay ^ updateDelay >>> 32)) * 31 + (int) (maxDelay ^ maxDelay >>> 32)) * 31) * 31;
        NetworkRequest request = networkRequest.request;
        // A null request, as in the no-argument constructor, adds 0.
        return result + (request != null ? request.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Constraints{requiredNetworkType=" + this.requiredNetworkType + ", requiresCharging=" + this.requiresCharging + ", requiresDeviceIdle=" + this.requiresDeviceIdle + ", requiresBatteryNotLow=" + this.requiresBatteryNotLow + ", requiresStorageNotLow=" + this.requiresStorageNotLow + ", contentTriggerUpdateDelayMillis=" + this.contentTriggerUpdateDelayMillis + ", contentTriggerMaxDelayMillis=" + this.contentTriggerMaxDelayMillis + ", contentUriTriggers=" + this.contentUriTriggers + ", }";
    }

    /**
     * Keeps the given trigger set as passed, without copying it.
     */
    public Constraints(NetworkRequestHolder networkRequest, NetworkType requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, LinkedHashSet contentUriTriggers) {
        this.networkRequest = networkRequest;
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }

    public Constraints() {
        this.networkRequest = new NetworkRequestHolder(null);
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.requiresCharging = false;
        this.requiresDeviceIdle = false;
        this.requiresBatteryNotLow = false;
        this.requiresStorageNotLow = false;
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = SetUtils.EmptySet;
    }
}
