package org.vz;

/**
 * The errors the chat layer reports to the app, one per Smack failure it maps. They are
 * unchecked, so callers catch only the ones they handle.
 */
public class VZTChatInstanceExceptions {

    /**
     * None of these exceptions carries a message or cause, so the type alone tells the caller what
     * failed.
     */
    public static class VZTConnectionNotFound extends RuntimeException {
    }

    public static class VZTErrorResponseException extends RuntimeException {
    }

    public static class VZTInterruptedException extends RuntimeException {
    }

    public static class VZTNoResponseException extends RuntimeException {
    }

    public static class VZTNotLoggedInException extends RuntimeException {
    }

    public static class VZTInvalidUsernameAndPassword extends RuntimeException {
    }

    public static class VZTServerNotFound extends RuntimeException {
    }

    public static class VZTSocketException extends RuntimeException {
    }

    public static class VZTStartTimeException extends RuntimeException {
    }

    public static class VZTAlreadyLoggedInException extends RuntimeException {
    }
}
