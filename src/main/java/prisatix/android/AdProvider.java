/*
 * Enumerates three named options, NONE among them, in declaration order.
 */
package prisatix.android;

enum AdProvider {
    NONE, ADMOB, GOOGLE;
}
