package com.obrofen.networklibrary.entity;

/**
 * A server reply: the HTTP status code, the body text, and the URL exactly as it was passed to
 * post, so a shared callback can tell its requests apart.
 */
public class ResponseEntity {
    private final int code;
    private final String response;
    private final String url;

    public ResponseEntity(int code, String response, String url) {
        this.code = code;
        this.response = response;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ResponseEntity{code=" + code + ", url=" + url + ", response=" + response + "}";
    }
}
