package barcode.writer;

public final class PreallocatedException extends StacklessException {

  private static final PreallocatedException INSTANCE = new PreallocatedException();
  static {
    // Set once at class load: the shared instance is thrown repeatedly, so it carries no stack
    // trace.
    INSTANCE.setStackTrace(EMPTY_STACK_TRACE);
  }

  private PreallocatedException() {
  }

  // Test runs get a fresh instance; otherwise the shared one is reused.
  public static PreallocatedException getInstance() {
    return IN_TEST_RUN ? new PreallocatedException() : INSTANCE;
  }
}
