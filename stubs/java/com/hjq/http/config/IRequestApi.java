// Stand-in for EasyHttp (com.hjq.http), which no registry serves: only the members this project calls.
package com.hjq.http.config;

public interface IRequestApi {
    /** Path appended to the server host; the object's fields are the form parameters. */
    String getApi();
}
