/*
 * Owns a t91 built from itself and true, plus a t callback also bound to itself; h exposes the
 * t91. One shared instance is created at class load. Both flags start true.
 */
package unnamed;

import android.os.Handler;

public final class SnapshotHost implements q91
{
    public static final SnapshotHost sharedInstance;
    public final t91 snapshotState;
    public final t callback;
    public Handler handler;
    public boolean isActive;
    public boolean isVisible;
    public int firstValue;
    public int secondValue;
    
    static {
        sharedInstance = new SnapshotHost();
    }
    
    public SnapshotHost() {
        this.isActive = true;
        this.isVisible = true;
        this.snapshotState = new t91(this, true);
        this.callback = new t(this, (byte)11);
    }
    
    @Override
    public final t91 h() {
        return this.snapshotState;
    }
}
