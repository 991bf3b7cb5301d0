/*
 * Kinds of content the browser can show; ImageLoadTask switches to IMAGE once a bitmap has loaded.
 */
package prisatix.android.browser;

enum ContentType {

	NONE,
	INDEX,
	IMAGE,
	TEXT,
	TEXT_IGNORING_BUTTONS_VISIBILITY,
	HTML,

}
