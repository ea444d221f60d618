package app.webview;

/**
 * An event sent over {@link EventBusUtil}; the code says what happened.
 */
public class EventMessage {

    /**
     * Codes are bare ints shared by sender and receivers, which compare them directly.
     */
    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
