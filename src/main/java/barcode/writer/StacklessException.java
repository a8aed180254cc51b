/*
 * Base for exceptions that never record a stack trace, because fillInStackTrace is overridden to
 * capture nothing and return null.
 */
package barcode.writer;

public abstract class StacklessException extends Exception {
  protected static final boolean IN_TEST_RUN = System.getProperty("surefire.test.class.path") != null;
  protected static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

  StacklessException() {
  }

  @Override
  public final synchronized Throwable fillInStackTrace() {
    return null;
  }
}
