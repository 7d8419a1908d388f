/*
 * Declares the Messages class, which has no fields or methods.
 */
package mx.brarivo.util;

public class Messages {
}
