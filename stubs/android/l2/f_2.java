package l2;

/**
 * Stand-in for the 3-D Secure payment SDK's validate response (action code read through a()).
 */
public class f_2 {

    private final ActionCode actionCode;

    public f_2(ActionCode actionCode) {
        this.actionCode = actionCode;
    }

    public ActionCode a() {
        return actionCode;
    }
}
