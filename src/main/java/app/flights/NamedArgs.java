package app.flights;

/**
 * A name together with the objects that belong to it.
 */
public final class NamedArgs extends AdditionalInfoText {
    private Object[] args;
    private String name;

    public final Object[] getArgs() {
        return args;
    }

    public final String getName() {
        return name;
    }
}
