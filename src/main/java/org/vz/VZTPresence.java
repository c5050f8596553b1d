package org.vz;

import java.util.Locale;

/**
 * Presence type and mode of a contact, named as Smack names them so that a Smack value maps over
 * by its string form; busy is the app's own extra mode.
 */
public class VZTPresence {

    public enum Type {
        available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error, probe;

        /**
         * A null string gives available, as in Smack.
         */
        public static Type fromString(String string) {
            if (string == null) {
                return available;
            }
            // Lower-cased with Locale.US, so "AVAILABLE" gives available on any device locale. An
            // unknown name throws an IllegalArgumentException.
            return Type.valueOf(string.toLowerCase(Locale.US));
        }
    }

    public enum Mode {
        chat, available, away, xa, dnd, busy;

        /**
         * A null string gives available, as in Smack.
         */
        public static Mode fromString(String string) {
            if (string == null) {
                return available;
            }
            // Smack has no busy mode, so a mapped Smack value never gives busy. An unknown name
            // throws.
            return Mode.valueOf(string.toLowerCase(Locale.US));
        }
    }
}
