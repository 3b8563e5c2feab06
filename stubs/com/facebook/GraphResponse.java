/*
 * Stand-in for the Facebook SDK's graph response (see AccessToken); the app reads only the JSON
 * object handed beside it.
 */
package com.facebook;

/**
 * Empty here, while the SDK's response also carries the raw answer and any error.
 */
public class GraphResponse {
}
