// Stand-in for the X5 web view SDK (com.tencent.smtt), which Maven Central does not serve: the
// answer to an HTTP authentication request, handed on to the system web view's handler.
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    boolean useHttpAuthUsernamePassword();

    void proceed(String username, String password);

    void cancel();
}
