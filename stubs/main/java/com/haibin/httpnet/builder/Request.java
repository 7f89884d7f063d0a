/*
 * Stand-in for httpnet's request builder (com.haibin.httpnet, not served): a GET of a url with a
 * timeout in milliseconds.
 */
package com.haibin.httpnet.builder;

public class Request {
    private final String url;
    private final int timeout;

    private Request(Builder builder) {
        url = builder.url;
        timeout = builder.timeout;
    }

    public String url() {
        return url;
    }

    /** Milliseconds; 0 keeps the client's default. */
    public int timeout() {
        return timeout;
    }

    public static class Builder {
        private String url;
        private int timeout;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
