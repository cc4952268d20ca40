package ik.mobile.ik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageHelper {

	/**
	 * Decodes the picture with the largest power-of-two sample size that keeps it at least as large
	 * as the bounds, then scales it down, never up, to fit within them with its proportions kept.
	 * Returns null when the picture can't be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromStream(Uri uri, double reqWidth, double reqHeight,
			Context context) throws FileNotFoundException, IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (bitmap == null) {
			return null;
		}

		double scale = Math.min(reqWidth / bitmap.getWidth(), reqHeight / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true);
	}

	// Writes the bitmap as JPEG under filename in the app's files folder.
	public static boolean storeImage(Bitmap bitmap, Context context, String filename, int quality) {
		try {
			FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
