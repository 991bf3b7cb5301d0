/*
 * Shows one asset at a time from a directory tree rooted at "000000_data" in the app's assets.
 * Text is shown in an HtmlScrollView, images are loaded by an ImageLoadTask, and subdirectories
 * are shown as an IndexView list. Buttons, taps and bookmarks all go through openSubdirectory,
 * which lists the directory, calls setItem to pick and load the item, and then updates the
 * buttons. setItem's loaders end in setContentType, which hides all three views and shows the one
 * for the new content. The item's "[weblink]" and "[infotext]" side files fill the info text and
 * web link. Positions are kept in Preferences under two key sets: an internal bookmark saved
 * before leaving for another screen and restored on the next applyPreferences, and a user
 * bookmark. Every method synchronizes on the layout, the same object that listeners and tasks
 * receive.
 */
package prisatix.android.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import prisatix.android.AbstractAdLayout;
import prisatix.android.AndroidUtils;
import prisatix.android.AppInfo;
import prisatix.android.HtmlScrollView;
import prisatix.android.HtmlTextView;
import prisatix.android.LicensedActivity;
import prisatix.android.Preferences;
import prisatix.android.ScaledButton;
import prisatix.android.VoiceOutput;
import prisatix.util.TextUtils2;

import java.util.Locale;

public class BrowserLayout extends AbstractAdLayout {
	///////////////////////////////////////////////////////////////////////////

	// constants

	static final String logTag = BrowserLayout.class.getSimpleName();

	/**
	 * Built once when the class is initialized, so it holds the translation in effect at that
	 * moment.
	 */
	private static final String LOADING_TEXT = Translations.translate3("Loading image") + "...";
	private static final String LOADING_TEXT_UPPER = LOADING_TEXT.toUpperCase(Locale.US);

	///////////////////////////////////////////////////////////////////////////

	// fields

	final Object self;

	/**
	 * Taken from the activity; setItem stops any speech each time the item changes.
	 */
	final VoiceOutput voiceOutput;

	private final OptionsMenu optionsMenu;

	// set when the position was saved before opening another layout
	private boolean hasSavedBookmark = false;

  /**
   * Mirrors the last setButtonsVisibility call and drives ad visibility and isLayoutReady.
   */
  private boolean buttonsVisible = true;
	/**
	 * Set by onContentLongClick and cleared on the next ACTION_DOWN, so a long press does not also
	 * navigate as a click.
	 */
	private boolean longPressed = false;
	/**
	 * Chosen on ACTION_DOWN from the touch height: the upper half means next, the lower half means
	 * previous.
	 */
	private boolean nextOnTap = true;

	final ImageView imageView;
	final HtmlScrollView textView;
	private final IndexView indexView;
	private final ScaledButton prevButton;
	private final ScaledButton firstButton;
	private final ScaledButton infoButton;
	private final ScaledButton nextButton;

	/**
	 * Can hold any int; setItem wraps out-of-range values onto the list.
	 */
	private int itemIndex = 0;
	/**
	 * A path relative to the asset root; "" means the root itself.
	 */
	private String subdirectory = "";

	/**
	 * Rebuilt by setItem for each item and shown by openInfoText; the info button is enabled only
	 * while it is non-empty.
	 */
	private String infoText = null;
	private String webLink = null;
	private String[] items = null;
	/**
	 * Scaled to a square that fits the screen's smaller side; loadText passes it to the text view.
	 */
	private Html.ImageGetter imageGetter = null;

	/**
	 * Cleared on every item change; setWallpaper does nothing while it is null.
	 */
	Bitmap wallpaper = null;

	/**
	 * Updated by setContentType and read by getTextOffset and isTextContent.
	 */
	private ContentType contentType = ContentType.NONE;
	///////////////////////////////////////////////////////////////////////////

	// methods

