package app.cyverex.handlers;

public abstract class IndexUtil {
    // converts a 1-based edit type to a 0-based index
    public static int toIndex(int activeState) {
        if (activeState == 0) {
            throw null;
        }
        return activeState - 1;
    }
}
