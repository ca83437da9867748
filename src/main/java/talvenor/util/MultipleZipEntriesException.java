package talvenor.util;

/** Thrown when a submitted zip file holds more than one entry. */
public class MultipleZipEntriesException extends Exception {
}
