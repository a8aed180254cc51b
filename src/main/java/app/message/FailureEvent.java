/*
 * Immutable event holding a timestamp and a failure reason, built through FailureEventBuilder and
 * encoded by Firebase proto encoding using the getter tags. Unset builder fields fall back to 0
 * and REASON_UNKNOWN.
 */
package app.message;

import com.google.firebase.encoders.proto.ProtoEnum;

public final class FailureEvent {

  @com.google.firebase.encoders.proto.Protobuf(tag = 1)
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * The reason is written under tag 3, and this class uses no tag 2. Changing either tag number
   * changes the encoded output.
   */
  @com.google.firebase.encoders.proto.Protobuf(tag = 3)
  public FailureReason getReason() {
    return reason;
  }

  /** Default instance */
  private static final FailureEvent defaultInstance =
      new FailureEventBuilder().build();

  private final long timestamp;
  private final FailureReason reason;

  /**
   * The constructor is package-private, so code outside app.message gets instances only through
   * the builder.
   */
  FailureEvent(long timestamp, FailureReason reason) {
    this.timestamp = timestamp;
    this.reason = reason;
  }

  public static FailureEventBuilder newBuilder() {
    return new FailureEventBuilder();
  }

  public static final class FailureEventBuilder {
    private long timestamp;
    private FailureReason reason;

    /**
     * reason starts as REASON_UNKNOWN rather than null, so an event built without setReason
     * reports reason number 0.
     */
    FailureEventBuilder() {
      timestamp = 0L;
      reason = FailureReason.REASON_UNKNOWN;
    }

    public FailureEventBuilder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public FailureEventBuilder setReason(FailureReason reason) {
      this.reason = reason;
      return this;
    }

    public FailureEvent build() {
      return new FailureEvent(timestamp, reason);
    }
  }

  /**
   * Each constant carries an explicit code, so reordering constants leaves getNumber unchanged,
   * while editing a number changes the value reported for that reason.
   */
  public enum FailureReason implements ProtoEnum {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    private final int code;

    FailureReason(int code) {
      this.code = code;
    }

    /**
     * Returns the explicit code given to each constant, for example CACHE_FULL gives 2, and not
     * its ordinal.
     */
    @Override public int getNumber() {
      return code;
    }
  }  
}
