// Stand-in for EasyHttp (com.hjq.http), which no registry serves: only the members this project calls.
package com.hjq.http.config;

public interface IRequestServer {
    String getHost();
}
