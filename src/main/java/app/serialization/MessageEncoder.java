/*
 * Encodes a Payload2 to protobuf bytes with the Firebase encoders library: origin, entries, meta
 * and label go under field tags 1 to 4. The nested types rely on the encoders registered by
 * AutoProtoEncoderDoNotUseEncoder.CONFIG, and the single encoder is built once during static
 * initialisation and reused by every encode call.
 */
package app.serialization;

import com.google.android.datatransport.runtime.AutoProtoEncoderDoNotUseEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import app.message.Payload2;

/**
 * Protobuf bytes of a Payload2, with the tags of its getters; the nested messages use the
 * transport library's own encoders.
 */
public final class MessageEncoder {
  private static final FieldDescriptor ORIGIN = field("origin", 1);
  private static final FieldDescriptor ENTRIES = field("entries", 2);
  private static final FieldDescriptor META = field("meta", 3);
  private static final FieldDescriptor LABEL = field("label", 4);

  /**
   * configureWith brings in the transport encoders, and the Payload2 encoder is registered
   * alongside them in the same builder.
   */
  private static final ProtobufEncoder ENCODER = ProtobufEncoder.builder()
      .configureWith(AutoProtoEncoderDoNotUseEncoder.CONFIG)
      .registerEncoder(Payload2.class, (ObjectEncoder<Payload2>) (payload, context) -> {
        context.add(ORIGIN, payload.getOrigin());
        context.add(ENTRIES, payload.getEntries());
        context.add(META, payload.getMeta());
        context.add(LABEL, payload.getLabel());
      })
      .build();

  /**
   * Each descriptor carries its protobuf tag as an AtProtobuf property; changing a tag changes the
   * wire format any reader must expect.
   */
  private static FieldDescriptor field(String name, int tag) {
    return FieldDescriptor.builder(name).withProperty(AtProtobuf.builder().tag(tag).build()).build();
  }

  public static byte[] encode(Payload2 payload) {
    return ENCODER.encode(payload);
  }
}
