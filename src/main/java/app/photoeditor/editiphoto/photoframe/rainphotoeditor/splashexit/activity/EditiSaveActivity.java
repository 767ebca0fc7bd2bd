package app.photoeditor.editiphoto.photoframe.rainphotoeditor.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import app.photoeditor.editiphoto.photoframe.rainphotoeditor.R;
import app.photoeditor.editiphoto.photoframe.rainphotoeditor.bitmap.BitmapLoader;

/**
 * Shows the photo that the editor saved, whose path is the intent's data. Done answers RESULT_OK,
 * which closes the editor too; back returns to the editor.
 */
public class EditiSaveActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		ImageView ivsaved = (ImageView) findViewById(R.id.ivpicture);
		ivsaved.setImageBitmap(BitmapLoader.load(this, new int[]{1440, 1440}, getIntent().getData().getPath()));
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
