package app.message;

import app.serialization.MessageEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Payload2 {

  /**
   * The tag values number the fields. Keep each tag unique and unchanged when editing getters.
   */
  @app.encoding.FieldTag(tag = 1)
  public Origin getOrigin() {
    return origin;
  }

  /** Default instance */
  private static final Payload2 defaultInstance =
      new Builder().build();

  private final Origin origin;

  @app.encoding.FieldTag(tag = 2)
  public List<Entry> getEntries() {
    return entries;
  }

  private final List<Entry> entries;

  @app.encoding.FieldTag(tag = 3)
  public Meta getMeta() {
    return meta;
  }

  private final Meta meta;

  @app.encoding.FieldTag(tag = 4)
  public String getLabel() {
    return label;
  }

  private final String label;

  /**
   * Package-private: instances outside this package come from Builder.
   */
  Payload2(Origin origin, List<Entry> entries, Meta meta, String label) {
    this.origin = origin;
    this.entries = entries;
    this.meta = meta;
    this.label = label;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private Origin origin;
    private List<Entry> entries;
    private Meta meta;
    private String label;

    /**
     * A fresh builder gives null origin and meta, an empty entry list and an empty label.
     */
    Builder() {
      origin = null;
      entries = new ArrayList<Entry>();
      meta = null;
      label = "";
    }

    public Builder setOrigin(Origin origin) {
      this.origin = origin;
      return this;
    }

    public Builder addEntry(Entry entry) {
      this.entries.add(entry);
      return this;
    }

    public Builder setMeta(Meta meta) {
      this.meta = meta;
      return this;
    }

    public Builder setLabel(String label) {
      this.label = label;
      return this;
    }

    public Payload2 build() {
      // The read-only wrapper is a view of the builder's list, so later addEntry calls on the same
      // builder also show up in payloads already built.
      return new Payload2(origin, Collections.unmodifiableList(entries), meta, label);
    }
  }

  public byte[] toByteArray() {
    return MessageEncoder.encode(this);
  }
}