	public BrowserLayout(LicensedActivity context, Bundle bundle) {
		super(context, bundle);

		// The whole setup holds the same monitor as the synchronized methods, so no other
		// synchronized call on this layout runs until setup is done.
		synchronized(this) {
			optionsMenu = new OptionsMenu(this, context, Translations.translate3("Options"));

			infoButton = new ScaledButton(context);
			firstButton = new ScaledButton(context);
			prevButton = new ScaledButton(context);
			nextButton = new ScaledButton(context);

			imageView = new ImageView(context);
			textView = new HtmlScrollView(context, bundle);

			indexView = new IndexView(context);

			String nextMarker = AndroidUtils.API_LEVEL < Integer.MAX_VALUE ? " >> " : " \u25BA ";
			String prevMarker = AndroidUtils.API_LEVEL < Integer.MAX_VALUE ? " << " : " \u25C4 ";
			String firstMarker = AndroidUtils.API_LEVEL < Integer.MAX_VALUE ? " |<" : "|\u25C4";

			Intent intent = context.getIntent();
			// These keys match the extras restoreBookmark passes. Without an ItemIndex extra, the
			// item is the position of "000000_data" in the root asset directory.
			String subdirectoryExtra = AndroidUtils.getStringExtra(intent, "Subdirectory", "");
			int itemIndexExtra = AndroidUtils.getIntExtra(intent, "ItemIndex", AndroidUtils.indexOfItemInDirectory(context.getAssets(), "", "000000_data", 0));
			int textOffsetExtra = AndroidUtils.getIntExtra(intent, "TextOffset", 0);

			self = this;
			voiceOutput = context.getVoiceOutput();

			// A null extra is treated as the root.
			subdirectory = (subdirectoryExtra == null ? "" : subdirectoryExtra);
			itemIndex = itemIndexExtra;

			infoButton.setText("?");
			infoButton.setOnClickListener(new ReadMoreClickListener(this));
			firstButton.setText(firstMarker);
			firstButton.setOnClickListener(new GoFirstClickListener(this));
			prevButton.setText(prevMarker);
			prevButton.setTypeface(prevButton.getTypeface(), Typeface.BOLD);
			prevButton.setOnClickListener(new GoPreviousClickListener(this));
			nextButton.setText(nextMarker);
			nextButton.setTypeface(nextButton.getTypeface(), Typeface.BOLD);
			nextButton.setOnClickListener(new GoNextClickListener(this));

			hasSavedBookmark = false;

			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			// Only the image view gets the tap, long-press and touch listeners here.
			setContentTouchingBehavior(imageView);

			// All three content views go into the body at once; setContentType then makes exactly
			// one of them visible.
			addToBody(imageView);

			textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			addToBody(textView);

			addToBody(indexView);

			// Must run before openSubdirectory, because loading text passes imageGetter to the
			// text view.
			updateImageGetter();

			// Any path not under "000000_data" is sent to the root by openSubdirectory.
			openSubdirectory(subdirectory, itemIndex, textOffsetExtra);
		}
	}

	private synchronized void updateImageGetter() {
		// For example, a smaller side of 720 px with a TextPadding of 20 gives 720 - 40 = 680, so
		// inline images are fitted into 680 x 680.
		int size = smallerSide - 2 * Preferences.getInt("TextPadding", 0);
		imageGetter = AndroidUtils.getImageGetter(assets, size, size);
	}

	private synchronized void updateButtonsEnabled() {
		// Needs more than one item and a non-empty path, so at the root "" the navigation buttons
		// are always disabled; a null path is allowed. items must be non-null, which
		// openSubdirectory ensures by listing the directory first.
		boolean haveItems = items.length > 1 && (subdirectory == null || subdirectory.length() > 0);

		prevButton.setEnabled(haveItems);
		// The first button is also disabled on item 0, since going first would not move.
		firstButton.setEnabled(haveItems && itemIndex != 0);
		nextButton.setEnabled(haveItems);
		infoButton.setEnabled(infoText != null && infoText.length() > 0);
	}

	private synchronized void saveState() {
		// These keys are separate from the user bookmark keys, so opening another screen never
		// overwrites the user's bookmark.
		Preferences.setString("InternalBookmarkSubdirectory", subdirectory);
		Preferences.setInt("InternalBookmarkItem", itemIndex);
		Preferences.setInt("InternalBookmarkTextOffset", getTextOffset());

		// Arms restoreState, which reopens this position once.
		hasSavedBookmark = true;
	}

	final synchronized void openSettings() {
		// The state is saved before the settings screen starts, so the position can be restored
		// afterwards.
		saveState();

		// If reflection fails for this name, BrowserActivity's suffix fallback gives a
		// SettingsPanel.
		AndroidUtils.startActivity(context, BrowserActivity.class, LicensedActivity.layoutTypeKey, "prisatix.android.SettingsLayout");
	}

