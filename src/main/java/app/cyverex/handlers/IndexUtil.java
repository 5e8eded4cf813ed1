package app.cyverex.handlers;

public abstract class IndexUtil {
    // converts a 1-based edit type to a 0-based index
    public static int toIndex(int type) {
        if (type == 0) {
            throw null;
        }
        return type - 1;
    }
}
