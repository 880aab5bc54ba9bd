package com.obrofen.networklibrary.entity;

import java.util.Map;

/**
 * What a POST sends: the form fields and the extra request headers.
 */
public class RequestEntity {
    private Map<String, String> formRequestBody;
    private Map<String, String> headers;

    public Map<String, String> getFormRequestBody() {
        return formRequestBody;
    }

    public void setFormRequestBody(Map<String, String> formRequestBody) {
        this.formRequestBody = formRequestBody;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