	final synchronized void openDeveloperPage() {
		AndroidUtils.openUrl(context, AppInfo.getDeveloperUrl());
	}

	final synchronized void openProDetails() {
		AndroidUtils.openUrl(context, AppInfo.getProDetailsUrl());
	}

	final synchronized void openHelp() {
		AndroidUtils.startActivity(context, BrowserActivity.class, LicensedActivity.layoutTypeKey, "prisatix.android.browser.HelpLayout");
	}

	private synchronized void loadText(String url, int textOffset) {
		try {
			if(textView != null) {
				// textOffset reopens the text at a saved character position. "000000_data" is
				// passed as the root for relative paths.
				textView.loadHtmlAtOffset(assets, url, "000000_data", textOffset, imageGetter, false);

				// The type is switched only after the load returns, so a throwing load leaves the
				// previous view showing.
				setContentType(ContentType.TEXT);
			}
		} catch(Throwable throwable) {
			Log.e("loadText(" + url + ")", throwable.getMessage(), throwable);
		}
	}

	private synchronized void loadIndex(String url) {
		try {
			// A path that is not an asset directory changes nothing.
			if(AndroidUtils.isAssetDirectory(assets, url)) {
				if(indexView != null) {
					indexView.setSubdirectory(url);
				}

				setContentType(ContentType.INDEX);
			}
		} catch(Throwable throwable) {
			Log.e("loadIndex(" + url + ")", throwable.getMessage(), throwable);
		}
	}

	private synchronized void loadImage(String imageUrl) {
		// The text view shows the loading message until the image arrives. This type leaves the
		// current button visibility as it is.
		setContentType(ContentType.TEXT_IGNORING_BUTTONS_VISIBILITY);

		// The old bitmap is cleared so the previous image cannot flash up with the new item.
		imageView.setImageBitmap(null);
		textView.setText(LOADING_TEXT_UPPER);

		new ImageLoadTask(this, imageUrl).execute();
	}

	// ads stay visible in portrait orientation
	private synchronized void setBrowserAdVisibility(boolean visibility) {
		// In portrait, ads stay visible even when the buttons are hidden; in landscape, they
		// follow the buttons.
		setAdVisibility(visibility || portrait);

		forceLayout();
	}

	final synchronized void setContentType(ContentType type) {
		if(textView != null) {
			textView.setVisibility(View.GONE);
		}

		if(imageView != null) {
			imageView.setVisibility(View.GONE);
		}

		if(indexView != null) {
			indexView.setVisibility(View.GONE);
		}

		// The type is stored before the switch; the default branch then replaces any unlisted
		// type, such as HTML or NONE, with NONE.
		contentType = type;

		switch(type) {
			case IMAGE:
				if(imageView != null) {
					imageView.setVisibility(View.VISIBLE);
				}

				break;
			case INDEX:
				if(indexView != null) {
					indexView.setVisibility(View.VISIBLE);
				}

				// Index and text views force the buttons back into view. IMAGE and
				// TEXT_IGNORING_BUTTONS_VISIBILITY leave them unchanged.
				setButtonsVisibility(true);

				break;
			case TEXT:
				if(textView != null) {
					textView.setVisibility(View.VISIBLE);
				}

				setButtonsVisibility(true);

				break;
			case TEXT_IGNORING_BUTTONS_VISIBILITY:
				if(textView != null) {
					textView.setVisibility(View.VISIBLE);
				}

				break;
			default:
				contentType = ContentType.NONE;

				setButtonsVisibility(true);

				break;
		}
	}

