package unnamed;

/**
 * Reflection-style accessor for WallpaperRequest.fileName, with its JVM getter signature.
 */
public final class FileNameAccessor extends PropertyReference {
    public static final FileNameAccessor FILE_NAME = new FileNameAccessor(WallpaperRequest.class, "fileName", "getFileName()Ljava/lang/String;", 0);

    @Override
    public final Object get(Object obj) {
        return ((WallpaperRequest) obj).fileName;
    }

    public FileNameAccessor(Class cls, String str, String str2, int i) {
        super(cls, str, str2, i);
    }
}
