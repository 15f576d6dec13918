package wb.gc.kxppl.djb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