	public synchronized void setItem(int index, int textOffset) {
		System.gc();

		if(voiceOutput != null) {
			voiceOutput.stopSpeaking();
		}

		itemIndex = index;

		// Side data from the previous item is cleared first, so an item without side files shows
		// none.
		wallpaper = null;
		infoText = null;
		webLink = null;

		// With a null or empty list, nothing is loaded and itemIndex keeps the raw value.
		if(items != null && items.length > 0) {
			// The index wraps around the list. With 5 items, index 5 or 7 becomes 0, and index -1
			// becomes 4, so next on the last item goes to the first and previous on the first goes
			// to the last.
			if(itemIndex >= items.length) {
				itemIndex = 0;
			} else if(itemIndex < 0) {
				itemIndex = items.length - 1;
			}

			try {
				// localized variants of the side files are tried first
				String postfix = "[" + TextUtils2.detectLanguage() + "]";
				String itemUrl = TextUtils2.joinPath(subdirectory, items[itemIndex]);

				if(itemUrl != null) {
					// An existing file is loaded as an image or as text depending on
					// TextUtils2.isImageFile. A directory opens as an index. Anything else loads
					// nothing, but its side files are still read.
					if(AndroidUtils.assetExists(assets, itemUrl)) {
						if(TextUtils2.isImageFile(itemUrl)) {
							loadImage(itemUrl);
						} else {
							loadText(itemUrl, textOffset);
						}
					} else if(AndroidUtils.isAssetDirectory(assets, itemUrl)) {
						loadIndex(itemUrl);
					}

					if(items != null && items.length > itemIndex) {
						// For an item "a.jpg", the file "a.jpg.[weblink]" is looked up in the
						// item's parent directory. The variant with the detected language in
						// brackets appended is tried first, then the plain name.
						String sideFileName = items[itemIndex] + "." + "[weblink]";

						String webLinkPath = AndroidUtils.findExistingPath(assets, TextUtils2.getParentPath(itemUrl), new String[] {
							sideFileName + postfix,
							sideFileName
						});
						webLink = AndroidUtils.fileAssetToString(assets, webLinkPath);

						if(webLink != null) {
							webLink = webLink.trim();
						}

						sideFileName = items[itemIndex] + "." + "[infotext]";

						String infoTextPath = AndroidUtils.findExistingPath(assets, TextUtils2.getParentPath(itemUrl), new String[] {
							sideFileName + postfix,
							sideFileName
						});
						infoText = AndroidUtils.fileAssetToString(assets, infoTextPath);
					}

					if(infoText != null) {
						infoText = infoText.trim();
					}

					// When there is no info side file, or it is blank,
					// HtmlTextView.buildPrefixedText builds the info text from the item path.
					if(infoText == null || infoText.length() < 1) {
						infoText = HtmlTextView.buildPrefixedText(itemUrl, "000000_data", true, true, true);
					}

					if(infoText != null) {
						infoText = TextUtils2.normalizeText(infoText);
						infoText = infoText.trim();

						// The web link is added after a blank line, using the info text's own line
						// break, with "\n" as the default, then a "Web:" heading and a link whose
						// text is the URL.
						String linebreak = TextUtils2.getLineBreak(infoText, "\n");

						if(webLink != null && webLink.length() > 0) {
							infoText +=
								linebreak + linebreak +
								"<h6>Web:</h6>" +
								linebreak +
								"<a href = \"" + webLink + "\">" + webLink + "</a>"
							;
						}
					}
				}
			} catch(Throwable throwable) {
				// Any failure is logged, and the side fields keep whatever was set before it.
				Log.e("BrowserActivity.setItem(" + index + ")", throwable.getMessage(), throwable);
			}
		}
	}

	public synchronized void openSubdirectory(String subdirectoryUrl, int index, int textOffset) {
		// A null or empty path, or one outside "000000_data", resets to the root. The passed index
		// is then dropped in favour of the position of "000000_data" in the root listing.
		if(subdirectoryUrl == null || subdirectoryUrl.length() < 1 || !subdirectoryUrl.startsWith("000000_data")) {
			subdirectoryUrl = "";

			index = AndroidUtils.indexOfItemInDirectory(assets, "", "000000_data", 0);
		}

		subdirectory = subdirectoryUrl;

		// The directory is re-listed on every navigation, so goNext and goPrevious always work on
		// the current asset contents.
		items = IndexView.listItems(assets, subdirectory, true);

		setItem(index, textOffset);

		// Runs after setItem, so the first button sees the wrapped index.
		updateButtonsEnabled();
	}

	@Override
	public synchronized void applyFontStyle(boolean bold, boolean italic) {
		if(textView != null) {
			textView.setBoldItalic(bold, italic);
		}
	}

	public synchronized boolean onContentTouch(View view, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				longPressed = false;

				// For example, in a view 800 px high, a touch at y = 300 is in the upper half and
				// sets next; a touch at y = 500 sets previous.
				if(event.getY() < view.getHeight()/2) {
					nextOnTap = true;
				} else {
					nextOnTap = false;
				}

				break;
			default:

				break;
		}

