/*
 * Maps each HTTP/2 error name to its numeric wire code and back: each constant stores its code,
 * and the one shared Companion instance looks up a constant by number, giving null when no
 * constant carries that number.
 */
package http2;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Http2ErrorCode {
    NO_ERROR(0),
    PROTOCOL_ERROR(1),
    INTERNAL_ERROR(2),
    FLOW_CONTROL_ERROR(3),
    SETTINGS_TIMEOUT(4),
    STREAM_CLOSED(5),
    FRAME_SIZE_ERROR(6),
    REFUSED_STREAM(7),
    CANCEL(8),
    COMPRESSION_ERROR(9),
    CONNECT_ERROR(10),
    ENHANCE_YOUR_CALM(11),
    INADEQUATE_SECURITY(12),
    HTTP_1_1_REQUIRED(13);
    
    public static final Companion Companion = new Companion(null);
    private final int code;

    private Http2ErrorCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored and the call goes to the private constructor; the static
         * Companion field is built through this constructor with null.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        @Nullable
        public final Http2ErrorCode fromCode(int code) {
            Http2ErrorCode errorCode;
            // Scans all constants in declaration order and stops at the first match, e.g.
            // fromCode(7) returns REFUSED_STREAM, while fromCode(14) or fromCode(-1) runs past the
            // end and returns null.
            Http2ErrorCode[] values = Http2ErrorCode.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    errorCode = null;
                    break;
                }
                errorCode = values[i];
                if (errorCode.getCode() == code) {
                    break;
                }
                i++;
            }
            return errorCode;
        }
    }
}
