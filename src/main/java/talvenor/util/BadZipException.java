package talvenor.util;

/** Thrown when a submitted zip file cannot be read. */
public class BadZipException extends Exception {
}