		// Returns false so the click and long-click listeners still receive the gesture.
		return false;
	}

	@Override
	public synchronized void relayout() {
		super.relayout();

		if(prevButton != null && firstButton != null && menuButton != null && infoButton != null && nextButton != null) {
			// The minimum width scales with the text size. At a text size of 40, that is 80 px in
			// portrait and 108 px in landscape.
			float scaleFactor = portrait ? 2f : 2.7f;

			prevButton.setMinWidth((int)(scaleFactor*prevButton.getTextSize()));
			firstButton.setMinWidth((int)(scaleFactor*firstButton.getTextSize()));
			infoButton.setMinWidth((int)(scaleFactor*infoButton.getTextSize()));
			menuButton.setMinWidth((int)(scaleFactor*menuButton.getTextSize()));
			nextButton.setMinWidth((int)(scaleFactor*nextButton.getTextSize()));

			// The buttons are removed and added again, because portrait and landscape use opposite
			// orders and different layout params.
			clearButtons();
			updateButtonPadding();

			if(portrait) {
				addButton(prevButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
				addButton(firstButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
				addButton(infoButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
				addButton(menuButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
				addButton(nextButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			} else {
				addButton(nextButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
				addButton(menuButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
				addButton(infoButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
				addButton(firstButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
				addButton(prevButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			}
		}

		if(textView != null) {
			textView.reload();
		}

		// Ad visibility is applied again because orientation may have changed what the portrait
		// rule allows.
		setBrowserAdVisibility(buttonsVisible);
    AndroidUtils.forceRedraw(this);
	}

	public synchronized void onContentClick(View view) {
		if(!longPressed) {
			if(nextOnTap) {
				goNext();
			} else {
				goPrevious();
			}
		}
	}

	public synchronized boolean onContentLongClick(View view) {
		longPressed = true;

		toggleButtonsVisibility();

		// Returns false after toggling; longPressed then stops the click that can follow from
		// navigating.
		return false;
	}

	public synchronized int getTextOffset() {
		// Images, indexes and the loading message report offset 0, so a bookmark made there opens
		// at the start.
		return contentType == ContentType.TEXT && textView != null ? textView.getCharacterOffset() : 0;
	}

	@Override
	public synchronized void applyPreferences() {
		super.applyPreferences();

		// Runs after the base preferences are applied. It has no effect unless saveState armed the
		// internal bookmark.
		restoreState();
	}

	@Override
	public synchronized void onMenuClick() {
		if(optionsMenu != null) {
			optionsMenu.show();
		}
	}

	@Override
	public synchronized boolean isLayoutReady() {
		// While the buttons are hidden, the first call shows them and reports false; the next call
		// reports true.
		boolean output = true;

		if(!buttonsVisible) {
			setButtonsVisibility(true);

			output = false;
		}

		return output;
	}

	public synchronized void toggleButtonsVisibility() {
		setButtonsVisibility(!buttonsVisible);
	}

	public synchronized void goFirst() {
		context.prepareNavigation();

		openSubdirectory(subdirectory, 0, 0);
	}

	public synchronized void goPrevious() {
		context.prepareNavigation();

		// On item 0 this passes -1, which setItem wraps to the last item.
		openSubdirectory(subdirectory, itemIndex - 1, 0);
	}

	public synchronized void goNext() {
		context.prepareNavigation();

		openSubdirectory(subdirectory, itemIndex + 1, 0);
	}

	public synchronized void openInfoText() {
		if(infoText != null) {
			context.prepareNavigation();

			// The position is saved so that returning from the text screen can reopen it.
			saveState();

			// The info text goes out as the "Text" extra with a null caption. If reflection fails
			// for this layout name, BrowserActivity's suffix fallback gives a CaptionedTextPanel.
			AndroidUtils.startActivity(context, BrowserActivity.class, LicensedActivity.layoutTypeKey, "prisatix.android.TextLayout", LicensedActivity.voiceOutputKey, String.valueOf(true), "Caption", null, "Text", infoText);
		}
	}

	public synchronized void openWebLink() {
		if(webLink != null) {
			AndroidUtils.openUrl(context, webLink);
		}
	}

	@Override
	public synchronized void setButtonsVisibility(boolean visibility) {
		super.setButtonsVisibility(visibility);

		buttonsVisible = visibility;

		// The recorded value then decides ad visibility through the portrait rule.
		setBrowserAdVisibility(buttonsVisible);
	}

	public synchronized void setContentTouchingBehavior(View view) {
		view.setOnTouchListener(new ImageTouchListener(this));
		view.setOnClickListener(new ViewClickListener(this));
		view.setOnLongClickListener(new ViewLongClickListener(this));
	}

  @Override
  public synchronized void setTextColor(int textColor) {
    if(textView != null) {
      textView.setTextColor(textColor);
    }

    if(indexView != null) {
      indexView.setTextColor(textColor);
    }
  }

  @Override
  public synchronized void setTextPadding(int textPadding) {
    if(textView != null) {
      textView.setTextPadding(textPadding);
    }

		// The image size depends on the padding, so the getter is rebuilt; text already shown
		// keeps its old getter until the next load.
		updateImageGetter();
  }

  @Override
  public synchronized void setTextSizeFactor(float textSizeFactor) {
    if(textView != null) {
      textView.setTextSizeFactor(textSizeFactor);
    }
  }

  @Override
  public synchronized void setTypefaceByName(String typefaceName) {
    if(textView != null) {
      textView.setTypefaceByName(typefaceName);
    }
  }

	public synchronized void setWallpaper() {
		if(wallpaper != null && AppInfo.hasWallpaperPermission()) {
			try {
				// The wallpaper is set on a separate thread, only while a bitmap is held and
				// AppInfo reports the wallpaper permission.
				new Thread(new WallpaperSetTask(this)).start();
			} catch(Throwable throwable) {
				Log.e(logTag + ".setWallpaper", throwable.getMessage(), throwable);
			}
		}
	}

	public synchronized void saveBookmark() {
		int textOffset = getTextOffset();

		Preferences.setString("BookmarkSubdirectory", subdirectory);
		Preferences.setInt("BookmarkItem", itemIndex);
		Preferences.setInt("BookmarkTextOffset", textOffset);

		// The HasBookmark flag is set together with the three bookmark values.
		Preferences.setBoolean("HasBookmark", true);
	}

	public synchronized void restoreBookmark() {
		String bookmarkSubdirectory = Preferences.getString("BookmarkSubdirectory", "");
		int itemIndex = Preferences.getInt("BookmarkItem", 0);
		int textOffset = Preferences.getInt("BookmarkTextOffset", 0);

		// At the root with a bookmark inside a subdirectory, a new BrowserActivity is started with
		// the bookmark as intent extras. Otherwise the bookmark opens in place, and an empty
		// bookmark path leads to the root.
		if(subdirectory.length() < 1 && bookmarkSubdirectory.length() > 0) {
			AndroidUtils.startActivity(context, BrowserActivity.class, LicensedActivity.layoutTypeKey, "prisatix.android.browser.BrowserLayout", LicensedActivity.voiceOutputKey, String.valueOf(true), "Subdirectory", bookmarkSubdirectory, "ItemIndex", String.valueOf(itemIndex), "TextOffset", String.valueOf(textOffset));
		} else {
			openSubdirectory(bookmarkSubdirectory, itemIndex, textOffset);
		}
	}

	public synchronized void restoreState() {
		if(hasSavedBookmark) {
			String savedSubdirectory = Preferences.getString("InternalBookmarkSubdirectory", "");
			int savedItemIndex = Preferences.getInt("InternalBookmarkItem", 0);
			int savedTextOffset = Preferences.getInt("InternalBookmarkTextOffset", 0);

			openSubdirectory(savedSubdirectory, savedItemIndex, savedTextOffset);

			// Cleared after use, so later applyPreferences calls do not jump back to this
			// position.
			hasSavedBookmark = false;
		}
	}

  public synchronized boolean isTextContent() {
    return contentType == ContentType.TEXT || contentType == ContentType.HTML;
  }

	public synchronized boolean hasWebLink() {
		return webLink != null && webLink.length() > 0;
	}

	public synchronized boolean hasWallpaper() {
		return wallpaper != null && AppInfo.hasWallpaperPermission();
	}
}
