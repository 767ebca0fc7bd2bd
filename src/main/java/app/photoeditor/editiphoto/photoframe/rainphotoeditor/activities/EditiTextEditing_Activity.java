/*
 * Runs a text-styling screen. The user types into an EditText, styles it through four panels
 * (format, font, color, style), and saves a cropped bitmap of the result. The panel buttons switch
 * visibility so that after any of their clicks exactly one panel shows; the font, color and style
 * buttons also rebuild their adapters and item listeners on every click. Shadow values sit partly
 * in static fields that the shadow color list and the presets share, while the seek bars call
 * setShadowLayer with their own values, so whichever control fires last decides the shadow. Save
 * puts the text and bitmap in static fields and finishes with RESULT_OK.
 */
package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter.EditiFont_adapter;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter.EditiShadowAdapter;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.adapter.Grid_color;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.model.Font;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.splashexit.global.Globals;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.views.HorizontalListView;

import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;

public class EditiTextEditing_Activity extends AppCompatActivity {

    ImageView saveImage;
    ImageView nextButton;

    Button formatButton;
    Button fontButton;
    Button styleButton;
    Button colorButton;

    SeekBar fontSizeSeek;

    RelativeLayout formatLayout, styleLayout;

    /**
     * Shadow state shared by the shadow color list and the presets. Being static, these fields
     * start at 0 and keep their values across instances of this activity for the life of the
     * process.
     */
    public static float shadowRadius;
    public static float dx;
    public static float dy;
    public static int shadowColor;

    SeekBar letterSpacingSeek;
    SeekBar shadowWidthSeek;
    SeekBar offsetXSeek;
    SeekBar offsetYSeek;
    TextView finalText;

    GridView colorGrid;
    private InterstitialAd interstitialAd;
    ListView fontList;

    HorizontalListView shadowColorList;

    public EditText et_text;

    public static int color_s;

    /**
     * Asset path and Typeface of the last font picked; both stay null until a font is chosen.
     */
    public static String typeface;
    public static Typeface mtypeFace;
    public static String text_s;
    public static Bitmap textbitmap;

    TextView shadowText1;
    TextView shadowText2;
    TextView shadowText3;
    TextView shadowText4;
    TextView shadowText5;
    TextView shadowText6;
    TextView shadowText7;
    TextView shadowText8;

    /**
     * Backing lists for the three adapters. The item click handlers index these same lists by
     * click position, so the order of entries must match what the adapters show.
     */
    ArrayList<String> colors = new ArrayList<>();
    ArrayList<Font> fonts = new ArrayList<>();
    ArrayList<String> shadowColors = new ArrayList<>();


