/*
 * Parcelable holder for an IntentSender, an Intent and two ints. They are written and read in a
 * fixed order: sender, intent, requestCode, flags. The Parcel constructor must mirror
 * writeToParcel exactly, or values land in the wrong fields. CREATOR, built from k2, is what the
 * Android framework uses to rebuild instances.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentParcel implements Parcelable {
    public static final Parcelable.Creator<PendingIntentParcel> CREATOR;
    public final IntentSender sender;
    public final Intent intent;
    public final int requestCode;
    public final int flags;
    
    static {
        CREATOR = (Parcelable.Creator)new k2((byte)2);
    }
    
    public PendingIntentParcel(Parcel parcel) {
        final Parcelable parcelable = parcel.readParcelable((ClassLoader)IntentSender.class.getClassLoader());
        // getClass() throws NullPointerException when the parcel held null for the sender; the
        // intent is read without such a check.
        parcelable.getClass();
        final IntentSender sender = (IntentSender)parcelable;
        final Intent intent = (Intent)parcel.readParcelable((ClassLoader)Intent.class.getClassLoader());
        final int requestCodeValue = parcel.readInt();
        final int flagsValue = parcel.readInt();
        this.sender = sender;
        this.intent = intent;
        this.requestCode = requestCodeValue;
        this.flags = flagsValue;
    }
    
    @Override
    public final int describeContents() {
        // 0 means no special objects, such as file descriptors, are flagged.
        return 0;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int parcelFlags) {
        // Throws NullPointerException on a null parcel before anything is written.
        parcel.getClass();
        parcel.writeParcelable((Parcelable)this.sender, parcelFlags);
        parcel.writeParcelable((Parcelable)this.intent, parcelFlags);
        parcel.writeInt(this.requestCode);
        parcel.writeInt(this.flags);
    }
}
