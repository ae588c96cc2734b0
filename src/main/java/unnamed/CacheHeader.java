/*
 * Holds a header of two ints and two longs and moves it to and from a file as a fixed 24-byte
 * big-endian record through DataOutputStream and DataInputStream. read and write use the same
 * field order, major, minor, createdAt, modifiedAt, so a file written by write reads back as an
 * equal header. Equality and hashing cover all four fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * Value object of two ints and two longs, stored in and read from a file.
 */
public final class CacheHeader {

    public final int major;
    public final int minor;
    public final long createdAt;
    public final long modifiedAt;

    public CacheHeader(int major, int minor, long createdAt, long modifiedAt) {
        this.major = major;
        this.minor = minor;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
    }

    /**
     * Reads only the first 24 bytes, in write's order, and ignores anything after them. A file
     * shorter than 24 bytes makes readInt or readLong throw EOFException. The stream is closed on
     * both paths.
     */
    public static CacheHeader read(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int major = in.readInt();
            int minor = in.readInt();
            long created = in.readLong();
            long modified = in.readLong();
            return new CacheHeader(major, minor, created, modified);
        }
    }

    public final void write(File file) throws IOException {
        // The result of delete is ignored. FileOutputStream without append creates or truncates
        // the file either way, so the record starts at byte 0.
        file.delete();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(major);
            out.writeInt(minor);
            out.writeLong(createdAt);
            out.writeLong(modifiedAt);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || !(obj instanceof CacheHeader)) {
            return false;
        }

        CacheHeader other = (CacheHeader) obj;
        if (this.minor != other.minor) {
            return false;
        }
        if (this.createdAt != other.createdAt) {
            return false;
        }
        if (this.major != other.major) {
            return false;
        }
        return this.modifiedAt == other.modifiedAt;
    }

    @Override
    public int hashCode() {
        // The hash order differs from the constructor order but covers the same four fields that
        // equals compares, so equal headers hash equally.
        return Objects.hash(minor, createdAt, major, modifiedAt);
    }
}
