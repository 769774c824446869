package common;

/** A list entry that tells its kind: 2 is a ringtone. */
public interface Typed {
    int typeId();
}
