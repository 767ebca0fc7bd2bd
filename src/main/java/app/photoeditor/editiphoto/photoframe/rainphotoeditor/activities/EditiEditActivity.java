/*
 * Runs the photo editing screen. It loads the picked image, shows it in a square area as wide as
 * the screen, and layers frame and overlay images, stickers, captions and text over it. Tool icons
 * swap the adapter of rvselect, open a sticker dialog, or start the text and erase screens, whose
 * results come back through static fields read in onActivityResult. kindEdit records which
 * sub-panel is open, and both the toolbar menu and the back key branch on it to commit or roll
 * back that panel's work. Adjust sliders and effect thumbnails feed gpuEffect, which rebuilds one
 * GPUImage filter group from every stored value. Saving draws the rlphoto drawing cache to a JPEG,
 * registers it with MediaStore and opens the save screen.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter.EditiColorAdapter;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter.EditiColorAdapter2;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter.EditiEffectAdapter;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter.EditiFontAdapter;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter.EditiGalleryAdapter;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter.EditiStickerAdapter;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.bitmap.BitmapLoader;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.bitmap.BitmapProcessing;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.DisplayUtil;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.NoneFilter;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.Util;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.splashexit.activity.EditiSaveActivity;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.sticker.StickerView;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.touchlistener.MultiTouchListener;

import com.commit451.nativestackblur.NativeStackBlur;
import com.facebook.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import me.grantland.widget.AutofitTextView;

/**
 * All editor state lives in fields shared by the anonymous listeners created in onCreate, so those
 * listeners may read fields assigned later in onCreate; they only run after onCreate returns.
 */
@SuppressLint("WrongConstant")
public class EditiEditActivity extends EditiBaseActivity {
	/**
	 * rlphoto is the square canvas that holds the image views and every sticker view added later,
	 * and savePhoto captures exactly this view. rltext, rlblur and llchange also act as mode
	 * flags: sticker touches and list clicks are handled only while all three are GONE.
	 */
	private RelativeLayout rltext, rlphoto, rlblur, rlslider;
	private RecyclerView rvselect, rvtext;
	private GPUImageView gpuview;
	private EditText edtext;
	private LinearLayout llcontrol, llchange;
	/**
	 * firstTouch and timetouch form the double-tap detector in dispatchTouchEvent: a tap inside a
	 * sticker sets them, and a second tap within 300 ms reads them.
	 */
	private boolean firstTouch = false;
	private ImageView ivphoto, ivphoto1, ivframe, ivalign, ivcircle, ivblur, ivchangeexposure, ivchangecontrast,
			ivchangesharpen, ivchangehighlight, ivchangeshadow, ivchangetemperature, ivchangevignette, icsnap,
			ictext, iceffect, icblur, ivover, icabc, icframe, icadjust, overlay;
	private AutofitTextView afltext;
	private SeekBar sbslider;
	private TextView tvslider, toolbarTitle;
	private boolean isNext;
	/**
	 * bmmain is the screen-width image shown by gpuview and used as the source of every blur;
	 * bmmask is the blur mask; bmblur keeps the latest blur result until the menu commits or drops
	 * it.
	 */
	private Bitmap bmmain, bmmask, bmblur, bmmain1;
	/**
	 * refreshImageView starts a BlurTask only while this is true, so at most one blur runs at a
	 * time; BlurTask clears it before starting and sets it again when its result is shown.
	 */
	private boolean blurFinished;
	private InterstitialAd interstitialAd;
	/**
	 * mCurrentView is the one sticker-package StickerView in edit; setCurrentEdit and the onEdit
	 * callbacks switch the previous one off before setting a new one.
	 */
	private StickerView mCurrentView;
	/**
	 * mStickers holds the sticker-package StickerViews in the order they were added; onTop moves
	 * an entry to the end and onDeleteClick removes it.
	 */
	private ArrayList<View> mStickers;
	private EditiEffectAdapter effectAdapter;
	private EditiGalleryAdapter galleryAdapter;
	private EditiColorAdapter2 colorAdapter2;
	private EditiStickerAdapter stickerAdapter;
	/**
	 * Milliseconds of the last single tap inside a sticker, compared with the clock on the next
	 * tap.
	 */
	private long timetouch;
	/**
	 * fontsample, colorsample and textsample are the current caption style: loadSampleText fills
	 * them from the pickers or from a sticker being reopened, and addText and the text commit copy
	 * them onto the sticker. savePath holds the path returned by the latest savePhoto call.
	 */
	private String fontsample, colorsample, textsample, overlayName, savePath;
	/**
	 * Full asset paths of the list that rvselect currently shows; every loader overwrites this
	 * array before building its adapter.
	 */
	private String[] listItem;
	private String[] listfont;
	/**
	 * Set when an ACTION_DOWN hits any part of a sticker; on ACTION_UP a false value clears focus
	 * from the stickers.
	 */
	private boolean checkTouch;
	/**
	 * wthumb is the slider thumb size in pixels (30 dp), and widthScreen is the display width,
	 * which also sets the size of the square canvas.
	 */
	private int wthumb;
	private int widthScreen;
	/**
	 * The adjustment values are SeekBar positions. Exposure and temperature are neutral at 6 and
	 * the others at 0, and gpuEffect adds a filter only for a value away from neutral. Each pre
	 * field keeps the last committed value, which is restored when adjust mode is cancelled.
	 */
	private int contrast;
	private int exposure;
	/**
	 * Asset path of the chosen effect thumbnail; a path containing thumb_effect_00001 adds no
	 * lookup filter.
	 */
	private String filter;
	private int highlight;
	private int preexposure;
	private int precontrast;
	private int prehighlight;
	private int shadow;
	private int sharpen;
	private int temperature;
	private int vignette;
	private int preshadow;
	private int pretemperature;
	private int presharpen;
	private int prevignette;
	/**
	 * kindEdit selects what the menu and back key close: 1 the text panel rltext, 2 the blur panel
	 * rlblur, 3 the adjust controls; 0 means no panel is open, and save and back then act on the
	 * whole screen.
	 */
	private int kindEdit;
	/**
	 * type picks which adjustment the shared slider edits: 1 exposure, 2 contrast, 3 sharpen, 4
	 * highlight, 5 shadow, 6 temperature, 7 vignette. Any other value makes the slider store
	 * nothing.
	 */
	private int type;
	/**
	 * Hex color strings given to the color pickers and passed through Color.parseColor when an
	 * item is chosen.
	 */
	private String[] listColor = { "#ffffff", "#000000", "#e60012", "#499157", "#f44444", "#d38f23",
			"#0099cc", "#f9d1fa", "#c3e2cc", "#50e3c2", "#f24c4c",
			"#ffa0f5", "#3ebde0", "#f8d9f7", "#e3ac55", "#00cc9e", "#cc5200", "#8b00cc",
			"#cc008b", "#a3cc00"};
	/**
	 * dis is the pixel gap between slider ticks and center is half the screen width;
	 * loadPointforSlider sets both, and setTextSlider uses them to place the value label.
	 */
	private int dis, center;
	/**
	 * Drawable ids for the five tabs of the sticker dialog. Grid positions index straight into
	 * these lists, so each list must match the adapter built over it.
	 */
	private ArrayList<Integer> stickerList1 = new ArrayList<>();
	private ArrayList<Integer> stickerList2 = new ArrayList<>();
	private ArrayList<Integer> stickerList3 = new ArrayList<>();
	private ArrayList<Integer> stickerList4 = new ArrayList<>();
	private ArrayList<Integer> stickerList5 = new ArrayList<>();
	private boolean mShowLoader;
	/**
	 * Toolbar background and icon tint colors, set by setupViews before onCreate tints the menu
	 * icons with them.
	 */
	private int mToolbarColor;
	private int mToolbarWidgetColor;
	private String mToolbarTitle;
	/**
	 * The menu item shows menuItemIconDone while a panel is open and menuItemIconSave otherwise;
	 * every path that closes a panel switches it back.
	 */
	private Drawable menuItemIconDone;
	private Drawable menuItemIconSave;
	private MenuItem menuItemSave;
	private int mToolBarHeight;
	private static final int REQUEST_CODE_ADD_TEXT = 7;

