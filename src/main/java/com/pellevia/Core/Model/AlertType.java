/*
 * Declares an empty class with no fields or methods.
 */
package com.pellevia.Core.Model;

public class AlertType {
}
