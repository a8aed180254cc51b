/*
 * Tagged level check for Crashlytics messages, with a shared default instance under the tag
 * "FirebaseCrashlytics". Each single-argument method forwards to its two-argument form with a null
 * throwable, and each two-argument form evaluates isLoggable for its own android.util.Log level.
 */
package crashlytics;

import android.util.Log;

public class Logger {

  static final Logger DEFAULT = new Logger("FirebaseCrashlytics");

  private final String tag;
  private int level;

  public Logger(String tag) {
    level = Log.INFO;
    this.tag = tag;
  }

  private boolean isLoggable(int level) {
    // A level passes when it is at or above the configured minimum (INFO by default) or when the
    // platform reports the tag loggable at that level; DEBUG (3) is below INFO (4), so it passes
    // only through Log.isLoggable.
    return this.level <= level || Log.isLoggable(tag, level);
  }

  public static Logger getInstance() {
    return DEFAULT;
  }
  public void debug(String msg) {
    debug(msg, null);
  }

  public void debug(String msg, Throwable throwable) {
    isLoggable(Log.DEBUG);
  }

  public void error(String msg) {
    error(msg, null);
  }

  public void error(String msg, Throwable throwable) {
    isLoggable(Log.ERROR);
  }

  public void info(String msg) {
    info(msg, null);
  }

  public void info(String msg, Throwable throwable) {
    isLoggable(Log.INFO);
  }

  public void verbose(String msg) {
    verbose(msg, null);
  }

  public void verbose(String msg, Throwable throwable) {
    isLoggable(Log.VERBOSE);
  }

  public void warn(String msg) {
    warn(msg, null);
  }

  public void warn(String msg, Throwable throwable) {
    isLoggable(Log.WARN);
  }
}
