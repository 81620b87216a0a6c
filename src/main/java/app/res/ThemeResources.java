package app.res;

public abstract class ThemeResources {

    /** Style resource id. */
    public static final int themeResId;

    static {
        // Set once when the class loads; nothing else can assign it afterwards.
        themeResId = 2132083852;
    }
}
