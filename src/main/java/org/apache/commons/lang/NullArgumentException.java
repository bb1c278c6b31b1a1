package org.apache.commons.lang;

/**
 * Signals that a null value has been passed for a method argument that does not accept null values.
 *
 */
public class NullArgumentException extends IllegalArgumentException {
  private static final long serialVersionUID = 1174360235354917591L;

  public NullArgumentException(String argName) {
    // A null name yields "Argument must not be null.".
    super(new StringBuilder(argName == null ? "Argument" : argName).append(" must not be null.").toString());
  }
}
