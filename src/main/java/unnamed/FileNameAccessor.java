package unnamed;

import kotlin.jvm.internal.PropertyReference1Impl;

/**
 * Reflection-style accessor for Wallpaper.fileName, with its JVM getter signature: the sort's file-name key.
 */
public final class FileNameAccessor extends PropertyReference1Impl {
    public static final FileNameAccessor FILE_NAME = new FileNameAccessor(Wallpaper.class, "fileName", "getFileName()Ljava/lang/String;", 0);

    @Override
    public final Object get(Object obj) {
        return ((Wallpaper) obj).fileName;
    }

    public FileNameAccessor(Class cls, String str, String str2, int i) {
        super(cls, str, str2, i);
    }
}
