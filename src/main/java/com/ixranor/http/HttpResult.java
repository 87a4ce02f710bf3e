/*
 * Holds a request's status code, a second int code and the body text, each starting at zero or
 * unset.
 */
package com.ixranor.http;

public final class HttpResult {

  private int statusCode = 0;
  private String content = null;
  private int code = 0;

  public final int getStatusCode() {
    return statusCode;
  }

  public final void setCode(int code) {
    this.code = code;
  }

  public final void setContent(String content) {
    this.content = content;
  }

  /**
   * Unset or null content reads as an empty string.
   */
  public final String getContent() {
    return content == null ? "" : content;
  }

  public final void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }
}
