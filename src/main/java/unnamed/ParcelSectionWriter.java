/*
 * Reads and writes a Parcel as a run of sections between start and end, each headed by a length
 * int and an id int. beginSection writes headers and back-fills the previous section's length.
 * skipToId walks headers from position to reach a section. createChild opens a nested writer at
 * the parcel's current position that shares the three caches.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelSectionWriter extends SectionedParcel {

  public final Parcel parcel;
  public final SparseIntArray offsets = new SparseIntArray();
  public final int start;
  public final int end;
  public final String prefix;
  public int position;
  public int currentSection = -1;
  public int currentId = -1;

  public ParcelSectionWriter(
          Parcel parcel, int start, int end, String prefix, IndexedMap readCache, IndexedMap writeCache, IndexedMap parcelizerCache) {
    super(readCache, writeCache, parcelizerCache);
    this.parcel = parcel;
    this.start = start;
    this.end = end;
    this.position = start;
    this.prefix = prefix;
  }
  public ParcelSectionWriter(Parcel parcel) {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new IndexedMap(0), new IndexedMap(0), new IndexedMap(0));
  }

  @Override
  public final ParcelSectionWriter createChild() {
    int offset = parcel.dataPosition();
    // If no section has been skipped yet, the child may read up to this writer's end; otherwise it
    // stops at the start of the next section. Its prefix gains two spaces.
    int endPosition = position == start ? end : position;
    String newPrefix = TextJoins.concat(new StringBuilder(), prefix, "  ");
    IndexedMap readCache = this.readCache;
    IndexedMap writeCache = this.writeCache;
    IndexedMap parcelizerCache = this.parcelizerCache;

    return new ParcelSectionWriter(parcel, offset, endPosition, newPrefix, readCache, writeCache, parcelizerCache);
  }

  @Override
  public final boolean skipToId(int id) {
    // Each step reads a header at position and jumps by its length, which counts the header
    // itself. The method returns whether a section with this id was reached before end.
    while (position < end && currentId != id) {
      String idStr1 = String.valueOf(currentId);
      String idStr2 = String.valueOf(id);
      if (idStr1.compareTo(idStr2) > 0) {
        return false;
      }
      parcel.setDataPosition(position);
      int sectionSize = parcel.readInt();
      currentId = parcel.readInt();
      position += sectionSize;
    }
    return currentId == id;
  }

  @Override
  public final void beginSection(int id) {
    // Example: a section opened at offset 100 whose body ends at 120 gets 20 written at 100; the
    // length includes its own 8-byte header. Until the next beginSection call, that header holds
    // 0.
    if (currentSection >= 0) {
      // write the finished section's length into its header
      int previousSectionOffset = offsets.get(currentSection);
      int position = parcel.dataPosition();
      parcel.setDataPosition(previousSectionOffset);
      parcel.writeInt(position - previousSectionOffset);
      parcel.setDataPosition(position);
    }
    currentSection = id;
    offsets.put(id, parcel.dataPosition());
    parcel.writeInt(0);
    parcel.writeInt(id);
  }
}