    /**
     * Draws the view into a new bitmap of its current size. ARGB_8888 keeps an alpha channel,
     * which cropToContent relies on to find empty pixels. createBitmap throws
     * IllegalArgumentException if the view has not been laid out yet and its width or height is 0.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel whose alpha is above 0, found by
     * scanning every pixel. Example: in a 10x10 bitmap whose only visible pixels are at (2,3) and
     * (5,7), the crop starts at x=2, y=3 and is 4 wide and 5 high.
     */
    Bitmap cropToContent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();
        // The bounds start inverted (smallest at the full size, largest at -1), so any visible
        // pixel pulls them into range.
        int smallX = imgWidth, largeX = -1, smallY = imgHeight, largeY = -1;
        for(int i=0;i<bmp.getHeight();i++){
            for(int j=0;j<bmp.getWidth();j++){
                // Shifting right by 24 and masking with 0xFF isolates the alpha byte of the ARGB
                // int.
                if(((bmp.getPixel(j,i)>>24) & 0xFF)>0) {
                    if (j < smallX)
                        smallX = j;
                    if (j > largeX)
                        largeX = j;
                    if (i < smallY)
                        smallY = i;
                    if (i > largeY)
                        largeY = i;
                }
            }
        }
        // creating new Bitmap object within bounds calculated above
        if (largeY < smallY || largeX < smallX) {
            // All pixels were fully transparent, so no bounds were set and no crop exists.
            return null;
        } else {
            // The bounds are inclusive, so the width and height each need +1.
            return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
        }
    }

    /**
     * Clears before adding, so clicking the font button again does not duplicate entries. Each
     * Font's getTypeface value is later passed to Typeface.createFromAsset, so it must match an
     * asset path.
     */
    public void fontmodel(){
        fonts.clear();
        fonts.add(new Font(Globals.APP_NAME,"Lavanderia Regular.otf"));
        fonts.add(new Font(Globals.APP_NAME,"Lavanderia Sturdy.otf"));
        fonts.add(new Font(Globals.APP_NAME,"Langdon.otf"));
        fonts.add(new Font(Globals.APP_NAME,"Canter Bold 3D.otf"));
        fonts.add(new Font(Globals.APP_NAME,"AlexBrush-Regular-OTF.otf"));
        fonts.add(new Font(Globals.APP_NAME,"PTN57F.ttf"));
        fonts.add(new Font(Globals.APP_NAME,"Action_Man.ttf"));
        fonts.add(new Font(Globals.APP_NAME,"Action_Man_Bold.ttf"));
        fonts.add(new Font(Globals.APP_NAME,"Action_Man_Bold_Italic.ttf"));
        fonts.add(new Font(Globals.APP_NAME,"Action_Man_Italic.ttf"));
        fonts.add(new Font(Globals.APP_NAME,"Ribbon_V2_2011.otf"));
        fonts.add(new Font(Globals.APP_NAME,"Roboto-Light.ttf"));
        fonts.add(new Font(Globals.APP_NAME,"Vetka.otf"));
        fonts.add(new Font(Globals.APP_NAME,"Wisdom Script.otf"));
        fonts.add(new Font(Globals.APP_NAME,"Vagabond_Revised.otf"));
        fonts.add(new Font(Globals.APP_NAME,"Sequi_regular.otf"));
    }

    /**
     * Rebuilt on every color button click. Each entry must be a form that Color.parseColor
     * accepts, or the item click throws IllegalArgumentException.
     */
    public void color_model(){
        colors.clear();
        colors.add("#dc40ff");
        colors.add("#40ff8c");
        colors.add("#ff4a40");
        colors.add("#fff940");
        colors.add("#59122a");
        colors.add("#664c04");
        colors.add("#40ffcc");
        colors.add("#406dff");
        colors.add("#FF4081");

    }

    /**
     * Shadow color choices for the horizontal list. One entry has eight hex digits, which
     * parseColor reads with the alpha byte first.
     */
    public void shadow_color(){
        shadowColors.clear();
        shadowColors.add("#4aff40");
        shadowColors.add("#ffcf40");
        shadowColors.add("#ff8940");
        shadowColors.add("#de29147e");
        shadowColors.add("#78d758");
        shadowColors.add("#86523e");
        shadowColors.add("#13def1");
        shadowColors.add("#9941ab");
        shadowColors.add("#fff940");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editing_);

        saveImage = (ImageView) findViewById(R.id.btn_save);

        formatButton = (Button) findViewById(R.id.btn_formet);
        fontButton = (Button) findViewById(R.id.btn_font);
        nextButton = (ImageView) findViewById(R.id.next);
        colorButton = (Button) findViewById(R.id.btn_color);
        styleButton = (Button) findViewById(R.id.btn_style);

        fontSizeSeek = (SeekBar) findViewById(R.id.f_size_seek);

        letterSpacingSeek = (SeekBar) findViewById(R.id.seek_ls);
        shadowWidthSeek = (SeekBar) findViewById(R.id.seek_sw);
        offsetXSeek = (SeekBar) findViewById(R.id.seek_offx);
        offsetYSeek = (SeekBar) findViewById(R.id.seek_offy);

        et_text = (EditText) findViewById(R.id.et_text);
        finalText = (TextView) findViewById(R.id.finalgettext);

        fontList = (ListView) findViewById(R.id.rl_t_list_font);
        shadowColorList = (HorizontalListView) findViewById(R.id.hl_shadocolor);
        colorGrid = (GridView) findViewById(R.id.rl_t_grid_shader_color);
        formatLayout = (RelativeLayout) findViewById(R.id.rl_t_format);
        styleLayout = (RelativeLayout) findViewById(R.id.rl_style);

        shadowText1 = (TextView) findViewById(R.id.shadowtext1);
        shadowText2 = (TextView) findViewById(R.id.shadowtext2);
        shadowText3 = (TextView) findViewById(R.id.shadowtext3);
        shadowText4 = (TextView) findViewById(R.id.shadowtext4);
        shadowText5 = (TextView) findViewById(R.id.shadowtext5);
        shadowText6 = (TextView) findViewById(R.id.shadowtext6);
        shadowText7 = (TextView) findViewById(R.id.shadowtext7);
        shadowText8 = (TextView) findViewById(R.id.shadowtext8);

        // The initial progress values are set before any listener is attached, so they move the
        // bars without changing the text. The text keeps its layout size and shadow until a bar is
        // dragged.
        fontSizeSeek.setProgress(30);

        // Progress runs from 0 to 225. ShadowAlphaListener uses it as the alpha of a black shadow.
        shadowWidthSeek.setMax(225);
        shadowWidthSeek.setProgress(10);
        shadowWidthSeek.setOnSeekBarChangeListener(new ShadowAlphaListener());

        // The offset bars run from 0 to 20, so the shadow offset stays within 20 px.
        offsetXSeek.setMax(20);
        offsetXSeek.setProgress(5);
        offsetXSeek.setOnSeekBarChangeListener(new OffsetXListener());

        offsetYSeek.setMax(20);
        offsetYSeek.setProgress(5);
        offsetYSeek.setOnSeekBarChangeListener(new OffsetYListener());

        // Progress goes straight to setLetterSpacing, which takes ems, so the range is 0 to 10 ems
        // in whole steps.
        letterSpacingSeek.setMax(10);
        letterSpacingSeek.setOnSeekBarChangeListener(new LetterSpacingListener());

        formatButton.setOnClickListener(new FormatButtonClickListener());

        // The arrow only goes back. No result is set, so the caller receives RESULT_CANCELED and
        // the static outputs are not updated.
        nextButton.setOnClickListener(new BackButtonClickListener());

        fontButton.setOnClickListener(new FontButtonClickListener());

        colorButton.setOnClickListener(new ColorButtonClickListener());

        styleButton.setOnClickListener(new StyleButtonClickListener());

        fontSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

                // The progress is used as raw pixels, not scaled sp. With the default max of 100,
                // the size ranges from 0 to 100 px, and the starting progress of 30 means 30 px.
                et_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        // The save handler passes its result through the static fields text_s and textbitmap
        // rather than through an Intent, so the caller reads them after RESULT_OK.
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_s = et_text.getText().toString();
                // The text is copied before the snapshot is taken.
                finalText.setText(text_s);
                // Removing the background and hiding the cursor before the snapshot leaves only
                // the glyphs and their shadow with nonzero alpha, so the crop fits the text
                // itself.
                et_text.setBackgroundColor(Color.TRANSPARENT);
                et_text.setCursorVisible(false);
                // The cropped snapshot may be null.
                textbitmap = cropToContent(loadBitmapFromView(et_text));
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    class BackButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Goes through onBackPressed so the back arrow and the system back key act the same.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the format panel and hides the other three. Unlike the other buttons, it builds no
     * adapter.
     */
    class FormatButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            colorGrid.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            styleLayout.setVisibility(View.GONE);
            formatLayout.setVisibility(View.VISIBLE);
        }
    }

    class ColorButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            formatLayout.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            styleLayout.setVisibility(View.GONE);
            colorGrid.setVisibility(View.VISIBLE);

            // The list is refilled and a new adapter is set on each click, which resets the grid
            // to the current colors.
            color_model();
            colorGrid.setAdapter(new Grid_color(EditiTextEditing_Activity.this, colors));

            colorGrid.setOnItemClickListener(new ColorGridItemClickListener());
        }

        class ColorGridItemClickListener implements AdapterView.OnItemClickListener {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps into the same colors list that the adapter was built from.
                int color = Color.parseColor(colors.get(i));
                et_text.setTextColor(color);
            }

        }
    }

    class FontButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            colorGrid.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            styleLayout.setVisibility(View.GONE);
            fontList.setVisibility(View.VISIBLE);

            // The list is rebuilt on each click, so a font chosen earlier is still applied to the
            // text but not marked in the list.
            fontmodel();
            fontList.setAdapter(new EditiFont_adapter(EditiTextEditing_Activity.this, fonts));

            fontList.setOnItemClickListener(new FontSelectListener());
        }

        class FontSelectListener implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                typeface = fonts.get(i).getTypeface();
                // The typeface is loaded from assets on every pick and is not cached. A path that
                // does not match an asset fails here.
                mtypeFace = Typeface.createFromAsset(getAssets(), typeface);
                et_text.setTypeface(mtypeFace);
            }
        }

    }

    /**
     * Shows the style panel and reattaches the shadow color adapter and all eight preset listeners
     * on each click. The new listeners replace those set by earlier clicks.
     */
    class StyleButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            formatLayout.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            colorGrid.setVisibility(View.GONE);
            styleLayout.setVisibility(View.VISIBLE);

            shadow_color();
            shadowColorList.setAdapter(new EditiShadowAdapter(EditiTextEditing_Activity.this, shadowColors));

            shadowColorList.setOnItemClickListener(new ShadowColorSelectListener());

            shadowText1.setOnClickListener(new ShadowPreset1Listener());

            shadowText2.setOnClickListener(new ShadowPreset2Listener());

            shadowText3.setOnClickListener(new ShadowPreset3Listener());

            shadowText4.setOnClickListener(new ShadowPreset4Listener());

            shadowText5.setOnClickListener(new ShadowPreset5Listener());

            shadowText6.setOnClickListener(new ShadowPreset6Listener());

            shadowText7.setOnClickListener(new ShadowPreset7Listener());

            shadowText8.setOnClickListener(new ShadowPreset8Listener());
        }

        class ShadowColorSelectListener implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen shadow color is saved in shadowColor and applied using the current
                // radius and offsets. A preset that is picked later keeps this color.
                shadowColor = Color.parseColor(shadowColors.get(i));
                et_text.setShadowLayer(shadowRadius,dx,dy,shadowColor);
            }
        }

        /**
         * Each preset copies the radius and offsets from its sample TextView, which carries the
         * shadow defined for it, and applies them with the color saved in shadowColor. Until a color
         * is picked, shadowColor is 0, a transparent color, so no shadow shows.
         */
        class ShadowPreset1Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                dx = shadowText1.getShadowDx();
                dy = shadowText1.getShadowDy();
                shadowRadius = shadowText1.getShadowRadius();
                color_s = shadowColor;
                et_text.setShadowLayer(shadowRadius,dx,dy,shadowColor); // text shadow prop---------------------------
            }
        }

        /**
         * Works like the first preset but reads the radius and offsets from the second sample.
         */
        class ShadowPreset2Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                dx = shadowText2.getShadowDx();
                dy = shadowText2.getShadowDy();
                shadowRadius = shadowText2.getShadowRadius();
                color_s = shadowText2.getShadowColor();
                et_text.setShadowLayer(shadowRadius,dx,dy,shadowColor); // text shadow prop---------------------------
            }
        }

        /**
         * Reads the third sample's radius and offsets and applies them with shadowColor.
         */
        class ShadowPreset3Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                dx = shadowText3.getShadowDx();
                dy = shadowText3.getShadowDy();
                shadowRadius = shadowText3.getShadowRadius();
                color_s = shadowText3.getShadowColor();
                et_text.setShadowLayer(shadowRadius,dx,dy,shadowColor); // text shadow prop---------------------------
            }
        }

        /**
         * Reads the fourth sample's radius and offsets and applies them with shadowColor.
         */
        class ShadowPreset4Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                dx = shadowText4.getShadowDx();
                dy = shadowText4.getShadowDy();
                shadowRadius = shadowText4.getShadowRadius();
                color_s = shadowText4.getShadowColor();
                et_text.setShadowLayer(shadowRadius,dx,dy,shadowColor); // text shadow prop---------------------------
            }
        }

        /**
         * Reads the fifth sample's radius and offsets and applies them with shadowColor.
         */
        class ShadowPreset5Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                dx = shadowText5.getShadowDx();
                dy = shadowText5.getShadowDy();
                shadowRadius = shadowText5.getShadowRadius();
                color_s = shadowText5.getShadowColor();
                et_text.setShadowLayer(shadowRadius,dx,dy,shadowColor); // text shadow prop---------------------------
            }
        }

        /**
         * Reads the sixth sample's radius and offsets and applies them with shadowColor.
         */
        class ShadowPreset6Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                dx = shadowText6.getShadowDx();
                dy = shadowText6.getShadowDy();
                shadowRadius = shadowText6.getShadowRadius();
                color_s = shadowText6.getShadowColor();
                et_text.setShadowLayer(shadowRadius,dx,dy,shadowColor); // text shadow prop---------------------------
            }
        }

        /**
         * Reads the seventh sample's radius and offsets and applies them with shadowColor.
         */
        class ShadowPreset7Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                dx = shadowText7.getShadowDx();
                dy = shadowText7.getShadowDy();
                shadowRadius = shadowText7.getShadowRadius();
                color_s = shadowText7.getShadowColor();
                et_text.setShadowLayer(shadowRadius,dx,dy,shadowColor); // text shadow prop---------------------------
            }
        }

        /**
         * Reads the eighth sample's radius and offsets and applies them with shadowColor.
         */
        class ShadowPreset8Listener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                dx = shadowText8.getShadowDx();
                dy = shadowText8.getShadowDy();
                shadowRadius = shadowText8.getShadowRadius();
                color_s = shadowText8.getShadowColor();
                et_text.setShadowLayer(shadowRadius,dx,dy,shadowColor); // text shadow prop---------------------------
            }
        }

    }

    class ShadowAlphaListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Each drag replaces the whole shadow layer with fixed values and a black shadow whose
         * alpha is the progress, overwriting any preset or color chosen earlier.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            letterSpacingSeek.setMax(1);
            // The radius is 1.3 and both offsets are 4 px. Example: progress 128 gives
            // Color.argb(128, 0, 0, 0), a half-transparent black. The static shadow fields are not
            // updated, so a later color pick goes back to the saved radius and offsets.
            et_text.setShadowLayer(1.3f,4,4,Color.argb(i, 0, 0, 0)); // text shadow prop---------------------------
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Each change replaces the whole shadow layer and ignores the static shadow fields and any
     * other bar's value.
     */
    class OffsetXListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            // The progress becomes the horizontal offset in px, with radius 1.3 and a vertical
            // offset of 4. Example: progress 12 moves the shadow 12 px right.
            et_text.setShadowLayer(1.3f,i,4,Color.BLACK * i); // text shadow prop---------------------------
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class OffsetYListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            // The progress becomes the vertical offset in px, with radius 1.3 and a horizontal
            // offset of 3, so this bar and the X bar do not combine.
            et_text.setShadowLayer(1.3f,3,i,Color.BLACK * i); // text shadow prop---------------------------
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class LetterSpacingListener implements SeekBar.OnSeekBarChangeListener {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

            if (Build.VERSION.SDK_INT >= 1) {

                // setLetterSpacing takes ems, so progress 2 adds twice the text size between
                // letters.
                et_text.setLetterSpacing(i);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

}
