package app.di;

/**
 * Abstract integer codec with a validity check and a seed source; three shared singleton
 * strategies are created when the class initializes.
 */
public abstract class CodecStrategy {
    public abstract int encode(int n);

    public abstract int decode(int i);

    public abstract boolean isValid(int i);

    public abstract int defaultSeed();

    public static final CodecStrategy NONE_STRATEGY = new NoneCodec();
    public static final CodecStrategy DEFAULT_STRATEGY = new DefaultCodec();
    public static final CodecStrategy LEGACY_STRATEGY = new LegacyCodec();
}
