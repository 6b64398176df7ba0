/*
 * Request verbs whose constant names are passed to OkHttp as the method string.
 */
package com.solraDor.utils.http;

public enum HttpMethod {

	GET,POST,PUT,DELETE;
}
