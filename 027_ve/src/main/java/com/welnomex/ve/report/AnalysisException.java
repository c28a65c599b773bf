package com.welnomex.ve.report;

/**
 * A report's chart, PDF or data could not be made.
 */
public class AnalysisException extends Exception {

  public AnalysisException(String message) {
    super(message);
  }

  public AnalysisException(Throwable cause) {
    super(cause);
  }
}
