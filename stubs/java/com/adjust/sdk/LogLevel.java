// Stand-in for the attribution service's log levels (the ones the tracker picks).
package com.adjust.sdk;

/**
 * Only two of the Adjust SDK's log levels are defined here.
 */
public enum LogLevel {
    VERBOSE, WARN
}
