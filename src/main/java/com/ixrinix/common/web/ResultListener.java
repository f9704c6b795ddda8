/*
 * Declares an empty interface with no methods, held by WebServiceResultReceiver as its listener.
 */
package com.ixrinix.common.web;

public interface ResultListener {
}
