/*
 * Immutable message grouping a TimeWindow origin, a list of LogSourceMetrics entries,
 * GlobalMetrics meta and a string label, tagged 1 to 4 for proto encoding. Builder collects
 * entries one at a time, and toByteArray passes the finished object to MessageEncoder.
 */
package app.message;

import app.serialization.MessageEncoder;

import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Payload2 {

  @com.google.firebase.encoders.proto.Protobuf(tag = 1)
  public TimeWindow getOrigin() {
    return origin;
  }

  /** Default instance */
  private static final Payload2 defaultInstance =
      new Builder().build();

  private final TimeWindow origin;

  @com.google.firebase.encoders.proto.Protobuf(tag = 2)
  public List<LogSourceMetrics> getEntries() {
    return entries;
  }

  private final List<LogSourceMetrics> entries;

  @com.google.firebase.encoders.proto.Protobuf(tag = 3)
  public GlobalMetrics getMeta() {
    return meta;
  }

  private final GlobalMetrics meta;

  @com.google.firebase.encoders.proto.Protobuf(tag = 4)
  public String getLabel() {
    return label;
  }

  private final String label;

  Payload2(TimeWindow origin, List<LogSourceMetrics> entries, GlobalMetrics meta, String label) {
    this.origin = origin;
    this.entries = entries;
    this.meta = meta;
    this.label = label;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private TimeWindow origin;
    private List<LogSourceMetrics> entries;
    private GlobalMetrics meta;
    private String label;

    /**
     * origin and meta stay null unless set, while label starts empty and entries starts as an
     * empty list, so build succeeds even with no setter called.
     */
    Builder() {
      origin = null;
      entries = new ArrayList<LogSourceMetrics>();
      meta = null;
      label = "";
    }

    public Builder setOrigin(TimeWindow origin) {
      this.origin = origin;
      return this;
    }

    /**
     * Entries keep their insertion order, and adding the same object twice stores it twice.
     */
    public Builder addEntry(LogSourceMetrics entry) {
      this.entries.add(entry);
      return this;
    }

    public Builder setMeta(GlobalMetrics meta) {
      this.meta = meta;
      return this;
    }

    public Builder setLabel(String label) {
      this.label = label;
      return this;
    }

    public Payload2 build() {
      // The list is wrapped, not copied. A built Payload2 rejects changes made through getEntries,
      // but later addEntry calls on this same builder still appear in every Payload2 already built
      // from it.
      return new Payload2(origin, Collections.unmodifiableList(entries), meta, label);
    }
  }

  public byte[] toByteArray() {
    // Encoding is left entirely to MessageEncoder.encode, which receives this whole object and
    // returns the bytes.
    return MessageEncoder.encode(this);
  }
}
