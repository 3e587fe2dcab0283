/*
 * Declares an empty class that has no fields or methods.
 */
package com.elsavia.user.data;

public class XqRightData {
}