	/**
	 * Loads and scales the image, binds every view and listener, then fills rvselect; if the image
	 * cannot be decoded the screen closes at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		// The intent data must carry a file URI, because its path is opened directly as a file.
		Intent mIntent = getIntent();
		// setupViews must run first: it assigns toolbarTitle and mToolbarWidgetColor, which the
		// tool listeners and the menu icon tint below depend on.
		setupViews(mIntent);

		// The pre fields start equal to the live ones, so a cancel before any commit restores the
		// same neutral state.
		mStickers = new ArrayList<>();
		contrast = 0;
		exposure = 6;
		kindEdit = 0;
		filter = "thumb_effect_00001";
		highlight = 0;
		shadow = 0;
		sharpen = 0;
		temperature = 6;
		vignette = 0;
		precontrast = 0;
		preexposure = 6;
		prehighlight = 0;
		preshadow = 0;
		presharpen = 0;
		pretemperature = 6;
		prevignette = 0;
		isNext = false;

		widthScreen = DisplayUtil.getDisplayWidthPixels (this);

		// The image is loaded twice. bmmain is scaled to screen width for display and blur, while
		// bmmain1 stays at load size for filtered previews until an erase replaces it.
		bmmain = BitmapLoader.load (this, new int[] { 1440, 1440 }, new File (mIntent.getData().getPath()).getAbsolutePath ());
		bmmain1 = BitmapLoader.load (this, new int[] { 1440, 1440 }, new File (mIntent.getData().getPath()).getAbsolutePath ());
		// If loading fails, the editor closes after the toast, and none of the views below is bound.
		if (bmmain == null) {
			try {
				Toast.makeText (EditiEditActivity.this, "Couldn't handle this image, It has large size!", Toast.LENGTH_SHORT).show ();
			} catch (Exception e) {
				e.printStackTrace ();
			}
			finish ();
			return;
		} else {
			// Example: a 2000x1500 image on a 1080-pixel screen becomes 1080 by 1500*1080/2000 =
			// 810. Multiplying before dividing keeps integer precision, and images already
			// narrower than the screen keep their size.
			if (bmmain.getWidth () > widthScreen)
				bmmain = BitmapProcessing.resizeBitmap (bmmain, widthScreen, bmmain.getHeight () * widthScreen / bmmain.getWidth ());
		}

		// mutate gives this drawable its own state, so the tint does not change other users of the
		// same resource.
		menuItemIconDone = ContextCompat.getDrawable (this, R.drawable.ic_done);
		menuItemIconDone.mutate ();
		menuItemIconDone.setColorFilter (mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);

		menuItemIconSave = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_save);
		menuItemIconSave.mutate ();
		menuItemIconSave.setColorFilter (mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);

		rlphoto = (RelativeLayout) findViewById (R.id.rlphoto);
		// The canvas is square, widthScreen on each side, and centered in its parent; savePhoto
		// captures it at this size.
		RelativeLayout.LayoutParams layout_photo = new RelativeLayout.LayoutParams (widthScreen, widthScreen);
		layout_photo.addRule (RelativeLayout.CENTER_IN_PARENT);
		rlphoto.setLayoutParams (layout_photo);

		gpuview = (GPUImageView) findViewById (R.id.gpuview);	
		// gpuview holds the screen-width image for filtering, while ivphoto1 is the visible copy,
		// and MultiTouchListener handles the touch gestures on it.
		gpuview.setImage (bmmain);
		ivphoto = (ImageView) findViewById (R.id.ivphoto);
		ivphoto1 = (ImageView) findViewById (R.id.ivphoto1);
		ivphoto1.setImageBitmap (bmmain);
		ivphoto1.setOnTouchListener (new MultiTouchListener ());

		// The mask is scaled to two fifths of the screen width, for example 432x432 on a
		// 1080-pixel screen, and refreshImageView centers it on the touch point.
		bmmask = BitmapLoader.loadFromResource(this, new int[]{300, 300}, R.drawable.mask);
		bmmask = BitmapProcessing.resizeBitmap (bmmask, widthScreen * 2 / 5, widthScreen * 2 / 5);
		// True at the start so the first blur touch can start a task.
		blurFinished = true;
		rvselect = (RecyclerView) findViewById (R.id.rvselect);
		ivframe = (ImageView) findViewById (R.id.ivframe);
		// The frame and overlay views start with the first image of the backgrounds and over
		// folders.
		ivframe.setImageBitmap (BitmapLoader.loadFromAsset (this, new int[]{1440, 1440}, "backgrounds/overlay_00001.jpg"));
		ivover = (ImageView) findViewById (R.id.ivphotooverlay);
		ivover.setImageBitmap (BitmapLoader.loadFromAsset (this, new int[]{1440, 1440}, "over/ol_00001.jpg"));
		rvselect.setLayoutManager (new LinearLayoutManager (this, LinearLayoutManager.HORIZONTAL, false));

		// A tap on the canvas that no sticker consumes takes the current sticker out of edit.
		rlphoto.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				if (mCurrentView != null) {
					mCurrentView.setInEdit (false);
				}
			}
		});

		icframe = (ImageView) findViewById (R.id.icframe);
		icframe.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				// Each tool click paints its own icon custom_main and every other icon white, so
				// only one tool looks active; each tool listener below repeats this pattern before
				// its own action.
				icframe.setColorFilter(getResources().getColor (R.color.custom_main));
				overlay.setColorFilter (getResources().getColor (R.color.white));
				icadjust.setColorFilter (getResources().getColor (R.color.white));
				iceffect.setColorFilter (getResources().getColor (R.color.white));
				icsnap.setColorFilter (getResources().getColor (R.color.white));
				icabc.setColorFilter (getResources().getColor (R.color.white));
				ictext.setColorFilter (getResources().getColor (R.color.white));
				icblur.setColorFilter (getResources().getColor (R.color.white));
				ivalign.setColorFilter (getResources().getColor (R.color.white));
				ivcircle.setColorFilter (getResources().getColor (R.color.white));
				ivblur.setColorFilter (getResources().getColor (R.color.white));
				ivchangeexposure.setColorFilter (getResources().getColor (R.color.white));
				ivchangecontrast.setColorFilter (getResources().getColor (R.color.white));
				ivchangesharpen.setColorFilter (getResources().getColor (R.color.white));
				ivchangehighlight.setColorFilter (getResources().getColor (R.color.white));
				ivchangeshadow.setColorFilter (getResources().getColor (R.color.white));
				ivchangetemperature.setColorFilter (getResources().getColor (R.color.white));
				ivchangevignette.setColorFilter (getResources().getColor (R.color.white));
				toolbarTitle.setText (getResources().getString(R.string.frames));
				loadFrame ();
			}
		});

		overlay = (ImageView) findViewById (R.id.overlay);
		overlay.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				overlay.setColorFilter (getResources().getColor (R.color.custom_main));
				icframe.setColorFilter (getResources().getColor (R.color.white));
				icadjust.setColorFilter (getResources().getColor (R.color.white));
				iceffect.setColorFilter (getResources().getColor (R.color.white));
				icsnap.setColorFilter (getResources().getColor (R.color.white));
				icabc.setColorFilter (getResources().getColor (R.color.white));
				ictext.setColorFilter (getResources().getColor (R.color.white));
				icblur.setColorFilter (getResources().getColor (R.color.white));
				ivalign.setColorFilter (getResources().getColor (R.color.white));
				ivcircle.setColorFilter (getResources().getColor (R.color.white));
				ivblur.setColorFilter (getResources().getColor (R.color.white));
				ivchangeexposure.setColorFilter (getResources().getColor (R.color.white));
				ivchangecontrast.setColorFilter (getResources().getColor (R.color.white));
				ivchangesharpen.setColorFilter (getResources().getColor (R.color.white));
				ivchangehighlight.setColorFilter (getResources().getColor (R.color.white));
				ivchangeshadow.setColorFilter (getResources().getColor (R.color.white));
				ivchangetemperature.setColorFilter (getResources().getColor (R.color.white));
				ivchangevignette.setColorFilter (getResources().getColor (R.color.white));
				toolbarTitle.setText (getResources().getString(R.string.overlay));
				loadover ();
			}
		});

		icadjust = (ImageView) findViewById (R.id.icadjust);
		icadjust.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				icadjust.setColorFilter (getResources().getColor (R.color.custom_main));
				overlay.setColorFilter (getResources().getColor (R.color.white));
				icframe.setColorFilter (getResources().getColor (R.color.white));
				iceffect.setColorFilter (getResources().getColor (R.color.white));
				icsnap.setColorFilter (getResources().getColor (R.color.white));
				icabc.setColorFilter (getResources().getColor (R.color.white));
				ictext.setColorFilter (getResources().getColor (R.color.white));
				icblur.setColorFilter (getResources().getColor (R.color.white));
				ivalign.setColorFilter (getResources().getColor (R.color.white));
				ivcircle.setColorFilter (getResources().getColor (R.color.white));
				ivblur.setColorFilter (getResources().getColor (R.color.white));
				ivchangeexposure.setColorFilter (getResources().getColor (R.color.white));
				ivchangecontrast.setColorFilter (getResources().getColor (R.color.white));
				ivchangesharpen.setColorFilter (getResources().getColor (R.color.white));
				ivchangehighlight.setColorFilter (getResources().getColor (R.color.white));
				ivchangeshadow.setColorFilter (getResources().getColor (R.color.white));
				ivchangetemperature.setColorFilter (getResources().getColor (R.color.white));
				ivchangevignette.setColorFilter (getResources().getColor (R.color.white));
				// Entering adjust mode: kindEdit 3 makes the menu and back key commit or roll back
				// the seven values, and type 1 opens the exposure slider first.
				kindEdit = 3;
				type = 1;
				setTextSlider (exposure);
				setChange ();

				// Showing llchange also makes dispatchTouchEvent and the list click handlers
				// ignore touches until the mode closes.
				llchange.setVisibility (View.VISIBLE);
				rlslider.setVisibility (View.VISIBLE);

				// menuItemSave is assigned in onCreateOptionsMenu, so this relies on the menu
				// having been created.
				menuItemSave.setIcon (menuItemIconDone);

				// Turns off the main tool icons and the canvas tap so no other tool starts while
				// the sliders are open; every exit from mode 3 turns them back on.
				clickable(false);
			}
		});

		iceffect = (ImageView) findViewById (R.id.iceffect);
		iceffect.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				icadjust.setColorFilter (getResources().getColor (R.color.white));
				overlay.setColorFilter (getResources().getColor (R.color.white));
				icframe.setColorFilter (getResources().getColor (R.color.white));
				iceffect.setColorFilter (getResources().getColor (R.color.custom_main));
				icsnap.setColorFilter (getResources().getColor (R.color.white));
				icabc.setColorFilter (getResources().getColor (R.color.white));
				ictext.setColorFilter (getResources().getColor (R.color.white));
				icblur.setColorFilter (getResources().getColor (R.color.white));
				ivalign.setColorFilter (getResources().getColor (R.color.white));
				ivcircle.setColorFilter (getResources().getColor (R.color.white));
				ivblur.setColorFilter (getResources().getColor (R.color.white));
				ivchangeexposure.setColorFilter (getResources().getColor (R.color.white));
				ivchangecontrast.setColorFilter (getResources().getColor (R.color.white));
				ivchangesharpen.setColorFilter (getResources().getColor (R.color.white));
				ivchangehighlight.setColorFilter (getResources().getColor (R.color.white));
				ivchangeshadow.setColorFilter (getResources().getColor (R.color.white));
				ivchangetemperature.setColorFilter (getResources().getColor (R.color.white));
				ivchangevignette.setColorFilter (getResources().getColor (R.color.white));
				// type 0 makes a slider release store nothing while the effect list is shown.
				type = 0;
				toolbarTitle.setText (getResources().getString(R.string.effects));
				loadEffect ();
			}
		});

		icsnap = (ImageView) findViewById (R.id.icsnap);
		icsnap.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				icsnap.setColorFilter(getResources().getColor (R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor (R.color.white));
				overlay.setColorFilter(getResources().getColor (R.color.white));
				icframe.setColorFilter(getResources().getColor (R.color.white));
				iceffect.setColorFilter(getResources().getColor (R.color.white));
				icabc.setColorFilter(getResources().getColor (R.color.white));
				ictext.setColorFilter(getResources().getColor (R.color.white));
				icblur.setColorFilter(getResources().getColor (R.color.white));
				ivalign.setColorFilter(getResources().getColor (R.color.white));
				ivcircle.setColorFilter(getResources().getColor (R.color.white));
				ivblur.setColorFilter(getResources().getColor (R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor (R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor (R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor (R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor (R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor (R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor (R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor (R.color.white));
				toolbarTitle.setText(getResources().getString(R.string.stickers));
				showStickerDialog();
			}
		});

		icabc = (ImageView) findViewById (R.id.icabc);
		icabc.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				icabc.setColorFilter(getResources().getColor (R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor (R.color.white));
				overlay.setColorFilter(getResources().getColor (R.color.white));
				icframe.setColorFilter(getResources().getColor (R.color.white));
				iceffect.setColorFilter(getResources().getColor (R.color.white));
				icsnap.setColorFilter(getResources().getColor (R.color.white));
				ictext.setColorFilter(getResources().getColor (R.color.white));
				icblur.setColorFilter(getResources().getColor (R.color.white));
				ivalign.setColorFilter(getResources().getColor (R.color.white));
				ivcircle.setColorFilter(getResources().getColor (R.color.white));
				ivblur.setColorFilter(getResources().getColor (R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor (R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor (R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor (R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor (R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor (R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor (R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor (R.color.white));
				toolbarTitle.setText(getResources().getString(R.string.captions));
				loadABC ();
			}
		});

		ictext = (ImageView) findViewById(R.id.ictext);
		ictext.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				ictext.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				icblur.setColorFilter(getResources().getColor(R.color.white));
				ivalign.setColorFilter(getResources().getColor(R.color.white));
				ivcircle.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor(R.color.white));
				// The text screen returns under request code 205, and its bitmap is read in
				// onActivityResult.
				Intent intent = new Intent (EditiEditActivity.this, EditiTextEditing_Activity.class);
				startActivityForResult (intent, 205);
			}
		});

		icblur = (ImageView) findViewById (R.id.icblur);
		icblur.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				icblur.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				ictext.setColorFilter(getResources().getColor(R.color.white));
				ivalign.setColorFilter(getResources().getColor(R.color.white));
				ivcircle.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor(R.color.white));

				// The erase screen receives the current filtered render through a static field,
				// cropped to its non-transparent pixels; its result returns under request code
				// 1023.
				EditiEraseActivity.bitmap1 = gpuview.getGPUImage ().getBitmapWithFilterApplied();
				EditiEraseActivity.bitmap1 = cropToOpaqueBounds(EditiEraseActivity.bitmap1);
				Intent intent = new Intent (EditiEditActivity.this, EditiEraseActivity.class).putExtra("fromEdit", true);
				startActivityForResult (intent, 1023);
			}
		});
		rltext = (RelativeLayout) findViewById(R.id.rltext);
		rvtext = (RecyclerView) findViewById (R.id.rvtext);
		afltext = (AutofitTextView) findViewById (R.id.afltext);
		edtext = (EditText) findViewById (R.id.edtext);
		// Switches the text panel from a picker list to typing and asks for the soft keyboard.
		ImageView ivtextrecyclerview = (ImageView) findViewById (R.id.ivchangetext);
		ivtextrecyclerview.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				rvtext.setVisibility (View.GONE);
				edtext.setVisibility (View.VISIBLE);
				edtext.requestFocus ();
				InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput (edtext, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		edtext.setTypeface (Typeface.createFromAsset (getAssets(), "Sansation-Bold.ttf"));
		// Each change in edtext is copied to the afltext preview, and the preview is what the text
		// commit captures.
		edtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				afltext.setText (s.toString ());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ImageView ivfontrecyclerview = (ImageView) findViewById (R.id.ivchangefont);
		ivfontrecyclerview.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				rvtext.setVisibility (View.VISIBLE);
				edtext.setVisibility (View.GONE);
				closeKeyboard();
				rvtext.setLayoutManager (new LinearLayoutManager(EditiEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
				loadFont ();
			}
		});

		ImageView ivcolorrecyclerview = (ImageView) findViewById (R.id.ivchangecolor);
		ivcolorrecyclerview.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				rvtext.setVisibility (View.VISIBLE);
				edtext.setVisibility (View.GONE);
				closeKeyboard();
				rvtext.setLayoutManager (new LinearLayoutManager (EditiEditActivity.this, LinearLayoutManager.HORIZONTAL, false));

				// A color item passes only the color, so loadSampleText leaves the font and text
				// as they are.
				EditiColorAdapter colorAdapter = new EditiColorAdapter (listColor, EditiEditActivity.this);
				rvtext.setAdapter (colorAdapter);
				colorAdapter.setOnItemClickListener(new EditiColorAdapter.OnRecyclerViewItemClickListener () {

					@Override
					public void onItemClick(View view, String name) {
						loadSampleText (name, "", "");
					}
				});
			}
		});

		ivalign = (ImageView) findViewById (R.id.ivalign);
		// Each click advances the alignment of the preview text through setAlignText.
		ivalign.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				ivalign.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				ictext.setColorFilter(getResources().getColor(R.color.white));
				icblur.setColorFilter(getResources().getColor(R.color.white));
				ivcircle.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor(R.color.white));
				setAlignText ();
			}
		});

		ivcircle = (ImageView) findViewById (R.id.ivcircle);
		ivcircle.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				ivcircle.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				ictext.setColorFilter(getResources().getColor(R.color.white));
				icblur.setColorFilter(getResources().getColor(R.color.white));
				ivalign.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor(R.color.white));
				setCircleText();
			}
		});

		rlblur = (RelativeLayout) findViewById (R.id.rlblur);
		ivblur = (ImageView) findViewById (R.id.ivblur);
		// Every touch event on this view, moves included, stores the point and asks for a blur
		// there; refreshImageView drops requests while a BlurTask is still running.
		ivblur.setOnTouchListener (new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ivblur.setColorFilter(getResources().getColor(R.color.custom_main));
				lastTouchedPositionX = (int) event.getX ();
				lastTouchedPositionY = (int) event.getY ();
				refreshImageView();

				return true;
			}
		});

		ivchangeexposure = (ImageView) findViewById (R.id.ivchangeexposure);
		ivchangecontrast = (ImageView) findViewById (R.id.ivchangecontrast);
		ivchangesharpen = (ImageView) findViewById (R.id.ivchangesharpen);
		ivchangetemperature = (ImageView) findViewById (R.id.ivchangetemperature);
		ivchangehighlight = (ImageView) findViewById (R.id.ivchangehighlight);
		ivchangeshadow = (ImageView) findViewById (R.id.ivchangeshadow);
		ivchangevignette = (ImageView) findViewById (R.id.ivchangevignette);
		llcontrol = (LinearLayout) findViewById (R.id.llcontrol);
		llchange = (LinearLayout) findViewById (R.id.llchange);
		rlslider = (RelativeLayout) findViewById (R.id.rlslider);
		sbslider = (SeekBar) findViewById (R.id.sbslider);
		tvslider = (TextView) findViewById (R.id.tvslider);
		// Must stay after the lookups of sbslider, rlslider and tvslider above, since it adds tick
		// images to rlslider and wires the slider listener.
		loadPointforSlider ();

		ivchangeexposure.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				ictext.setColorFilter(getResources().getColor(R.color.white));
				icblur.setColorFilter(getResources().getColor(R.color.white));
				ivalign.setColorFilter(getResources().getColor(R.color.white));
				ivcircle.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor(R.color.white));
				// The sub-icons only change which value the shared slider edits: setTextSlider
				// moves the bar to that stored value, and setChange sets the matching title.
				// Values are saved on release in onStopTrackingTouch.
				type = 1;
				setTextSlider (exposure);
				setChange();
			}
		});

		ivchangecontrast.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				ictext.setColorFilter(getResources().getColor(R.color.white));
				icblur.setColorFilter(getResources().getColor(R.color.white));
				ivalign.setColorFilter(getResources().getColor(R.color.white));
				ivcircle.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor(R.color.white));
				type = 2;
				setTextSlider (contrast);
				setChange();
			}
		});

		ivchangesharpen.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				ictext.setColorFilter(getResources().getColor(R.color.white));
				icblur.setColorFilter(getResources().getColor(R.color.white));
				ivalign.setColorFilter(getResources().getColor(R.color.white));
				ivcircle.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor(R.color.white));
				type = 3;
				setTextSlider(sharpen);
				setChange();
			}
		});

		ivchangehighlight.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				ictext.setColorFilter(getResources().getColor(R.color.white));
				icblur.setColorFilter(getResources().getColor(R.color.white));
				ivalign.setColorFilter(getResources().getColor(R.color.white));
				ivcircle.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor(R.color.white));
				type = 4;
				setTextSlider (highlight);
				setChange();
			}
		});

		ivchangeshadow.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				ictext.setColorFilter(getResources().getColor(R.color.white));
				icblur.setColorFilter(getResources().getColor(R.color.white));
				ivalign.setColorFilter(getResources().getColor(R.color.white));
				ivcircle.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor(R.color.white));
				type = 5;
				setTextSlider(shadow);
				setChange();
			}
		});

		ivchangetemperature.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				ictext.setColorFilter(getResources().getColor(R.color.white));
				icblur.setColorFilter(getResources().getColor(R.color.white));
				ivalign.setColorFilter(getResources().getColor(R.color.white));
				ivcircle.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.white));
				ivchangevignette.setColorFilter(getResources().getColor(R.color.white));
				type = 6;
				setTextSlider (temperature);
				setChange();
			}
		});

		ivchangevignette.setOnClickListener (new OnClickListener () {

			@Override
			public void onClick(View v) {
				ivchangevignette.setColorFilter(getResources().getColor(R.color.custom_main));
				icadjust.setColorFilter(getResources().getColor(R.color.white));
				overlay.setColorFilter(getResources().getColor(R.color.white));
				icframe.setColorFilter(getResources().getColor(R.color.white));
				iceffect.setColorFilter(getResources().getColor(R.color.white));
				icsnap.setColorFilter(getResources().getColor(R.color.white));
				icabc.setColorFilter(getResources().getColor(R.color.white));
				ictext.setColorFilter(getResources().getColor(R.color.white));
				icblur.setColorFilter(getResources().getColor(R.color.white));
				ivalign.setColorFilter(getResources().getColor(R.color.white));
				ivcircle.setColorFilter(getResources().getColor(R.color.white));
				ivblur.setColorFilter(getResources().getColor(R.color.white));
				ivchangeexposure.setColorFilter(getResources().getColor(R.color.white));
				ivchangecontrast.setColorFilter(getResources().getColor(R.color.white));
				ivchangesharpen.setColorFilter(getResources().getColor(R.color.white));
				ivchangehighlight.setColorFilter(getResources().getColor(R.color.white));
				ivchangeshadow.setColorFilter(getResources().getColor(R.color.white));
				ivchangetemperature.setColorFilter(getResources().getColor(R.color.white));
				type = 7;
				setTextSlider (vignette);
				setChange();
			}
		});

		// Frames load first and overlays second, so rvselect ends up showing the overlay list,
		// with setClick bound to that adapter.
		loadFrame ();
		loadover ();
	}
	private int lastTouchedPositionX;
	private int lastTouchedPositionY;

	/**
	 * Opens a full-screen sticker picker with five tabs over one GridView. Picking an item adds a
	 * sticker-package StickerView to the canvas and closes the dialog.
	 */
	public void showStickerDialog(){

		// Lists two to five are filled before the dialog opens, and list one just before the first
		// adapter is built over it, so each tab has data when tapped.
		setArraylistForSticker2();
		setArraylistForSticker3();
		setArraylistForSticker4();
		setArraylistForSticker5();

		// A translucent theme with a transparent window background lets the editor show behind the
		// dialog layout.
		final Dialog dialog =new Dialog(this,android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sticker_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside (true);

		LinearLayout sticker1Layout = (LinearLayout) dialog.findViewById(R.id.ll_sticker1);
		LinearLayout sticker2Layout = (LinearLayout) dialog.findViewById(R.id.ll_sticker2);
		LinearLayout sticker3Layout= (LinearLayout) dialog.findViewById(R.id.ll_sticker3);
		LinearLayout sticker4Layout = (LinearLayout) dialog.findViewById(R.id.ll_sticker4);
		LinearLayout sticker5Layout = (LinearLayout) dialog.findViewById(R.id.ll_sticker5);
		final LinearLayout bottomBar1 = (LinearLayout) dialog.findViewById(R.id.ll_bootom_1);
		final LinearLayout bottomBar2 = (LinearLayout) dialog.findViewById(R.id.ll_bootom_2);
		final LinearLayout bottomBar3 = (LinearLayout) dialog.findViewById(R.id.ll_bootom_3);
		final LinearLayout bottomBar4 = (LinearLayout) dialog.findViewById(R.id.ll_bootom_4);
		final LinearLayout bottomBar5= (LinearLayout) dialog.findViewById(R.id.ll_bootom_5);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.back_dialog);
		ivClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		setArraylistForSticker1();

		// Tab one starts selected, so its bar gets custom_main and the others colorPrimary.
		bottomBar1.setBackgroundColor(getResources().getColor(R.color.custom_main));
		bottomBar2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		bottomBar3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		bottomBar4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		bottomBar5.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

		stickerAdapter = new EditiStickerAdapter(EditiEditActivity.this,stickerList1);

		Typeface tf = Typeface.createFromAsset(getAssets(), "Sansation-Bold.ttf");

		TextView textView = (TextView) dialog.findViewById(R.id.textstixker);
		textView.setTypeface(tf);

		GridView gridView= (GridView) dialog.findViewById(R.id.gridStickerList);
		gridView.setAdapter(stickerAdapter);

		// The listener reads the same list the adapter shows, so the clicked position maps to the
		// right drawable id.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addStickerView(stickerList1.get(position));
				dialog.dismiss();
			}
		});

		// Each tab refills its list, highlights its own bar, and installs a new adapter and click
		// listener over that list in the same GridView; the four listeners below differ only in
		// the list and bar they use.
		sticker1Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setArraylistForSticker1();
				bottomBar1.setBackgroundColor(getResources().getColor(R.color.custom_main));
				bottomBar2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar5.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				stickerAdapter = new EditiStickerAdapter(EditiEditActivity.this,stickerList1);
				GridView gridView= (GridView) dialog.findViewById(R.id.gridStickerList);
				gridView.setAdapter(stickerAdapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						addStickerView(stickerList1.get(position));
						dialog.dismiss();
					}
				});
			}
		});


		sticker2Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setArraylistForSticker2();
				bottomBar1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar2.setBackgroundColor(getResources().getColor(R.color.custom_main));
				bottomBar3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar5.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				stickerAdapter = new EditiStickerAdapter(EditiEditActivity.this,stickerList2);
				GridView gridView= (GridView) dialog.findViewById(R.id.gridStickerList);
				gridView.setAdapter(stickerAdapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						addStickerView(stickerList2.get(position));
						dialog.dismiss();
					}
				});
			}
		});
		sticker3Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setArraylistForSticker3();
				bottomBar1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar3.setBackgroundColor(getResources().getColor(R.color.custom_main));
				bottomBar4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar5.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				stickerAdapter = new EditiStickerAdapter(EditiEditActivity.this,stickerList3);
				GridView gridView= (GridView) dialog.findViewById(R.id.gridStickerList);
				gridView.setAdapter(stickerAdapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						addStickerView(stickerList3.get(position));
						dialog.dismiss();
					}
				});
			}
		});
		sticker4Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setArraylistForSticker4();
				bottomBar1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar4.setBackgroundColor(getResources().getColor(R.color.custom_main));
				bottomBar5.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				stickerAdapter = new EditiStickerAdapter(EditiEditActivity.this,stickerList4);
				GridView gridView= (GridView) dialog.findViewById(R.id.gridStickerList);
				gridView.setAdapter(stickerAdapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						addStickerView(stickerList4.get(position));
						dialog.dismiss();
					}
				});
			}
		});
		sticker5Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setArraylistForSticker5();
				bottomBar1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				bottomBar5.setBackgroundColor(getResources().getColor(R.color.custom_main));
				stickerAdapter = new EditiStickerAdapter(EditiEditActivity.this,stickerList5);
				GridView gridView= (GridView) dialog.findViewById(R.id.gridStickerList);
				gridView.setAdapter(stickerAdapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						addStickerView(stickerList5.get(position));
						dialog.dismiss();
					}
				});
			}
		});

		dialog.show();
	}
	/**
	 * Adds a sticker-package StickerView showing a drawable, puts it in edit, and wires its
	 * delete, edit and bring-to-top callbacks.
	 */
	private void addStickerView(int drawableId) {
		final StickerView stickerView = new StickerView(this);
		stickerView.setImageResource(drawableId);
		// addView below attaches the view with the MATCH_PARENT params, which take the place of
		// the 300x300 ones set just before it.
		FrameLayout.LayoutParams params = new
				FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		FrameLayout.LayoutParams prms = new
				FrameLayout.LayoutParams(300, 300,
				Gravity.CENTER);
		stickerView.setLayoutParams(prms);
		rlphoto.addView(stickerView, params);
		mStickers.add(stickerView);
		setCurrentEdit(stickerView);
		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				// Deleting removes the sticker from both mStickers and the canvas, so the list and
				// the view tree stay in step.
				mStickers.remove(stickerView);
				rlphoto.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				// Hands edit state from the sticker that had it to the one that asked.
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);
			}

			@Override
			public void onTop(StickerView stickerView) {
				// Moves the sticker to the end of mStickers, for example [a, b, c] with a becomes
				// [b, c, a]; a sticker that is already last returns early. This method reorders
				// only mStickers.
				int position = mStickers.indexOf(stickerView);
				if (position == mStickers.size() - 1) {
					return;
				}
				View stickerTemp = mStickers.remove(position);
				mStickers.add(mStickers.size(), stickerTemp);
			}
		});
	}

	/**
	 * Same as the drawable version, but shows a bitmap; it is used for the text screen's result.
	 */
	private void addStickerView(Bitmap bitmap) {
		final StickerView stickerView = new StickerView(this);
		stickerView.setBitmap(bitmap);
		FrameLayout.LayoutParams params = new
				FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		FrameLayout.LayoutParams prms = new
				FrameLayout.LayoutParams(300, 300,
				Gravity.CENTER);
		stickerView.setLayoutParams(prms);
		rlphoto.addView(stickerView, params);
		mStickers.add(stickerView);
		setCurrentEdit(stickerView);
		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				mStickers.remove(stickerView);
				rlphoto.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);
			}

			@Override
			public void onTop(StickerView stickerView) {
				int position = mStickers.indexOf(stickerView);
				if (position == mStickers.size() - 1) {
					return;
				}
				View stickerTemp = mStickers.remove(position);
				mStickers.add(mStickers.size(), stickerTemp);
			}
		});
	}
	/**
	 * Keeps at most one sticker in edit: the previous one is switched off before the new one is
	 * set.
	 */
	private void setCurrentEdit(StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		mCurrentView.setInEdit(true);
	}
	/**
	 * Each of these fillers clears its list first, so repeated calls rebuild the same ids instead
	 * of appending; lists one to three hold 24 ids each.
	 */
	private void setArraylistForSticker1() {

		stickerList1.clear();
		stickerList1.add(R.drawable.s1);
		stickerList1.add(R.drawable.s2);
		stickerList1.add(R.drawable.s3);
		stickerList1.add(R.drawable.s4);
		stickerList1.add(R.drawable.s5);
		stickerList1.add(R.drawable.s6);
		stickerList1.add(R.drawable.s7);
		stickerList1.add(R.drawable.s8);
		stickerList1.add(R.drawable.s9);
		stickerList1.add(R.drawable.s10);
		stickerList1.add(R.drawable.s11);
		stickerList1.add(R.drawable.s12);
		stickerList1.add(R.drawable.s13);
		stickerList1.add(R.drawable.s14);
		stickerList1.add(R.drawable.s15);
		stickerList1.add(R.drawable.s16);
		stickerList1.add(R.drawable.s24);
		stickerList1.add(R.drawable.s25);
		stickerList1.add(R.drawable.s26);
		stickerList1.add(R.drawable.s27);
		stickerList1.add(R.drawable.s28);
		stickerList1.add(R.drawable.s29);
		stickerList1.add(R.drawable.s30);
		stickerList1.add(R.drawable.s31);
	}

	private void setArraylistForSticker2() {
		stickerList2.clear();
		stickerList2.add(R.drawable.c1);
		stickerList2.add(R.drawable.c11);
		stickerList2.add(R.drawable.c3);
		stickerList2.add(R.drawable.c4);
		stickerList2.add(R.drawable.c5);
		stickerList2.add(R.drawable.c6);
		stickerList2.add(R.drawable.c7);
		stickerList2.add(R.drawable.c8);
		stickerList2.add(R.drawable.c9);
		stickerList2.add(R.drawable.c10);
		stickerList2.add(R.drawable.c2);
		stickerList2.add(R.drawable.c12);
		stickerList2.add(R.drawable.c13);
		stickerList2.add(R.drawable.c14);
		stickerList2.add(R.drawable.c15);
		stickerList2.add(R.drawable.c16);
		stickerList2.add(R.drawable.c17);
		stickerList2.add(R.drawable.c18);
		stickerList2.add(R.drawable.c19);
		stickerList2.add(R.drawable.c20);
		stickerList2.add(R.drawable.c21);
		stickerList2.add(R.drawable.c22);
		stickerList2.add(R.drawable.c23);
		stickerList2.add(R.drawable.c24);
	}

	private void setArraylistForSticker3() {
		stickerList3.clear();
		stickerList3.add(R.drawable.b1);
		stickerList3.add(R.drawable.b2);
		stickerList3.add(R.drawable.b3);
		stickerList3.add(R.drawable.b4);
		stickerList3.add(R.drawable.b5);
		stickerList3.add(R.drawable.b6);
		stickerList3.add(R.drawable.b7);
		stickerList3.add(R.drawable.b8);
		stickerList3.add(R.drawable.b9);
		stickerList3.add(R.drawable.b10);
		stickerList3.add(R.drawable.b11);
		stickerList3.add(R.drawable.b12);
		stickerList3.add(R.drawable.b13);
		stickerList3.add(R.drawable.b14);
		stickerList3.add(R.drawable.b15);
		stickerList3.add(R.drawable.b16);
		stickerList3.add(R.drawable.b17);
		stickerList3.add(R.drawable.b18);
		stickerList3.add(R.drawable.b19);
		stickerList3.add(R.drawable.b20);
		stickerList3.add(R.drawable.b21);
		stickerList3.add(R.drawable.b22);
		stickerList3.add(R.drawable.b23);
		stickerList3.add(R.drawable.b24);
	}

	/**
	 * This list and list five hold 27 ids each.
	 */
	private void setArraylistForSticker4() {
		stickerList4.clear();
		stickerList4.add(R.drawable.dc1);
		stickerList4.add(R.drawable.dc2);
		stickerList4.add(R.drawable.dc3);
		stickerList4.add(R.drawable.dc4);
		stickerList4.add(R.drawable.dc5);
		stickerList4.add(R.drawable.dc6);
		stickerList4.add(R.drawable.dc7);
		stickerList4.add(R.drawable.dc8);
		stickerList4.add(R.drawable.dc9);
		stickerList4.add(R.drawable.dg1);
		stickerList4.add(R.drawable.dg2);
		stickerList4.add(R.drawable.dg3);
		stickerList4.add(R.drawable.dg4);
		stickerList4.add(R.drawable.dg5);
		stickerList4.add(R.drawable.dg6);
		stickerList4.add(R.drawable.dg7);
		stickerList4.add(R.drawable.dg8);
		stickerList4.add(R.drawable.dg9);
		stickerList4.add(R.drawable.dg10);
		stickerList4.add(R.drawable.dg11);
		stickerList4.add(R.drawable.dg12);
		stickerList4.add(R.drawable.d13);
		stickerList4.add(R.drawable.d24);
		stickerList4.add(R.drawable.d40);
		stickerList4.add(R.drawable.m3);
		stickerList4.add(R.drawable.m4);
		stickerList4.add(R.drawable.m16);
	}

	private void setArraylistForSticker5() {
		stickerList5.clear();
		stickerList5.add(R.drawable.g1);
		stickerList5.add(R.drawable.g2);
		stickerList5.add(R.drawable.g3);
		stickerList5.add(R.drawable.g4);
		stickerList5.add(R.drawable.g5);
		stickerList5.add(R.drawable.g6);
		stickerList5.add(R.drawable.g7);
		stickerList5.add(R.drawable.g8);
		stickerList5.add(R.drawable.g9);
		stickerList5.add(R.drawable.g10);
		stickerList5.add(R.drawable.g11);
		stickerList5.add(R.drawable.g12);
		stickerList5.add(R.drawable.g13);
		stickerList5.add(R.drawable.g14);
		stickerList5.add(R.drawable.g15);
		stickerList5.add(R.drawable.g16);

		stickerList5.add(R.drawable.g18);
		stickerList5.add(R.drawable.g19);
		stickerList5.add(R.drawable.g20);
		stickerList5.add(R.drawable.g21);
		stickerList5.add(R.drawable.monster_03);
		stickerList5.add(R.drawable.monster_04);
		stickerList5.add(R.drawable.monster_05);
		stickerList5.add(R.drawable.monster_07);
		stickerList5.add(R.drawable.monster_06);
		stickerList5.add(R.drawable.monster_08);
		stickerList5.add(R.drawable.monster_15);
	}

	/**
	 * Handles the text screen (205), the erase screen (1023) and the save screen (1025).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_ADD_TEXT:
				break;
			// The text screen hands its result through the static textbitmap. It is read only on
			// RESULT_OK, and null means nothing is added.
			case 205:
				if (resultCode == Activity.RESULT_OK && EditiTextEditing_Activity.textbitmap != null){
					addStickerView(EditiTextEditing_Activity.textbitmap);
				}
				break;
		}
		// The erased bitmap from the shared static field becomes the image in gpuview and
		// ivphoto1, and bmmain1, the one that later effects and adjustments render from.
		if (resultCode == Activity.RESULT_OK && requestCode == 1023) {
			gpuview.setImage (EditiEraseActivity.bitmap1);
			gpuview.requestRender();
			ivphoto1.setImageBitmap (EditiEraseActivity.bitmap1);
			bmmain1 = EditiEraseActivity.bitmap1;
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1025) {
			// When the save screen returns OK, this screen passes RESULT_OK on to its own caller
			// and closes.
			setResult (Activity.RESULT_OK);
			finish ();
		}
	}

	/**
	 * Same hand-over as setCurrentEdit: the previous sticker leaves edit before the new one enters
	 * it.
	 */
	private void setCurrentEditForText(StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		mCurrentView.setInEdit(true);
	}

	/**
	 * Returns the smallest sub-bitmap that holds every pixel with alpha above zero. The left and
	 * top bounds shrink while the right and bottom bounds grow as visible pixels are found.
	 * Example: in a 10x10 bitmap whose only visible pixels are at (2,3) and (5,7), the bounds end
	 * at 2, 3, 5 and 7, giving a 4x5 crop starting at (2,3). Every pixel is read once through
	 * getPixel.
	 */
	Bitmap cropToOpaqueBounds(final Bitmap bmp) {

		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int qx = -1, qy = -1; //w, h - left and top bounds; qx, qy - right and bottom bounds
		// The shift binds tighter than the mask, so the test reads the alpha byte of each ARGB
		// pixel.
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if((bmp.getPixel(x, y) >> 24 & 0xff) > 0) { //consider anything not completely
					//transparent to be opaque
					if (x < w) w = x;
					if (x > qx) qx = x;
					if (y < h) h = y;
					if (y > qy) qy = y;
				}
		if (qx < w || qy < h)
			return null; //bmp is completely transparent
		// Width and height add one because both bounds are inclusive.
		return Bitmap.createBitmap(bmp, w, h, qx - w + 1, qy - h + 1);
	}

	/**
	 * Cycles the alignment tag 1, 2, 3, 1, applying left, right, then center in turn; tag 1 means
	 * center, 2 left and 3 right, as dispatchTouchEvent also reads it. The tag must already hold
	 * one of these Integers, or nothing changes.
	 */
	private void setAlignText() {
		if (ivalign.getTag ().equals (1)) {
			afltext.setGravity (Gravity.LEFT);
			ivalign.setImageResource (R.drawable.icalignleft);
			ivalign.setTag (2);
		} else if (ivalign.getTag ().equals (2)) {
			afltext.setGravity (Gravity.RIGHT);
			ivalign.setImageResource (R.drawable.icalignright);
			ivalign.setTag (3);
		} else if (ivalign.getTag ().equals (3)) {
			afltext.setGravity (Gravity.CENTER);
			ivalign.setImageResource (R.drawable.iccentertextalignment);
			ivalign.setTag (1);
		}
	}

	/**
	 * Toggles the circle tag between 0 and 1. Tag 1 draws a white shadow of radius 1.6 offset by
	 * 4,4 behind the preview text, and tag 0 sets radius 0, which draws no shadow.
	 */
	private void setCircleText() {
		if (ivcircle.getTag ().equals (0)) {
			ivcircle.setImageResource (R.drawable.iccirclepressed);
			ivcircle.setTag (1);
			afltext.setShadowLayer(1.6f, 4, 4, Color.WHITE);
		} else if (ivcircle.getTag ().equals (1)) {
			ivcircle.setTag (0);
			ivcircle.setImageResource (R.drawable.iccircle);
			afltext.setShadowLayer(0.0f, 0, 0, Color.WHITE);
		}
	}

	/**
	 * Binds item clicks of the current galleryAdapter, so it must run again after each new
	 * adapter. Items are routed by a substring of their asset path, and the first matching test
	 * wins.
	 */
	private void setClick() {
		galleryAdapter.setOnItemClickListener (new EditiGalleryAdapter.OnRecyclerViewItemClickListener () {

			@Override
			public void onItemClick(View view, String nameitem) {
				// Clicks are ignored while the text, blur or adjust panel is open.
				if (rltext.getVisibility () == View.GONE && rlblur.getVisibility() == View.GONE && llchange.getVisibility() == View.GONE) {
					if (nameitem.contains ("overlay_")) addFrame (nameitem);
					else if (nameitem.contains ("sticker_")) addStickerItem (nameitem);
					else if (nameitem.contains ("text_")) addABC (nameitem);
					else if (nameitem.contains ("snap_")) addSnap (nameitem);
					else if (nameitem.contains ("ol_")) {
						// overlayName keeps the last one that was chosen.
						overlayName = nameitem;
						addover (overlayName);
					}
				}
			}
		});
	}

	/**
	 * Stores the chosen effect path and re-renders; gpuEffect applies it together with all current
	 * adjustment values.
	 */
	private void effectClick() {
		effectAdapter.setOnItemClickListener (new EditiEffectAdapter.OnRecyclerViewItemClickListener () {

			@Override
			public void onItemClick(View view, String namefilter) {
				if (rltext.getVisibility() == View.GONE && rlblur.getVisibility() == View.GONE && llchange.getVisibility() == View.GONE) {
					if (namefilter.contains("thumb_effect_")) {
						filter = namefilter;
						gpuEffect();
					}
				}
			}
		});
	}

	/**
	 * menuItemSave is assigned only here, and the tool and touch handlers that change its icon
	 * depend on it.
	 */
	@SuppressLint("PrivateResource")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity, menu);
		menuItemSave = menu.findItem(R.id.menu_save);
		menuItemSave.setIcon(menuItemIconSave);
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	/**
	 * Both the save item and home, the cross navigation icon, come here, and the action depends on
	 * kindEdit. In a panel, save commits and home discards, then the panel closes and kindEdit
	 * returns to 0. The icon reset at the end runs on every path.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (kindEdit == 0) {
			if (item.getItemId() == R.id.menu_save) {
				isNext = true;
				clickSave();
			} else if (item.getItemId() == android.R.id.home) {
				isNext = false;
				finish ();
			}

		} else if (kindEdit == 1) {
			if (item.getItemId() == R.id.menu_save) {
				// The preview text is captured as a bitmap through its drawing cache, taken before
				// the cache is turned off. Empty text changes nothing, but the panel still closes
				// below.
				textsample = afltext.getText().toString();
				if (!textsample.equals ("")) {
					afltext.setDrawingCacheEnabled(true);
					afltext.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
					final Bitmap bitmap = Bitmap.createBitmap(afltext.getDrawingCache());
					afltext.setDrawingCacheEnabled(false);
					boolean haveEdited = false;

					// The first other-package StickerView still marked in edit receives the new
					// text, style and bitmap and leaves edit; if none is marked, the text is added
					// as a new sticker.
					for (int i = 0; i < rlphoto.getChildCount (); i++) {
						try {
							if (rlphoto.getChildAt(i) instanceof app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView) {
								app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView child = (app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView) rlphoto.getChildAt(i);
								if (child.isEdit()) {
									haveEdited = true;
									child.setEdit(false);

									child.setText(textsample);
									child.setColor(colorsample);
									child.setFont(fontsample);
									child.setAlign((Integer) ivalign.getTag());
									child.setCircle((Integer) ivcircle.getTag());
									child.setWaterMark(bitmap, false);
									break;
								}
							}
						} catch (Exception e) {
							Log.i("Photos to Collage", e.getMessage());
						}
					}

					if (!haveEdited) {
						addText(bitmap);
					}
				}
			} else if (item.getItemId() == android.R.id.home) {
				resetEditSticker();
			}
			rltext.setVisibility (View.GONE);
			kindEdit = 0;
			toolbarTitle.setText(getResources().getString(R.string.editphoto));
			clickable(true);
			closeKeyboard ();
		} else if (kindEdit == 2) {
			if (item.getItemId() == R.id.menu_save) {
				// Save puts the latest blur into both image views; home leaves the image as it
				// was.
				gpuview.setImage (bmblur);
				ivphoto1.setImageBitmap(bmblur);
			}
			rlblur.setVisibility (View.GONE);
			ivblur.setVisibility (View.GONE);
			kindEdit = 0;
			toolbarTitle.setText(getResources().getString(R.string.editphoto));
			clickable (true);
		} else if (kindEdit == 3) {
			// Save makes the current values the new baseline. Any other item restores the baseline
			// and re-renders; for example, exposure moved to 9 and then cancelled returns to the
			// stored 6, and gpuEffect drops the gamma filter.
			if (item.getItemId() == R.id.menu_save) {
				preexposure = exposure;
				precontrast = contrast;
				prehighlight = highlight;
				preshadow = shadow;
				presharpen = sharpen;
				pretemperature = temperature;
				prevignette = vignette;
			} else {
				exposure = preexposure;
				contrast = precontrast;
				highlight = prehighlight;
				shadow = preshadow;
				sharpen = presharpen;
				temperature = pretemperature;
				vignette = prevignette;
				gpuEffect();
			}
			llcontrol.setVisibility (View.VISIBLE);
			rvselect.setVisibility (View.VISIBLE);
			llchange.setVisibility (View.GONE);
			rlslider.setVisibility (View.GONE);
			kindEdit = 0;
			type = 0;
			toolbarTitle.setText(getResources().getString(R.string.editphoto));
			clickable (true);
		}
		menuItemSave.setIcon(menuItemIconSave);
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back follows the menu's cancel paths. In a panel it returns false so the key goes no
	 * further; only kindEdit 0 lets back close the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (kindEdit == 0) {
				isNext = false;
				finish();
			} else if (kindEdit == 1) {
				resetEditSticker();
				kindEdit = 0;
				rltext.setVisibility(View.GONE);
				toolbarTitle.setText(getResources().getString(R.string.editphoto));
				clickable(true);
				menuItemSave.setIcon(menuItemIconSave);
				return false;
			} else if (kindEdit == 2) {
				kindEdit = 0;
				rlblur.setVisibility(View.GONE);
				ivblur.setVisibility(View.GONE);
				toolbarTitle.setText(getResources().getString(R.string.editphoto));
				clickable(true);
				menuItemSave.setIcon(menuItemIconSave);
				return false;
			} else if (kindEdit == 3) {
				exposure = preexposure;
				contrast = precontrast;
				highlight = prehighlight;
				shadow = preshadow;
				sharpen = presharpen;
				temperature = pretemperature;
				vignette = prevignette;
				gpuEffect ();
				kindEdit = 0;
				type = 0;
				llcontrol.setVisibility(View.VISIBLE);
				rvselect.setVisibility(View.VISIBLE);
				llchange.setVisibility(View.GONE);
				rlslider.setVisibility(View.GONE);
				toolbarTitle.setText(getResources().getString(R.string.editphoto));
				clickable(true);
				menuItemSave.setIcon(menuItemIconSave);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * mToolbarTitle is still null when onCreate calls this, so the title falls back to the
	 * editphoto string.
	 */
	@SuppressLint("PrivateResource")
	private void setupViews(@NonNull Intent intent) {
		mToolbarColor = ContextCompat.getColor (this, R.color.colorPrimary);
		mToolbarWidgetColor = ContextCompat.getColor (this, R.color.toolbar_widget);
		mToolbarTitle = !TextUtils.isEmpty (mToolbarTitle) ? mToolbarTitle : getResources().getString (R.string.editphoto);
		setupAppBar();
	}
	/**
	 * Installs the toolbar with a custom title TextView, and hides the action bar's own title so
	 * only that view shows text.
	 */
	private void setupAppBar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(mToolbarColor);
		toolbar.setTitleTextColor(mToolbarWidgetColor);
		final TextView toolbarTitleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		toolbarTitle = toolbarTitleView;
		toolbarTitleView.setTextColor(mToolbarWidgetColor);
		toolbarTitleView.setText(mToolbarTitle);
		toolbarTitleView.setTypeface (Typeface.createFromAsset(getAssets(), Util.FONT_MAIN));
		// The cross is the navigation icon, so a tap on it reaches onOptionsItemSelected as
		// android.R.id.home.
		Drawable toolbarCrossDrawable = ContextCompat.getDrawable(this, R.drawable.ic_cross).mutate();
		toolbarCrossDrawable.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
		toolbar.setNavigationIcon(toolbarCrossDrawable);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
		}
		mShowLoader = false;
	}

	/**
	 * Without write permission this asks through requestPermissionWithRationale with code 102, and
	 * onRequestPermissionsResult calls clickSave again once it is granted. With permission, the
	 * current sticker leaves edit before the capture starts.
	 */
	private void clickSave() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), 102);
		} else {
			if (mCurrentView != null) {
				mCurrentView.setInEdit(false);
			}
			new saveAndGo ().execute();
		}
	}

	/**
	 * Captures rlphoto's drawing cache, so the file holds the on-screen square with frame, overlay
	 * and stickers at screen resolution. Returns the saved path, or an empty string when the
	 * capture or write fails, which callers treat as failure.
	 */
	private String savePhoto () {
		try {
			String photopath = "";
			rlphoto.setDrawingCacheEnabled(true);
			rlphoto.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			final Bitmap bitmap = rlphoto.getDrawingCache();
			// The file name is the eight-digit date followed by the current millisecond count,
			// then .jpg.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String date = dateFormat.format(new Date());
			String photoCode = date + String.valueOf(System.currentTimeMillis());
			String fileName = photoCode + ".jpg";
			File fileGallery = new File(pathtoSave());
			if (!fileGallery.exists()) {
				fileGallery.mkdirs();
			}
			try {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// The JPEG is encoded at quality 100 into memory first, then written to the file
				// in one call.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
				File file = new File (fileGallery.getAbsolutePath() + File.separator + fileName);
				file.createNewFile();
				try (FileOutputStream fileOutputStream = new FileOutputStream (file)) {
					fileOutputStream.write(byteArrayOutputStream.toByteArray());
					fileOutputStream.flush();
				}
				photopath = fileGallery.getAbsolutePath() + File.separator + fileName;
				try {
					addImageGallery (photopath);
				} catch (Exception e) {
					Log.i("Photos to Collage", e.getMessage ());
				}
				rlphoto.setDrawingCacheEnabled(false);
				ivphoto.setImageBitmap(null);
				return photopath;
			} catch (Exception e) {
				Log.i("Photos to Collage", e.getMessage ());
				return photopath;
			} catch (Throwable e) {
				rlphoto.setDrawingCacheEnabled(false);
				ivphoto.setImageBitmap(null);
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Inserts a MediaStore row that points at the file path, so gallery apps list the new image.
	 */
	private void addImageGallery(String filepath) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, filepath );
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Builds the folder Pictures/Util.ALBUM under external storage; savePhoto creates it when it
	 * is missing.
	 */
	private String pathtoSave() {
		try {
			return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + Util.ALBUM;
		} catch (Exception e) {
			return Environment.getExternalStorageDirectory() + File.separator + Util.ALBUM;
		}
	}

	/**
	 * doInBackground returns an empty string that onPostExecute ignores; openSavedPhoto then saves
	 * and, on success, opens EditiSaveActivity with request code 1025.
	 */
	class saveAndGo extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			mShowLoader = true;
		}

		@Override
		protected String doInBackground(Void... params) {
			return prepareSaveInBackground (params);
		}

		@Override
		protected void onPostExecute(String result) {
			openSavedPhoto (result);
		}

		protected String prepareSaveInBackground (Void... params) {
			return "";
		}

		// Saves the photo on the UI thread, then opens the save screen
		protected void openSavedPhoto (String result) {
			savePath = savePhoto ();
			mShowLoader = false;
			if (savePath.equals ("")) Toast.makeText (EditiEditActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show ();
			else {
				Intent intent = new Intent(EditiEditActivity.this, EditiSaveActivity.class);
				// Uri.parse on a plain path gives a URI with no scheme whose path is the saved
				// file path.
				intent.setData (Uri.parse (savePath));
				startActivityForResult (intent, 1025);
			}
		}
	}

	/**
	 * Code 102 comes from clickSave; a grant retries the save, and a denial does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		switch (requestCode) {
			case 102:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					clickSave();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Adds an other-package StickerView for an asset list item, loading the full image by dropping
	 * thumb_ from the thumbnail path. The longer side is scaled to half the screen width: on a
	 * 1080-pixel screen, 720x480 becomes 540x360 (480*540/720) and 480x720 becomes 360x540.
	 */
	private void addStickerItem (String name) {
		app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView sticker = new app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView (EditiEditActivity.this, false);
		RelativeLayout.LayoutParams layout_frame = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_frame.addRule (RelativeLayout.ALIGN_BOTTOM, R.id.image);
		layout_frame.addRule (RelativeLayout.ALIGN_TOP, R.id.image);
		rlphoto.addView (sticker, layout_frame);
		Bitmap bitmap = BitmapLoader.loadFromAsset(this, new int[]{720, 720}, name.replace("thumb_", ""));
		if (bitmap.getWidth() >= bitmap.getHeight ()) bitmap = BitmapProcessing.resizeBitmap (bitmap, widthScreen / 2, bitmap.getHeight() * (widthScreen / 2) / bitmap.getWidth() );
		else bitmap = BitmapProcessing.resizeBitmap (bitmap, bitmap.getWidth () * (widthScreen / 2) / bitmap.getHeight(),  widthScreen / 2);
		sticker.setWaterMark(bitmap, true);
		sticker.setTag (name);
	}

	/**
	 * Replaces the frame image with the chosen asset, decoded with a 1440x1440 bound.
	 */
	private void addFrame (String name) {
		ivframe.setImageBitmap (BitmapLoader.loadFromAsset (this, new int[]{1440, 1440}, name));
	}

	/**
	 * Replaces the overlay image with the chosen asset.
	 */
	private void addover (String name) {
		ivover.setImageBitmap (BitmapLoader.loadFromAsset (this, new int[] { 1440, 1440 }, name));
	}

	/**
	 * Same loading and sizing as addStickerItem, but the StickerView is built with the true flag,
	 * as addText also uses.
	 */
	private void addABC (String namePNG) {
		app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView sticker = new app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView (EditiEditActivity.this, true);
		RelativeLayout.LayoutParams layout_frame = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_frame.addRule (RelativeLayout.ALIGN_BOTTOM, R.id.image);
		layout_frame.addRule (RelativeLayout.ALIGN_TOP, R.id.image);
		rlphoto.addView (sticker, layout_frame);
		Bitmap bitmap = BitmapLoader.loadFromAsset(this, new int[]{720, 720}, namePNG.replace("thumb_", ""));
		if (bitmap.getWidth() >= bitmap.getHeight ()) bitmap = BitmapProcessing.resizeBitmap (bitmap, widthScreen / 2, bitmap.getHeight() * (widthScreen / 2) / bitmap.getWidth() );
		else bitmap = BitmapProcessing.resizeBitmap (bitmap, bitmap.getWidth () * (widthScreen / 2) / bitmap.getHeight(),  widthScreen / 2);
		sticker.setWaterMark(bitmap, true);
		sticker.setTag (namePNG);
	}

	/**
	 * Loads the given path as it is, with no thumb_ removal and a 512x512 bound, then sizes it as
	 * addStickerItem does.
	 */
	private void addSnap (String namePNG) {
		app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView sticker = new app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView (EditiEditActivity.this, false);
		RelativeLayout.LayoutParams layout_frame = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_frame.addRule (RelativeLayout.ALIGN_BOTTOM, R.id.image);
		layout_frame.addRule (RelativeLayout.ALIGN_TOP, R.id.image);
		rlphoto.addView (sticker, layout_frame);
		Bitmap bitmap = BitmapLoader.loadFromAsset (this, new int[]{512, 512}, namePNG);
		if (bitmap.getWidth() >= bitmap.getHeight ()) bitmap = BitmapProcessing.resizeBitmap (bitmap, widthScreen / 2, bitmap.getHeight() * (widthScreen / 2) / bitmap.getWidth() );
		else bitmap = BitmapProcessing.resizeBitmap (bitmap, bitmap.getWidth () * (widthScreen / 2) / bitmap.getHeight(),  widthScreen / 2);
		sticker.setWaterMark(bitmap, true);
		sticker.setTag (namePNG);
	}

	/**
	 * Adds a caption sticker holding the rendered text bitmap. The stored text, color, font, align
	 * and circle values are what dispatchTouchEvent reads back when the sticker is opened again; a
	 * non-empty text routes it to text mode.
	 */
	private void addText(Bitmap bitmap) {
		app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView sticker = new app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView (EditiEditActivity.this, true);
		RelativeLayout.LayoutParams layout_frame = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_frame.addRule (RelativeLayout.ALIGN_BOTTOM, R.id.image);
		layout_frame.addRule (RelativeLayout.ALIGN_TOP, R.id.image);
		rlphoto.addView(sticker, layout_frame);
		sticker.setWaterMark(bitmap, true);
		sticker.setTag("text");
		sticker.setColor(colorsample);
		sticker.setFont(fontsample);
		sticker.setText (textsample);
		sticker.setAlign ((Integer) ivalign.getTag ());
		sticker.setCircle ((Integer) ivcircle.getTag ());
	}

	/**
	 * Focusable marks the selected other-package sticker, and dispatchTouchEvent reacts to its
	 * controls only while it is focusable, so clearing the flag on every sticker deselects them
	 * all.
	 */
	private void resetStickersFocus () {
		for (int i = 0; i < rlphoto.getChildCount (); i++) {
			try {
				if (rlphoto.getChildAt(i) instanceof app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView) {
					rlphoto.getChildAt(i).setFocusable(false);
				}
			} catch (Exception e) {
				Log.i("Photos to Collage", e.getMessage ());
			}
		}
	}

	/**
	 * Takes every other-package sticker out of edit, so a cancelled text edit leaves none marked
	 * for the next commit.
	 */
	private void resetEditSticker () {
		for (int i = 0; i < rlphoto.getChildCount (); i++) {
			try {
				if (rlphoto.getChildAt(i) instanceof app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView) {
					((app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView) rlphoto.getChildAt(i)).setEdit(false);
				}
			} catch (Exception e) {
				Log.i("Photos to Collage", e.getMessage ());
			}
		}
	}

	/**
	 * Hit-tests the other-package StickerViews of rlphoto before any view gets the touch, only
	 * while no panel is open. Children are walked from last to first, so the topmost sticker wins
	 * and the loop stops at its first hit. Delete, scale, edit and flip hits count only on a
	 * focusable sticker; a hit inside the content selects the sticker and brings it to the front.
	 * The event still reaches the views afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (rltext.getVisibility () == View.GONE && rlblur.getVisibility() == View.GONE && llchange.getVisibility() == View.GONE) {
			if (ev.getAction () == MotionEvent.ACTION_DOWN) {
				// Event coordinates are relative to the window, so the offsets from
				// Util.getRelativeLeft and getRelativeTop turn them into canvas coordinates for
				// the sticker hit tests.
				int touchX = (int) ev.getX () - Util.getRelativeLeft (rlphoto);
				int touchY = (int) ev.getY () - Util.getRelativeTop (rlphoto);
				checkTouch = false;
				for (int i = rlphoto.getChildCount() - 1; i >= 0 ; i--) {
					try {
						if (rlphoto.getChildAt(i) instanceof app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView) {
							app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView sticker = (app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView) rlphoto.getChildAt(i);
							if (sticker.isInDelete (touchX, touchY) && sticker.isFocusable ()) {
								// DELETE
								checkTouch = true;
								break;
							} else if (sticker.isInController (touchX, touchY) && sticker.isFocusable ()) {
								// SCALE
								checkTouch = true;
								break;
							} else if (sticker.isInEdit (touchX, touchY) && sticker.isFocusable ()) {
								// EDIT
								checkTouch = true;
								// An edit hit on a sticker with empty text turns rvselect into a
								// color list that recolors the focused sticker; a sticker with
								// text opens text mode loaded with its style.
								if (sticker.getText ().equals ("")) {
									// COLOR
									colorAdapter2 = new EditiColorAdapter2 (listColor, EditiEditActivity.this, rvselect.getHeight());
									rvselect.setAdapter (colorAdapter2);
									colorAdapter2.setOnItemClickListener (new EditiColorAdapter2.OnRecyclerViewItemClickListener () {

										@Override
										public void onItemClick(View view, String name) {
											// Recolors only the first child that is both focusable
											// and marked by isDrawedit.
											for (int i = 0; i < rlphoto.getChildCount (); i++) {
												try {
													if (rlphoto.getChildAt(i) instanceof app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView) {
														app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView child = (app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.StickerView) rlphoto.getChildAt(i);
														if (child.isFocusable() && child.isDrawedit()) {
															child.changeColor(Color.parseColor(name));
															break;
														}
													}
												} catch (Exception e) {

												}
											}
										}
									});
								} else {
									// TEXT
									toolbarTitle.setText(getResources().getString(R.string.edittext));
									kindEdit = 1;
									sticker.setEdit(true);
									menuItemSave.setIcon(menuItemIconDone);
									rltext.setVisibility(View.VISIBLE);
									rvtext.setVisibility(View.GONE);
									edtext.setVisibility(View.VISIBLE);

									// Copying the sticker's align and circle values into the icon
									// tags lets the next toggles and the commit start from this
									// sticker's state.
									ivalign.setTag(sticker.getAlign());
									edtext.requestFocus();
									if (ivalign.getTag().equals(1)) {
										afltext.setGravity(Gravity.CENTER);
										ivalign.setImageResource(R.drawable.iccentertextalignment);
									} else if (ivalign.getTag().equals(2)) {
										afltext.setGravity(Gravity.LEFT);
										ivalign.setImageResource(R.drawable.icalignleft);
									} else if (ivalign.getTag().equals(3)) {
										afltext.setGravity(Gravity.RIGHT);
										ivalign.setImageResource(R.drawable.icalignright);
									}
									ivcircle.setTag(sticker.getCircle());
									if (ivcircle.getTag().equals(0)) {
										ivcircle.setImageResource(R.drawable.iccircle);
										afltext.setShadowLayer(0.0f, 0, 0, Color.WHITE);
									} else if (ivcircle.getTag().equals(1)) {
										ivcircle.setImageResource(R.drawable.iccirclepressed);
										afltext.setShadowLayer(1.6f, 4, 4, Color.WHITE);
									}
									// Passing all three values makes loadSampleText refresh the
									// preview, the edit box and the stored style together.
									loadSampleText(sticker.getColor(), sticker.getFont(), sticker.getText());
									InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									manager.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
								}
								break;
							} else if (sticker.isInFlip (touchX, touchY) && sticker.isFocusable ()) {
								// FLIP
								checkTouch = true;
								break;
							} else {
								if (sticker.getContentRect().contains(touchX, touchY)) {
									// SELECT
									checkTouch = true;
									if (!sticker.isFocusable()) {
										resetStickersFocus();
										sticker.setFocusable(true);
										sticker.bringToFront();
									}

									// A second tap inside a sticker within 300 ms of the stored
									// one counts as a double tap, and on a text sticker it opens
									// text mode as the edit control does. Example: taps at 1000
									// and 1250 ms pair up, while 1000 and 1400 do not, and the
									// later tap restarts the timer. Clearing firstTouch makes a
									// third tap start a new pair.
									if (firstTouch && System.currentTimeMillis () - timetouch <= 300) {
										// DOUBLE TAP -> EDIT
										firstTouch = false;
										if (!sticker.getText ().equals ("")) {
											toolbarTitle.setText(getResources().getString(R.string.edittext));
											kindEdit = 1;
											sticker.setEdit(true);
											menuItemSave.setIcon(menuItemIconDone);
											rltext.setVisibility(View.VISIBLE);
											rvtext.setVisibility(View.GONE);
											edtext.setVisibility(View.VISIBLE);
											ivalign.setTag(sticker.getAlign());
											edtext.requestFocus();
											if (ivalign.getTag().equals(1)) {
												afltext.setGravity(Gravity.CENTER);
												ivalign.setImageResource(R.drawable.iccentertextalignment);
											} else if (ivalign.getTag().equals(2)) {
												afltext.setGravity(Gravity.LEFT);
												ivalign.setImageResource(R.drawable.icalignleft);
											} else if (ivalign.getTag().equals(3)) {
												afltext.setGravity(Gravity.RIGHT);
												ivalign.setImageResource(R.drawable.icalignright);
											}
											ivcircle.setTag(sticker.getCircle());
											if (ivcircle.getTag().equals(0)) {
												ivcircle.setImageResource(R.drawable.iccircle);
												afltext.setShadowLayer(0.0f, 0, 0, Color.WHITE);
											} else if (ivcircle.getTag().equals(1)) {
												ivcircle.setImageResource(R.drawable.iccirclepressed);
												afltext.setShadowLayer(1.6f, 4, 4, Color.WHITE);
											}
											loadSampleText(sticker.getColor(), sticker.getFont(), sticker.getText());
											InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
											manager.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
										}
									} else {
										firstTouch = true;
										timetouch = System.currentTimeMillis ();
									}
									break;
								}
							}
						}
					} catch (Exception e) {
						Log.i("Photos to Collage", e.getMessage ());
					}
				}
			}
			// On release after a touch that hit no sticker, the stickers are deselected, except
			// while rvselect shows the sticker color list and the release falls inside rvselect's
			// band, so picking a color keeps the sticker selected.
			if (ev.getAction () == MotionEvent.ACTION_UP) {
				Rect bounds = new Rect (0, rvselect.getTop (), widthScreen, rvselect.getTop () + rvselect.getHeight ());
				if (!checkTouch) {
					if (rvselect.getAdapter () != colorAdapter2) {
						resetStickersFocus ();
					} else {
						if (!bounds.contains ((int) ev.getX(), (int) ev.getY())) {
							resetStickersFocus ();
						}
					}
				}

			}
		}
		// An exception thrown while the views handle the event is caught, and the event is then
		// reported as not handled.
		boolean ret = false;
		try {
			ret = super.dispatchTouchEvent(ev);
		} catch (Exception e){
		}
		return ret;
	}
	/**
	 * Builds the slider: a 30 dp thumb and 13 tick images, matching the 0 to 12 positions that the
	 * (progress - 6) offset in setTextSlider assumes. Example with a 1080-pixel screen and 30 dp =
	 * 90 px: ticks are 30 px, the first sits at left 75, they are (1080 - 180) / 12 = 75 px apart,
	 * and the top margin is 120.
	 */
	private void loadPointforSlider() {
		try {
			Bitmap point = BitmapFactory.decodeResource(getResources (), R.drawable.slidersmall);
			wthumb =  DisplayUtil.dip2px(this, 30);
			Bitmap thumb = BitmapProcessing.resizeBitmap (point, wthumb, wthumb);
			sbslider.setThumb (new BitmapDrawable(getResources (), thumb));
			// l places the ticks below the thumb, and starting at wthumb - wicon / 2 centers the
			// first tick on the thumb's left edge.
			int wicon = wthumb / 3, l = wthumb + wicon, r = 0, b = 0;
			int left = wthumb - wicon / 2;

			center = widthScreen / 2;
			dis = (widthScreen - wthumb * 2) / 12;
			for (int i = 0; i < 13; i++) {
				RelativeLayout.LayoutParams layout_point = new RelativeLayout.LayoutParams (wicon, wicon);
				layout_point.setMargins (left, l, r, b);
				ImageView imageView = new ImageView (EditiEditActivity.this);
				imageView.setLayoutParams (layout_point);
				imageView.setImageBitmap (point);
				rlslider.addView (imageView);
				left += dis;
			}

			sbslider.bringToFront();
			sbslider.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Values are stored only when the finger lifts, and gpuEffect renders once per
					// release; dragging only moves the label.
					if (type == 1) {
						exposure = seekBar.getProgress();
					} else if (type == 2) {
						contrast = seekBar.getProgress();
					} else if (type == 3) {
						sharpen = seekBar.getProgress();
					} else if (type == 4) {
						highlight = seekBar.getProgress();
					} else if (type == 5) {
						shadow = seekBar.getProgress();
					} else if (type == 6) {
						temperature = seekBar.getProgress();
					} else if (type == 7) {
						vignette = seekBar.getProgress();
					}
					setTextSlider(seekBar.getProgress ());
					gpuEffect();
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// fromUser skips changes made by setProgress inside setTextSlider, so that
					// call does not feed back into this listener.
					if (fromUser) {
						setTextSlider(progress);
					}
				}
			});

		} catch (Exception e) {

		}
	}

	/**
	 * Moves the bar to the given value and updates the label. Exposure and temperature show
	 * progress - 6, so the center reads 0 and the range is -6 to 6; the others show the raw value.
	 * The label's left margin is center - wthumb + (progress - 6) * dis: with 540, 90 and 75,
	 * progress 9 gives 540 - 90 + 225 = 675.
	 */
	private void setTextSlider (int progress) {
		try {
			sbslider.setProgress (progress);
			if (type == 1) {
				tvslider.setText (String.valueOf (progress - 6));
			} else if (type == 2) {
				tvslider.setText (String.valueOf (progress));
			} else if (type == 3) {
				tvslider.setText (String.valueOf (progress));
			} else if (type == 4) {
				tvslider.setText (String.valueOf (progress));
			} else if (type == 5) {
				tvslider.setText (String.valueOf (progress));
			} else if (type == 6) {
				tvslider.setText (String.valueOf (progress - 6));
			} else if (type == 7) {
				tvslider.setText (String.valueOf (progress));
			}
			RelativeLayout.LayoutParams layout_manage;
			layout_manage = (RelativeLayout.LayoutParams) tvslider.getLayoutParams ();
			// The label follows the thumb one tick gap per step away from the center position.
			layout_manage.setMargins (center - wthumb + (progress - 6) * dis, DisplayUtil.dip2px(this, 5), 0, 0);
			tvslider.setLayoutParams (layout_manage);
		} catch (Exception e) {

		}
	}

	/**
	 * Each loader of this kind lists one asset folder, prefixes the folder name so items become
	 * full asset paths, installs a new gallery adapter in rvselect and binds setClick to it.
	 */
	private void loadFrame () {
		try {
			listItem = getAssets().list("backgrounds");
		} catch (IOException e) {
			e.printStackTrace ();
		}

		if (listItem != null) {
			List<String> thumbs = new ArrayList<>();
			for (String single : listItem) {
				thumbs.add("backgrounds/" + single);
			}
			listItem = thumbs.toArray(new String[thumbs.size()]);
			galleryAdapter = new EditiGalleryAdapter (listItem, EditiEditActivity.this);
			rvselect.setAdapter (galleryAdapter);

			setClick ();
		}
	}

	private void loadover () {
		try {
			listItem = getAssets().list("over");
		} catch (IOException e) {
			e.printStackTrace ();
		}

		if (listItem != null) {
			List<String> thumbs = new ArrayList<>();
			for (String single : listItem) {
				thumbs.add("over/" + single);
			}
			listItem = thumbs.toArray(new String[thumbs.size()]);
			galleryAdapter = new EditiGalleryAdapter (listItem, EditiEditActivity.this);
			rvselect.setAdapter (galleryAdapter);

			setClick ();
		}
	}

	/**
	 * Same pattern for the texts folder; its items reach addABC when their path contains text_.
	 */
	private void loadABC () {
		try {
			listItem = getAssets().list("texts");
		} catch (IOException e) {
			e.printStackTrace ();
		}

		if (listItem != null) {
			List<String> thumbs = new ArrayList<>();
			for (String single : listItem) {
				thumbs.add("texts/" + single);
			}
			listItem = thumbs.toArray(new String[thumbs.size()]);
			galleryAdapter = new EditiGalleryAdapter (listItem, EditiEditActivity.this);
			rvselect.setAdapter (galleryAdapter);

			setClick ();
		}
	}

	private void loadSnap () {
		try {
			listItem = getAssets().list("stickers");
		} catch (IOException e) {
			e.printStackTrace ();
		}

		if (listItem != null) {
			List<String> thumbs = new ArrayList<>();
			for (String single : listItem) {
				thumbs.add("stickers/" + single);
			}
			listItem = thumbs.toArray(new String[thumbs.size()]);
			galleryAdapter = new EditiGalleryAdapter (listItem, EditiEditActivity.this);
			rvselect.setAdapter (galleryAdapter);

			setClick ();
		}
	}

	/**
	 * Keeps only thumb_ files of the effects folder, then waits for a layout pass so rvselect's
	 * height is known, since the effect adapter is built with that height.
	 */
	private void loadEffect () {
		try {
			listItem = getAssets().list("effects");
		} catch (IOException e) {
			e.printStackTrace ();
		}

		if (listItem != null) {
			List<String> thumbs = new ArrayList<String> ();
			for (String single : listItem) {
				if (single.contains("thumb_")) {
					thumbs.add("effects/" + single);
				}
			}
			listItem = thumbs.toArray (new String[thumbs.size ()]);

			// The listener removes itself on its first call, so the adapter is built once per
			// loadEffect; the version check picks the remover name this SDK level supports.
			rvselect.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener () {

				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						rvselect.getViewTreeObserver().removeOnGlobalLayoutListener (this);
					} else {
						rvselect.getViewTreeObserver().removeGlobalOnLayoutListener (this);
					}
					effectAdapter = new EditiEffectAdapter (listItem, EditiEditActivity.this, rvselect.getHeight());
					rvselect.setAdapter (effectAdapter);

					effectClick ();
				}
			});
		}
	}

	/**
	 * Prefixes the folder in place, so each item is a full asset path ready for
	 * Typeface.createFromAsset.
	 */
	private void loadFont () {
		try {
			listfont = getAssets().list("fonts");
		} catch (IOException e) {
			e.printStackTrace ();
		}

		if (listfont != null) {
			for (int i = 0; i < listfont.length; i++) {
				listfont[i] = "fonts/" + listfont[i];
			}

			EditiFontAdapter adapter = new EditiFontAdapter (listfont, EditiEditActivity.this);
			rvtext.setAdapter (adapter);
			adapter.setOnItemClickListener (new EditiFontAdapter.OnRecyclerViewItemClickListener() {

				@Override
				public void onItemClick(View view, String font) {
					loadSampleText ("", font, "");
				}
			});
		}
	}

	/**
	 * An empty argument means the current value stays, so the color picker passes only a color,
	 * the font picker only a font, and reopening a sticker passes all three. Setting edtext also
	 * fires its watcher, which copies the same text into afltext.
	 */
	private void loadSampleText (String color, String font, String textsample) {
		if (!textsample.equals ("")) {
			afltext.setText (textsample);
			edtext.setText (textsample);
			this.textsample = textsample;
		}

		if (!color.equals ("")) {
			afltext.setTextColor (Color.parseColor(color));
			this.colorsample = color;
		}

		if (!font.equals ("")) {
			afltext.setTypeface (Typeface.createFromAsset(EditiEditActivity.this.getAssets (), font));
			this.fontsample = font;
		}
	}

	/**
	 * Hides the keyboard from whichever view has focus; with no focused view nothing happens.
	 */
	private void closeKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Turns the main tool icons and the canvas tap on or off together; the adjust sub-icons and
	 * the text panel tools are not affected.
	 */
	private void clickable (boolean mode) {
		icframe.setClickable (mode);
		overlay.setClickable (mode);
		iceffect.setClickable (mode);
		icsnap.setClickable (mode);
		ictext.setClickable (mode);
		icabc.setClickable (mode);
		icblur.setClickable (mode);
		icadjust.setClickable (mode);
		rlphoto.setClickable (mode);
	}

	/**
	 * Blurs around one point off the UI thread. The result lands in bmblur and in ivblur, and the
	 * menu copies it into the main views when blur mode is saved.
	 */
	class BlurTask extends AsyncTask<Void, Void, Bitmap> {
		private int maskPosX;
		private int maskPosY;

		public BlurTask (int maskPosX, int maskPosY) {
			this.maskPosX = maskPosX;
			this.maskPosY = maskPosY;
		}

		@Override
		protected void onPreExecute () {
			// Cleared on the UI thread before the work starts, so touches during the blur start no
			// new task.
			blurFinished = false;
		}

		@Override
		protected Bitmap doInBackground (Void... params) {
			return blurInBackground (params);
		}

		@Override
		protected void onPostExecute (Bitmap result) {
			showBlurredResult(result);
		}

		/**
		 * bmblur becomes a blurred copy of bmmain (stack blur, radius 8), and the bitmap applyMask
		 * builds from bmmain and the mask is drawn over it at the mask position. Any exception
		 * gives null, and showBlurredResult still sets blurFinished back to true.
		 */
		protected Bitmap blurInBackground (Void... params) {
			try {
				Bitmap bitmap1 = BitmapProcessing.applyMask (bmmain, bmmask, maskPosX, maskPosY);
				bmblur = NativeStackBlur.process (bmmain, 8);
				Canvas canvas = new Canvas (bmblur);
				canvas.drawBitmap (bitmap1, maskPosX, maskPosY, new Paint());
				bitmap1.recycle();
				return  bmblur;
			} catch (Exception e){
				e.printStackTrace();
				return  null;
			}
		}

		protected void showBlurredResult (Bitmap bitmap) {
			ivblur.setImageBitmap (bitmap);
			blurFinished = true;
		}
	}

	/**
	 * Turns the stored touch into the mask's top-left corner by subtracting half the mask size,
	 * then clamps it to the image. Example with a 432-pixel mask: a touch at (300,100) becomes
	 * (84,-116), then (84,0). A corner past the right or bottom edge is moved 10 pixels inside it.
	 */
	private void refreshImageView () {
		if (lastTouchedPositionX != -1 && lastTouchedPositionY != -1 && blurFinished) {
			lastTouchedPositionX -= bmmask.getWidth () / 2;
			lastTouchedPositionY -= bmmask.getHeight () / 2;
			if (lastTouchedPositionX < 0)
				lastTouchedPositionX = 0;
			if (lastTouchedPositionY < 0)
				lastTouchedPositionY = 0;
			if (lastTouchedPositionX > bmmain.getWidth ())
				lastTouchedPositionX = bmmain.getWidth () - 10;
			if (lastTouchedPositionY > bmmain.getHeight ())
				lastTouchedPositionY = bmmain.getHeight () - 10;
			new BlurTask (lastTouchedPositionX, lastTouchedPositionY).execute ();
		}
	}

	/**
	 * Rebuilds the whole filter group on every call from the seven stored values and the chosen
	 * effect, so the result depends only on current state and not on the order of edits. Filters
	 * run in the order they are added: gamma, contrast, sharpen, highlight and shadow, white
	 * balance, vignette, lookup. With every value neutral, NoneFilter takes the group's place.
	 */
	private void gpuEffect () {
		try {
			boolean check = false;
			GPUImageFilterGroup group = new GPUImageFilterGroup();
			if (exposure != 6) {
				check = true;
				GPUImageGammaFilter filter = new GPUImageGammaFilter();
				// Exposure maps to gamma 2 - (1 + (exposure - 6) * 0.1): 9 gives 0.7 and 3 gives
				// 1.3. GPUImage raises each channel to this power, so values below 1 brighten.
				float gamma = 2.0f - (1.0f + (exposure - 6) * 0.1f);
				filter.setGamma(gamma);
				group.addFilter(filter);
			}
			if (contrast != 0) {
				check = true;
				GPUImageContrastFilter filter = new GPUImageContrastFilter();
				// Contrast 5 gives 1.5; 1.0 would leave the image unchanged.
				float fcontrast = 1.0f + contrast * 0.1f;
				filter.setContrast(fcontrast);
				group.addFilter(filter);
			}
			if (sharpen != 0) {
				check = true;
				GPUImageSharpenFilter filter = new GPUImageSharpenFilter();
				// Sharpness grows by 0.1 per step, so 4 gives 0.4.
				float fsharpen = sharpen * 0.1f;
				filter.setSharpness(fsharpen);
				group.addFilter(filter);
			}
			if (highlight != 0 || shadow != 0) {
				check = true;
				GPUImageHighlightShadowFilter filter = new GPUImageHighlightShadowFilter();
				// One filter serves both values and is added when either is set: highlight 5 gives
				// highlights 0.6, and shadow 5 gives shadows 0.4.
				float fhighlight = 1.0f - highlight * 0.08f;
				float fshadow = shadow * 0.08f;
				filter.setHighlights(fhighlight);
				filter.setShadows(fshadow);
				group.addFilter(filter);
			}
			if (temperature != 6) {
				check = true;
				GPUImageWhiteBalanceFilter filter = new GPUImageWhiteBalanceFilter();
				// Steps below 6 are 200 K and steps above are 400 K around 5000 K: 0 gives 3800, 3
				// gives 4400, 9 gives 6200 and 12 gives 7400.
				int current = temperature < 6 ? 200 : 400;
				float ftemperature = 5000 + (temperature - 6) * (float) current;
				filter.setTemperature(ftemperature);
				group.addFilter(filter);
			}
			if (vignette != 0) {
				check = true;
				PointF centerPoint = new PointF();
				centerPoint.x = 0.5f;
				centerPoint.y = 0.5f;
				// A black vignette centered in the image, starting at 0.3 and ending at 1 -
				// vignette * 0.01, so vignette 10 ends at 0.9.
				group.addFilter(new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 1f - vignette * 0.01f));
			}
			if (!filter.contains("thumb_effect_00001")) {
				check = true;
				GPUImageLookupFilter filter1 = new GPUImageLookupFilter();
				// The lookup image path drops thumb_ and turns jpg into png, so
				// effects/thumb_x.jpg loads effects/x.png.
				filter1.setBitmap(BitmapLoader.loadFromAsset(this, new int[]{512, 512},
						filter.replace("thumb_", "").replace("jpg", "png")));
				group.addFilter(filter1);
			}
			// gpuview and ivphoto1 get the same filter, applied to their own source bitmaps.
			if (check) {
				gpuview.setFilter(group);
				gpuview.requestRender ();
				// The visible ivphoto1 is rendered again from bmmain1, the copy that was not
				// scaled to screen width, or the erased picture. gpuview holds bmmain or the
				// erased picture.
				ivphoto1.setImageBitmap (gpuview.getGPUImage ().getBitmapWithFilterApplied (bmmain1));
			} else {
				gpuview.setFilter(new NoneFilter());
				gpuview.requestRender();
				ivphoto1.setImageBitmap (gpuview.getGPUImage ().getBitmapWithFilterApplied (bmmain1));
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Sets the toolbar title that names the slider chosen by type; any other type leaves the title
	 * as it is.
	 */
	private void setChange () {
		try {
			if (type == 1) {
				toolbarTitle.setText(getResources().getString(R.string.editexposure));
			} else if (type == 2) {
				toolbarTitle.setText(getResources().getString(R.string.editcontrast));
			} else if (type == 3) {
				toolbarTitle.setText(getResources().getString(R.string.editsharpen));
			} else if (type == 4) {
				toolbarTitle.setText(getResources().getString(R.string.edithightlightsave));
			} else if (type == 5) {
				toolbarTitle.setText(getResources().getString(R.string.editshadowsave));
			} else if (type == 6) {
				toolbarTitle.setText(getResources().getString(R.string.edittemperature));
			} else if (type == 7) {
				toolbarTitle.setText(getResources().getString(R.string.editvignette));
			}
		} catch (Exception | OutOfMemoryError e) {

		}
	}
}
