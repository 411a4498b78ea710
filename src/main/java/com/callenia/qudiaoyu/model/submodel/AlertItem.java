/*
 * Declares an empty class that has no fields, no methods and no behavior of its own.
 */
package com.callenia.qudiaoyu.model.submodel;

public class AlertItem {
}
