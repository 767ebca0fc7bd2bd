package app.photoeditor.editiphoto.photoframe.rainphotoeditor.activities;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the editor screens: asks for a runtime permission, with an explanation first where the
 * system says one is due. The answer reaches the activity's onRequestPermissionsResult.
 */
public class EditiBaseActivity extends AppCompatActivity {

	protected void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
			new AlertDialog.Builder(this)
					.setMessage(rationale)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(EditiBaseActivity.this, new String[]{permission}, requestCode);
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		}
	}
}
