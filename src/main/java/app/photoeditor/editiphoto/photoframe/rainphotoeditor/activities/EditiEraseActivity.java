package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.other.DisplayUtil;

/**
 * Erases round spots of the picture in bitmap1 along the finger's stroke, on a copy. Done puts the
 * copy into bitmap1 and answers RESULT_OK; back leaves bitmap1 as it was. With no picture in
 * bitmap1 (all of it was erased before) there is nothing to erase, and the screen closes at once.
 */
public class EditiEraseActivity extends AppCompatActivity {
	public static Bitmap bitmap1;
	private Bitmap erased;
	private Canvas canvas;
	private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX, lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (bitmap1 == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_picture);
		erased = bitmap1.copy(Bitmap.Config.ARGB_8888, true);
		// A copy of an opaque picture stays opaque; the erased spots must show what lies behind.
		erased.setHasAlpha(true);
		canvas = new Canvas(erased);
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraser.setStyle(Paint.Style.STROKE);
		eraser.setStrokeCap(Paint.Cap.ROUND);
		eraser.setStrokeWidth(DisplayUtil.dip2px(this, 24));

		final ImageView iverase = (ImageView) findViewById(R.id.ivpicture);
		iverase.setImageBitmap(erased);
		iverase.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch is mapped from the view into the bitmap through the inverse of the
				// image matrix, and the spot is offset by the view's padding.
				Matrix inverse = new Matrix();
				iverase.getImageMatrix().invert(inverse);
				float[] point = {event.getX() - iverase.getPaddingLeft(), event.getY() - iverase.getPaddingTop()};
				inverse.mapPoints(point);
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					canvas.drawLine(lastX, lastY, point[0], point[1], eraser);
				} else {
					canvas.drawPoint(point[0], point[1], eraser);
				}
				lastX = point[0];
				lastY = point[1];
				iverase.invalidate();
				return true;
			}
		});

		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmap1 = erased;
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
